/*
 * Parses a whowas reply with the same layout as a whois user reply: our nickname, nick, user,
 * host, a literal '*' and a colon-prefixed real name, reported through onWhoWasUser.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class WhoWasUserHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <nick>
        String nick = IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <username>
        String user = IRCParser.readUser(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <hostname>
        String host = IRCParser.readHostname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // *
        if (in[pos[0]] != '*') {
            // Any char other than '*' after the host throws a ParseException at that offset; the
            // '*' itself is consumed and never reported.
            throw new ParseException("Expecting a *", pos[0]);
        }
        pos[0]++;

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String realname = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWhoWasUser(msg, nick, user, host, realname);

    }

    WhoWasUserHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
