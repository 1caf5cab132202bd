/*
 * Parses a topic change as channel, colon and trailing topic read with readTrailing, then reports
 * it through onTopic, the same callback TopicReplyHandler uses.
 */
package com.ralrabex.irc;

final class TopicChangeHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // <channel>
        String chan = IRCParser.readChannel(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // COLON
        parser.expectColon(in, pos);

        // TRAILING
        String topic = IRCParser.readTrailing(in, pos);

        // <crlf>
        IRCParser.skipCrLf(in, pos);
        IRCParser.expectEnd(in, pos);

        // notify
        parser.listener.onTopic(msg, chan, topic);

    }

    TopicChangeHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
