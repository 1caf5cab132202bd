/*
 * Tracks which name the toolbar menus act on: opening the room menu takes the room from
 * roomMenuAction, clears the user name and refills the menu; closing it moves that room into
 * userNameText, while cancelling clears both.
 */
package com.ralrabex.objirc;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class RoomMenuListener implements MenuListener
{
    final ToolbarManager owner;

    public void menuSelected(MenuEvent e)
    {
        owner.roomNameText = owner.roomMenuAction.room;
        owner.userNameText = null;
        FavoritesManager.getInstance().populateRooms(owner.roomMenu, ToolbarManager.roomMenuIndex);
    }

    public void menuCanceled(MenuEvent e)
    {
        owner.userNameText = owner.roomNameText = null;
    }

    public void menuDeselected(MenuEvent e)
    {
        owner.userNameText = owner.roomNameText;
        owner.roomNameText = null;
    }


    RoomMenuListener(ToolbarManager owner)
    {
        this.owner = owner;
    }

}
