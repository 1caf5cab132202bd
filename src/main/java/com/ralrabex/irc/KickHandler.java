/*
 * Parses a KICK line into a channel, a kicked user and an optional reason, then reports them to
 * the parser's listener.
 */
package com.ralrabex.irc;

final class KickHandler extends CommandHandler {
    public void dispatchMessage(char[] chars, int[] pos,
            IRCMessage message) throws Exception {
        String channel = IRCParser.readChannel(chars, pos);
        IRCParser.skipSpaces(chars, pos);
        String victim = IRCParser.readUser(chars, pos);
        String reason = "";
        // If the next character is flagged in EX_TRAILING, no reason follows and it stays empty;
        // otherwise spaces and a colon precede it.
        if (!IRCParser.EX_TRAILING[chars[pos[0]]]) {
            IRCParser.skipSpaces(chars, pos);
            this.parser.expectColon(chars, pos);
            reason = IRCParser.readToken(chars, pos);
        }
        IRCParser.skipCrLf(chars, pos);
        IRCParser.expectEnd(chars, pos);
        this.parser.listener.onKick(message, channel, victim, reason);
    }

    KickHandler(IRCParser parser) {
        super(parser);
    }

}//class
