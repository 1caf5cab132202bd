/*
 * Parses a whois idle reply of our nickname, the nick, idle seconds, an optional signon time and
 * trailing text, then reports nick, seconds and a signon Date to onWhoIsIdle.
 */
package com.ralrabex.irc;

import java.util.Date;

final class WhoIsIdleHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <our-nick>
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <nick>
        String nick = IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <seconds idle>
        int seconds = parser.readNumber(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // maybe signon
        long signontime= 0;
        // The signon field is read only when a digit follows; it is in seconds, so 1000 becomes
        // Date(1000000 ms), and an absent or zero value reports the current time instead.
        if (IRCParser.DIGIT[in[pos[0]]]) {
            signontime = IRCParser.readLongNumber(in, pos);
            IRCParser.skipSpaces(in, pos);
        }

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String real = IRCParser.readToken(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWhoIsIdle(msg, nick, seconds, ((signontime > 0) ? new Date(signontime * 1000) : new Date()));

    }

    WhoIsIdleHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
