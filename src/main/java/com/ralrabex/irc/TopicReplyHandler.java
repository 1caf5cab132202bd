/*
 * Parses a topic reply that starts with our nickname, followed by the channel and a colon-prefixed
 * topic, and reports it through onTopic just as a topic change is reported; our nickname is read
 * only to advance pos.
 */
package com.ralrabex.irc;

final class TopicReplyHandler extends CommandHandler {

    public void dispatchMessage(char[] in, int[] pos, IRCMessage msg) throws Exception {

        // our-nick
        IRCParser.readNickname(in, pos);

        // SPACE+
        IRCParser.skipSpaces(in, pos);

        // <channel>
        String chan = IRCParser.readChannel(in, pos);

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
        parser.listener.onTopic(msg, chan, topic);

    }

    TopicReplyHandler(IRCParser pxParser) {
        super(pxParser);
    }

}
