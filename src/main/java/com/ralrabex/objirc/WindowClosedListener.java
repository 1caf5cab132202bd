/*
 * Tears down the room list panel once its "closed" property turns true: it clears Context's
 * reference, unregisters and drops the room listener, and saves the rooms.
 */
package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Cleans up the room list panel once it has been closed */
final class WindowClosedListener implements PropertyChangeListener {
    final RoomListPanel window;

    WindowClosedListener(RoomListPanel window) {
        super();
        this.window=window;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Changes to every other property are ignored.
        if (!e.getPropertyName().equals("closed"))
            return;
        // The new value is cast to Boolean, so "closed" must carry a Boolean.
        Boolean b=(Boolean)e.getNewValue();
        if (!b.booleanValue())
            return;
        // Clearing the reference first means Context no longer hands out this panel.
        Context.getInstance().roomListPanel=null;
        Context.instance.controller.removeIRCMessageListener(window.roomListener);
        window.roomListener=null;
        // Saving the table lets a later panel restore it through HistoryRestorer.
        window.saveRooms(window.rooms);
    }
}
