/*
 * Listener for the Cascade Windows menu item. It reaches the MDIPaneInternalUI through the
 * WindowMenu and cascades the frames on its desktop.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CascadeWindowsAction extends AbstractAction {

	final WindowMenu menu;
	
	public void actionPerformed(ActionEvent e) {
		menu.owner.cascadeFrames(menu.owner.desktop);
	}

	CascadeWindowsAction(WindowMenu windowmenu) {
		menu = windowmenu;
	}
	
}
