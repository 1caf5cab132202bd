/*
 * Builds a popup menu with Plain, Flash and Save Messages actions for a MessagePanel and shows it
 * only when the mouse event is the platform's popup trigger. Before each display, the Plain and
 * Flash enabled states are set from which view the panel has, so only a switch to the other view
 * is offered.
 */
package com.ralrabex.gui;

import com.ralrabex.images.Images;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

final class MessagePopupHandler extends MouseAdapter {

	final MessagePanel panel;
	JPopupMenu popupMenu;
	AbstractAction plainAction;
	AbstractAction flashAction;
	AbstractAction saveAction;
	
	/**
	 * Click, press and release are all routed through showPopup because platforms differ in which
	 * of these events is the popup trigger.
	 */
	public void mouseClicked(MouseEvent e) {
		showPopup(e,0);
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e, 2);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e, 1);
	}

	void showPopup(MouseEvent e, int type) {
		if (!e.isPopupTrigger()) {
			return;
		}
		
		// A non-null textArea means the plain view is showing, so only Flash is enabled. Otherwise
		// the popup is anchored to the flash panel's text pane.
		plainAction.setEnabled(panel.textArea == null);
		flashAction.setEnabled(panel.textArea != null);
		
		if (panel.textArea != null) {
			popupMenu.show(panel.textArea, e.getX(), e.getY());
		}
		else {
			popupMenu.show(panel.flashPanel.textPane, e.getX(), e.getY());
		}
	}
	
	MessagePopupHandler(MessagePanel messagePanel) {
		panel = messagePanel;
		
		popupMenu = new JPopupMenu("Menu Options");
	    plainAction = new FlashOffAction(this,"Plain");
		flashAction = new FlashOnAction(this, "Flash");
		saveAction = new SaveMessagesAction(this,"Save Messages...",Images.instance.iFolder);
		popupMenu.add(plainAction);
		popupMenu.add(flashAction);
		// Flash starts disabled; showPopup recomputes both states every time it shows the menu.
		flashAction.setEnabled(false);
		popupMenu.add(saveAction);
	}


}
