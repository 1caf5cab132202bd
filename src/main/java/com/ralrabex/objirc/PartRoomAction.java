/*
 * Toolbar action that leaves the currently chosen room: setRoom stores the lower-cased name and
 * re-tests the state, and isEnabled checks that a room is set, joined and not yet parted. It also
 * obeys ToolbarManager's shared disabled rule.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class PartRoomAction extends ObjexcelAbstractAction {
    String room;

    PartRoomAction() {
        super("Part Room", 
        		Images.instance.iExit, 
        		null, 
        		ToolbarManager.mnemonicChars[ToolbarManager.PART_ROOM], 
        		ToolbarManager.keyStrokes[ToolbarManager.PART_ROOM]);
        // The shared disabled rule is added alongside the room checks below.
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    public boolean isEnabled() {
        // Checks run in order, so the first failing one supplies the status text; an empty name
        // counts as no room.
        if (room==null || room.length()<1)
            return updateStatus(false, "Disabled: no room selected");
        // Context.instance.rooms is looked up by the lower-cased name that setRoom stores.
        ChatWindow w = (ChatWindow) Context.instance.rooms.get(room);
        if (w==null)
            return updateStatus(false, "Disabled: Room not joined");
        if (w.parted)
            return updateStatus(false, "Disabled: You have already left room");
        return updateStatus(true, "Leave "+room);
    }

    public void performAction(ActionEvent e) {
        // Sends a PART for the stored name.
        Context.instance.controller.getSender().sendPart(room);
    }

    void setRoom(String room) {
        // Lower-casing here keeps the name consistent with the keys used in
        // Context.instance.rooms.
        this.room=room.toLowerCase();
        updateStatus();
    }
}
