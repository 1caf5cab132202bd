/*
 * Parses a names reply: our nickname, an optional '=' or '@' marker, the channel and a
 * space-separated list of prefixed nicks, then hands the lowercased channel and the nick array to
 * onNames.
 */
package com.ralrabex.irc;

import com.ralrabex.util.StringVector;

final class NamesReplyHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // our-nick
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // "=" / "@" : from rfc2812
        if (in[pos[0]] == '=' || in[pos[0]] == '@') {
            // The channel-type marker is skipped and not passed on.
            ++pos[0];

            // SPACE+
            IRCParser.skipSpaces(in, pos);
        }

        // <channel>
        String chan = IRCParser.readChannel(in, pos).toLowerCase();

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // [ ("@"/"+")  nick] {SPACE+ ("@"/"+") nick}
        StringVector nicks = new StringVector();

        // An empty trailing gives an empty array. A space adds another nick only when the next
        // char is not marked in EX_TRAILING, so ':@a +b ' with a final space yields two entries.
        if (!IRCParser.EX_TRAILING[in[pos[0]]]) {
            nicks.addElement(IRCParser.readPrefixedNick(in, pos));
            while (' ' == in[pos[0]]) { // space
                ++pos[0];
                if (!IRCParser.EX_TRAILING[in[pos[0]]]) {
                    nicks.addElement(IRCParser.readPrefixedNick(in, pos));
                }
            }
        }

        // CRLF/NULL
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onNames(msg, chan, nicks.getArray());

    }

    NamesReplyHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
