/*
 * Delivers a PING tag to onCTCPPing; the argument string is not checked or parsed here and may be
 * null for a bare tag.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpPingHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPPing(message, single, ctcpTarget, targets, args);
    }

    CtcpPingHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
