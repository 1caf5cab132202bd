/*
 * Parses a whois server reply of our nickname, the queried nick, a server name and colon-prefixed
 * info text, checking that the line ends after skipping CRLF, and passes nick, server and info to
 * onWhoIsServer.
 */
package com.ralrabex.irc;

final class WhoIsServerHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <nick>
        String nick = IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <server>
        String host = IRCParser.readServerName(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String info = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWhoIsServer(msg, nick, host, info);

    }

    WhoIsServerHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
