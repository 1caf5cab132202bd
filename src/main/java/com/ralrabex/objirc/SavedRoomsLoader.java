package com.ralrabex.objirc;

import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Body of the "LoadSavedRooms" thread: reads the saved room list off the event thread, then hands
 * it to the room list panel on the event thread. Nothing happens when no list could be read.
 */
final class SavedRoomsLoader implements Runnable {
    final RoomListPanel panel;

    public void run() {
        // loadRooms is static, so this thread reads nothing from panel. panel only goes to
        // HistoryRestorer, which runs on the event thread.
        Hashtable rooms = RoomListPanel.loadRooms();
        if (rooms != null)
            SwingUtilities.invokeLater(new HistoryRestorer(panel, rooms));
    }

    SavedRoomsLoader(RoomListPanel panel) {
        this.panel = panel;
    }
}
