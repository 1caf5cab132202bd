/*
 * A toolbar action that adds the current room to the favorites. It stays disabled until a
 * non-empty room has been set, and its status text names that room.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class AddRoomFavoriteAction
extends
        ObjexcelAbstractAction
{
    void setRoom(String room)
    {
        this.room = room;
        // The enabled state and tooltip are refreshed right away, because isEnabled reads the room
        // just stored.
        updateStatus();
    }
    String room;
    final ToolbarManager owner;
    AddRoomFavoriteAction(ToolbarManager owner)
    {
        super("Add room to favorites",
                Images.instance.iHome,
                null,
                ToolbarManager.mnemonicChars[ToolbarManager.ADD_ROOM_FAVORITE],
                ToolbarManager.keyStrokes[ToolbarManager.ADD_ROOM_FAVORITE]
        );
        this.owner = owner;

    }
    public boolean isEnabled()
    {
        // A null or empty room disables the action, so performAction is not reached without a
        // room.
        if (room == null || room.length() < 1)
            return updateStatus(false, "Disabled: no room selected");

        return updateStatus(true, "Add "+room+" to favorites");
    }
    public void performAction(ActionEvent evt)
    {
        FavoritesManager.getInstance().addRoomFavorite(room);
    }
}
