/*
 * Parses a whois operator reply of our nickname, the nick and a colon-prefixed trailing text, and
 * tells onWhoIsOperator only the nick; the other fields are read to advance pos and to check the
 * line's shape before expectEnd.
 */
package com.ralrabex.irc;

final class WhoIsOperatorHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <nick>
        String nick = IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String real = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWhoIsOperator(msg, nick);

    }

    WhoIsOperatorHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
