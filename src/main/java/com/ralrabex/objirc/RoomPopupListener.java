/*
 * Tracks the toolbar's targets while the room popup is open. On show it takes the room from
 * roomMenuAction and refills the popup's room favorites at roomMenuIndex. On hide it moves the
 * room name into userNameText, and on cancel it clears both.
 */
package com.ralrabex.objirc;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class RoomPopupListener implements PopupMenuListener {

	final ToolbarManager owner;

	public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {

		owner.userNameText = owner.roomNameText;
		owner.roomNameText = null;
	}

	public void popupMenuCanceled(final PopupMenuEvent e) {

		owner.userNameText = owner.roomNameText = null;
	}

	RoomPopupListener(ToolbarManager owner) {
		super();
		this.owner = owner;
	}

	public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {

		owner.roomNameText = owner.roomMenuAction.room;
		owner.userNameText = null;
		FavoritesManager.getInstance().populateRooms(owner.roomPopup, ToolbarManager.roomMenuIndex);
	}

}
