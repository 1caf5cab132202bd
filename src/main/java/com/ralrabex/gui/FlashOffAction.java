/*
 * Popup-menu action that calls setFlash(false) on the owning handler's MessagePanel, switching it
 * to the plain view.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FlashOffAction extends AbstractAction {

	final MessagePopupHandler owner;
	
	public void actionPerformed(ActionEvent e) {
		owner.panel.setFlash(false);
	}

	FlashOffAction(MessagePopupHandler messagePopupHandler, String string) {
		super(string);
		owner = messagePopupHandler;
	}

}
