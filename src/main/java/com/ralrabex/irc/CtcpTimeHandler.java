/*
 * Routes a TIME tag to onCTCPTime, leaving any argument text, or null when there is none,
 * uninterpreted.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpTimeHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPTime(message, single, ctcpTarget, targets, args);
    }

    CtcpTimeHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
