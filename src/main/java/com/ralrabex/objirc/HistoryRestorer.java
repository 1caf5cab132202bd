/*
 * Installs a stored room table into the room list panel on the thread that runs it, then shows
 * every room through an unrestricted filter.
 */
package com.ralrabex.objirc;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Copies a stored room list into the room list panel and refreshes its
 * display.
 *
 */
final class HistoryRestorer implements Runnable {
    final RoomListPanel window;
    Hashtable rooms;

    HistoryRestorer(RoomListPanel window, Hashtable rooms) {
        super();
        this.window=window;
        this.rooms=rooms;
    }

    /** Exceptions caught */
    public void run() {
        try {
            // The panel takes this table itself as its rooms.
            window.rooms=rooms;
            Enumeration e=window.rooms.elements();
            while (e.hasMoreElements()) {
                Object[] o=(Object[])e.nextElement();
                // sequence is raised to the highest stamp held in o[5], so the next listing's 321
                // increment exceeds every restored row and its 323 pass can drop rooms no longer
                // listed.
                window.sequence=Math.max(
                        ((Integer)o[5]).intValue(),
                        window.sequence);
            }
            // Empty keyword and a user range of 0 to Integer.MAX_VALUE show every room.
            window.setFilter("", 0, Integer.MAX_VALUE);
            window.filterAction.updateStatus();
        } catch (Throwable t) {
        }
    }
}
