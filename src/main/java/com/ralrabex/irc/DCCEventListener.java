/*
 * Callbacks that DCCConnection.processEvent calls through its dispatcher: one method per event id,
 * then onDCCEvent for every event, with any exception caught by the caller.
 */
package com.ralrabex.irc;

import java.util.EventListener;

/**
 * Listener interface for DCC connection events.
 */
public interface DCCEventListener extends EventListener {
    public void onDCCStarted(DCCEvent evt) throws Exception;
    
    public void onDCCTerminated(DCCEvent evt) throws Exception;
    
    public void onDCCMsg(DCCEvent evt, String text) throws Exception;
    
    public void onDCCInfo(DCCEvent evt, String text) throws Exception;
    
    public void onDCCEvent(DCCEvent evt) throws Exception;
    
    public void onDCCFileProgress(DCCEvent evt, int bytes) throws Exception;
} /* end of interface DCCEventListener */
