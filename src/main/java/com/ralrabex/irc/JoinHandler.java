/*
 * Parses a JOIN line's colon-prefixed, comma-separated channel list and optional comma-separated
 * keys. It checks that the line ends there and then reports the joining nickname, the channels and
 * the keys to the parser's listener.
 */
package com.ralrabex.irc;

import com.ralrabex.util.StringVector;

import java.text.ParseException;
import java.util.Hashtable;

final class JoinHandler extends CommandHandler {
    public void dispatchMessage(char[] chars, int[] pos,
            IRCMessage message) throws Exception {
        Hashtable channels = new Hashtable();
        String first;
        if (chars[pos[0]] != ':') {
            throw new ParseException("Expecting a colon", pos[0]);
        }
        pos[0] += 1;
        first = IRCParser.readVictim(chars, pos);
        // Channels are keyed by lowercased name, so names differing only in case collapse to one
        // entry with the last spelling; ':#A,#a' yields key '#a' mapped to '#a'.
        channels.put(first.toLowerCase(), first);
        while (',' == chars[pos[0]]) {
            pos[0] += 1;
            String channel = IRCParser.readVictim(chars, pos);
            channels.put(channel.toLowerCase(), channel);
        }
        StringVector keys = new StringVector();
        // Keys are read only when a space follows the channel list; otherwise the key list stays
        // empty.
        if (chars[pos[0]] == ' ') {
            pos[0] += 1;
            keys.addElement(IRCParser.readListItem(chars,
                    pos));
            while (',' == chars[pos[0]]) {
                pos[0] += 1;
                keys.addElement(IRCParser.readListItem(
                        chars, pos));
            }
        }
        IRCParser.skipCrLf(chars, pos);
        IRCParser.expectEnd(chars, pos);
        this.parser.listener.onJoin(message, message.nickname,
                channels, keys.getArray());
    }

    JoinHandler(IRCParser parser) {
        super(parser);
    }

}//class
