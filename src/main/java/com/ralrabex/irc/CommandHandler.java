/*
 * Base for command parsers; each reads from chars at the shared cursor pos[0].
 */
package com.ralrabex.irc;

abstract class CommandHandler {
    final IRCParser parser;

    abstract void dispatchMessage(char[] chars,
            int[] pos, IRCMessage message) throws Exception;

    CommandHandler(IRCParser parser) {
        this.parser = parser;
    }
}
