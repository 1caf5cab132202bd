/*
 * Hands a CLIENTINFO tag straight to onCTCPClientInfo; args is passed as received, so it is null
 * when nothing followed the tag.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpClientInfoHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPClientInfo(message, single, ctcpTarget, targets, args);
    }

    CtcpClientInfoHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
