/*
 * Parses a who reply field by field: our nickname, channel or '*', user, host, server, nick, a
 * status block, then a colon, hop count and real name, and passes all of them to onWho.
 */
package com.ralrabex.irc;

final class WhoReplyHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <channel>
        String chan = null;
        // A '*' channel is reported as an empty string rather than '*'.
        if (in[pos[0]] == '*') {
            chan = new String();
            ++pos[0];
        }
        else {
            chan = IRCParser.readChannel(in, pos);
        }

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <username>
        String unam = IRCParser.readUser(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <hostname>
        String hnam = IRCParser.readHostname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <server>
        String server = IRCParser.readServerName(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <nick>
        String nick = IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // "H"/"G" : Here/Gone
        char status = in[pos[0]++];

        // "*" :  IRCOPs
        boolean irc_op = (in[pos[0]] == '*');
        // The status block has no spaces inside: its first char, such as 'H' or 'G', is taken
        // unchecked, then an optional '*' and one optional '@' or '+'. For 'G*@' the listener gets
        // status 'G', irc_op true and '@'.
        if (irc_op) { ++pos[0]; }

        // "@"/"+" : op/voice
        boolean op = (in[pos[0]] == '@');
        boolean on = (in[pos[0]] == '+');
        // Only one of op or voice is recorded; with neither, char 0 is passed as the mode.
        if (op || on) {
            ++pos[0];
        }

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // <hopcount>
        int hops = parser.readNumber(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <TRAIL>
        String real = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWho(msg, chan, unam, hnam, server, nick, status, irc_op, (op ? '@' : on ? '+' : (char)0), hops, real);

    }

    WhoReplyHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
