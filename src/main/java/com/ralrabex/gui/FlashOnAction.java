/*
 * Popup-menu action that calls setFlash(true) on the owning handler's MessagePanel. It is the
 * counterpart of FlashOffAction.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FlashOnAction extends AbstractAction {

	final MessagePopupHandler owner;
	
	public void actionPerformed(ActionEvent e) {
		owner.panel.setFlash(true);
	}

	FlashOnAction(MessagePopupHandler messagePopupHandler, String string) {
		super(string);
		owner = messagePopupHandler;
	}

}
