/*
 * Passes an ACTION tag's argument string, null when the tag carried none, unchanged to the
 * listener's onCTCPAction together with the message and target details.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpActionHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPAction(message, single, ctcpTarget, targets, args);
    }

    CtcpActionHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
