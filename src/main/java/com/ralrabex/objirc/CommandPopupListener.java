/*
 * Every show, hide or cancel of the command popup clears the owner's userNameText and
 * roomNameText. Just before the popup shows, FavoritesManager also refills owner.commandPopup at
 * ToolbarManager.commandMenuIndex.
 */
package com.ralrabex.objirc;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class CommandPopupListener implements PopupMenuListener {
	CommandPopupListener(ToolbarManager owner) { this.owner = owner; }
    final ToolbarManager owner;

	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) { owner.userNameText = owner.roomNameText = null; }
	public void popupMenuCanceled(PopupMenuEvent evt) { owner.userNameText = owner.roomNameText = null; }
	public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
		owner.userNameText = owner.roomNameText = null;
		FavoritesManager.getInstance().populateCommands(owner.commandPopup, ToolbarManager.commandMenuIndex);
	}

}
