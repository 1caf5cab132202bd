/*
 * Passes a USERINFO tag through to onCTCPUserInfo with its raw arguments, null when the tag stood
 * alone, and the target details.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpUserInfoHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPUserInfo(message, single, ctcpTarget, targets, args);
    }

    CtcpUserInfoHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
