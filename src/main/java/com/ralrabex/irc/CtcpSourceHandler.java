/*
 * Sends a SOURCE tag on to onCTCPSource unchanged, including a null argument string when no text
 * followed the tag.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpSourceHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPSource(message, single, ctcpTarget, targets, args);
    }

    CtcpSourceHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
