/*
 * Parses a channel list reply of our nickname, a channel or '*', a user count and a colon-prefixed
 * topic, then passes channel, count and topic to onList.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class ListReplyHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <channel> or *
        int p0 = pos[0];
        String chan;
        try {
            chan = IRCParser.readChannel(in, pos);
        } catch (ParseException ex) {
            // When readChannel rejects the token, a lone '*' at its start is accepted as the
            // channel and pos is reset to just past it; anything else rethrows the original
            // ParseException.
            if (in[p0] == '*') {
                chan = new String("*");
                pos[0] = (++p0);
            }
            else {
                throw ex;
            }
        }

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <user-count>
        int count = parser.readNumber(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String topic = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onList(msg, chan, count, topic);

    }

    ListReplyHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
