package com.ralrabex.objirc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * handles double and right clicks on the room list.
 */
final class RoomListMouseAdapter extends MouseAdapter {

    /**
     * Table rows map by index to visibleRows, so the table is assumed unsorted relative to that
     * list.
     */
    final RoomListPanel roomsPanel;

    /**
     * The cue says which mouse callback called: 0 clicked, 1 released, 2 pressed. Popup triggers
     * fire on press or release depending on platform, so all three feed this method.
     */
    void handleClick(MouseEvent e, int cue) {
        // if this is not a popup, determine whether this is a double click
        boolean isPopup = e.isPopupTrigger();
        int clicks = e.getClickCount();

        // if this isn't a popup click or a double click we can quit now
        if(!isPopup && ((clicks != 2) || (cue != 0))) return;

        // determine which row was clicked
        int row = roomsPanel.table.rowAtPoint(e.getPoint());

        // A click below the last row gives -1 and does nothing.
        if(-1 == row) return;

        // select the clicked row
        roomsPanel.table.clearSelection();
        roomsPanel.table.addRowSelectionInterval(row, row);
        Object[] rows = (Object[])roomsPanel.visibleRows.elementAt(row);
        String roomName = (String) rows[0];

        // a double click joins the selected room
        if(!isPopup && (clicks == 2)) {
            // see if there is already one of these windows open
            ChatWindow win = (ChatWindow) Context.instance.rooms.get(roomName.toLowerCase());
            // A window that has parted the room is treated as closed, so a double click rejoins.
            if(win != null && !win.parted) {
                int pos = Context.instance.desktop.getComponentIndex(win);
                Context.getInstance().desktop.setSelectedComponent(pos, true);
                return;
            }

            // send off the join request
            Context.instance.controller.getSender().sendJoin(roomName);
            return;
        }

        // a popup shows the room commands
        ToolbarManager tbm;
        tbm = ToolbarManager.getInstance();
        tbm.setRoomText(roomName);
        // Takes the room text as held by the connection action after setRoomText, so popup
        // commands act on that value.
        tbm.roomNameText = tbm.roomMenuAction.room;
        tbm.roomPopup.show(roomsPanel.table, e.getX(), e.getY());
    }

    /**
     * handler for mouse button releases
     */
    public void mouseReleased(MouseEvent e) {
        // Release can be the popup trigger on some platforms.
        handleClick(e, 1);
    }

    /**
     * handler for mouse button presses
     */
    public void mousePressed(MouseEvent e) {
        // Press can be the popup trigger on some platforms.
        handleClick(e, 2);
    }

    /**
     * handler for mouse button clicks
     */
    public void mouseClicked(MouseEvent e) {
        // Only this callback handles double clicks, since the cue must be 0.
        handleClick(e, 0);
    }

    RoomListMouseAdapter(RoomListPanel rooms) {
        this.roomsPanel = rooms;
    }
}
