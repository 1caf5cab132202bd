/*
 * Popup-menu action whose label and icon come from its constructor. When fired, it calls onSave on
 * the owning handler's MessagePanel.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SaveMessagesAction extends AbstractAction {

	
	final MessagePopupHandler owner;
	
	public void actionPerformed(ActionEvent e) {
		owner.panel.onSave();
	}

	SaveMessagesAction(MessagePopupHandler messagePopupHandler, String string, Icon icon) {
		super(string,icon);
		owner = messagePopupHandler;
	}

}
