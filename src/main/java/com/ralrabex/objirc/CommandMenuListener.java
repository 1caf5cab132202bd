/*
 * Clears the toolbar manager's pending user and room targets whenever its command menu is opened,
 * closed or cancelled, and on opening refills that menu from the favorites at
 * ToolbarManager.commandMenuIndex.
 */
package com.ralrabex.objirc;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class CommandMenuListener implements MenuListener {

	final ToolbarManager owner;

	public void menuSelected(MenuEvent e) {

		owner.userNameText = owner.roomNameText = null;
		FavoritesManager.getInstance().populateCommands(owner.commandMenu, ToolbarManager.commandMenuIndex);
	}

	public void menuCanceled(MenuEvent e) {

		owner.userNameText = owner.roomNameText = null;
	}

	public void menuDeselected(MenuEvent e) {

		owner.userNameText = owner.roomNameText = null;
	}

	CommandMenuListener(ToolbarManager owner) {
		super();
		this.owner = owner;
	}
}
