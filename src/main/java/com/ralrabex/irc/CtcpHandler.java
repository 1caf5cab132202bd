package com.ralrabex.irc;

import java.util.Hashtable;

/**
 *  Handles one CTCP tag. Handlers are looked up case-blind by the received tag,
 *  all known tags are uppercase.
 * @see CtcpProcessor
 */
abstract class CtcpHandler {

    /**
     * Owning processor; handlers reach the listener through processor.parser.
     */
    final CtcpProcessor processor;

    /**
     * args is null when nothing but the tag was received.
     */
    abstract void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception;

    CtcpHandler(CtcpProcessor pxCtcp) {
        processor = pxCtcp;
    }

}
