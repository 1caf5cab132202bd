/*
 * Relays an ERRMSG tag to onCTCPErrMsg without parsing its arguments, which are null when the tag
 * arrived alone.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpErrMsgHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {
        processor.parser.listener.onCTCPErrMsg(message, single, ctcpTarget, targets, args);
    }

    CtcpErrMsgHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
