/*
 * Parses a whois channels reply: our nickname, the queried nick, then a colon and a
 * space-separated list of channels, each possibly prefixed, which becomes the array passed to
 * onWhoIsChannels.
 */
package com.ralrabex.irc;

import com.ralrabex.util.StringVector;

final class WhoIsChannelsHandler extends CommandHandler {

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

        // [{<channel-prefix><channel><space>}]
        StringVector chans = new StringVector();
        // Nothing before the trailing end gives an empty array; a space not followed by more text,
        // as in ':@#a #b ', adds no entry.
        if (!IRCParser.EX_TRAILING[in[pos[0]]]) {
            chans.addElement(IRCParser.readPrefixedChannel(in, pos));
            while (' ' == in[pos[0]]) { // space
                ++pos[0];
                if (!IRCParser.EX_TRAILING[in[pos[0]]]) {
                    chans.addElement(IRCParser.readPrefixedChannel(in, pos));
                }
            }
        }

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onWhoIsChannels(msg, nick, chans.getArray());

    }

    WhoIsChannelsHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
