/*
 * Forwards a CTCP VERSION message unchanged to the parser's listener, reaching it through the
 * owning processor, including whether it came as a notice.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class CtcpVersionHandler extends CtcpHandler {

    public void dispatchMessage(IRCMessage message, boolean isNotice,
            String from, Hashtable channels, String param)
            throws Exception {
        this.processor.parser.listener.onCTCPVersion(message, isNotice,
                from, channels, param);
    }

    CtcpVersionHandler(CtcpProcessor holder) {
        super(holder);
    }

}//class
