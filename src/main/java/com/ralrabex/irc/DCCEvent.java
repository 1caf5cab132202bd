/*
 * Carries a DCC connection's status, text or transfer progress through the AWT event queue to that
 * connection's processEvent, where its id selects the listener method.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;

public final class DCCEvent extends AWTEvent {
    /**
     * Byte count carried by FILEPROGRESS events and passed to onDCCFileProgress.
     */
    public int    bytes;
    /*--------------------------------------------------------------------------*/
    /**
     * Event id's, placed above AWTEvent.RESERVED_ID_MAX
     */
    public static final int STARTED      = DCCEvent.RESERVED_ID_MAX + 1;
    public static final int MSG          = DCCEvent.RESERVED_ID_MAX + 3;
    public static final int OBJIRCINFO    = DCCEvent.RESERVED_ID_MAX + 5;
    public static final int TERMINATED   = DCCEvent.RESERVED_ID_MAX + 4;
    public static final int FILEPROGRESS = DCCEvent.RESERVED_ID_MAX + 6;
    /*--------------------------------------------------------------------------*/
    DCCEvent(DCCConnection conn, int id) {
        // The connection becomes the event source, so the system event queue delivers the event to
        // that connection's processEvent.
        super(conn, id);
    }
    /* end of constructor */
    /*--------------------------------------------------------------------------*/
    static int eventCounter;
    /*--------------------------------------------------------------------------*/
    /**
     * Identifies the time that the event was created
     */
    public long readTime = System.currentTimeMillis();
    /*--------------------------------------------------------------------------*/
    public  String data;
    /*--------------------------------------------------------------------------*/
    /**
     * Set the message id
     */
    void setId(int id) {
        // Writes AWTEvent's protected id field, which changes the listener method processEvent
        // chooses.
        this.id = id;
    }
    /* end of method setId() */
    /*--------------------------------------------------------------------------*/
} /* end of class DCCEvent */
