/*
 * Action tied to one JInternalFrame. When fired, it hands that frame to owner.selectFrame with
 * true, which is how WindowMenu entries switch to a window.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;

final class ActivateFrameAction extends AbstractAction {

	final MDIPaneInternalUI owner;
	JInternalFrame frame;
	
	public void actionPerformed(ActionEvent e) {
		owner.selectFrame(frame, true);
	}

	ActivateFrameAction(MDIPaneInternalUI mdipaneinternalui, JInternalFrame internalframe) {
		owner = mdipaneinternalui;
		frame = internalframe;
	}
	
}
