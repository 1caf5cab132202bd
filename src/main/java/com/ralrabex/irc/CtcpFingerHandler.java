/*
 * Forwards a FINGER tag to onCTCPFinger with the same message, target flag, CTCP target, target
 * table and raw argument string.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpFingerHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPFinger(message, single, ctcpTarget, targets, args);
    }

    CtcpFingerHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
