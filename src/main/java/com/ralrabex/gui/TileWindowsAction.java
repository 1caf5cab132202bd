/*
 * Listener for the Tile Windows menu item. It calls tileWindows on the owning MDIPaneInternalUI's
 * desktop.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TileWindowsAction extends AbstractAction {

	final WindowMenu menu;
	
	public void actionPerformed(ActionEvent e) {
		menu.owner.tileWindows(menu.owner.desktop);
	}

	TileWindowsAction(WindowMenu windowmenu) {
		menu = windowmenu;
	}
	
}
