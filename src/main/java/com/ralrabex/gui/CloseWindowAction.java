/*
 * Closes the pane's selected window and reports whether closing is possible. isEnabled looks up
 * the selected FrameEntry and returns false with a reason when nothing is selected or the entry is
 * not closable.
 */
package com.ralrabex.gui;

import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class CloseWindowAction extends ObjexcelAbstractAction {

	final MDIPane pane;
		
	public void performAction(ActionEvent e) {
		int currentFrameIndex = pane.getSelectedIndex();
		pane.removeComponent(currentFrameIndex);
	}

	CloseWindowAction(MDIPane mdipane, char c, KeyStroke accelerator) {
		super("Close", Images.instance.iCross, null, c, accelerator);
		this.pane = mdipane;
	}

	public boolean isEnabled() {
		int selectedIndex = pane.getSelectedIndex();
		if (selectedIndex < 0) {
			return updateStatus(false, "Disabled: no window selected");
		}
		FrameEntry frameentry = (FrameEntry) pane.entries.elementAt(selectedIndex);
		if (!frameentry.closable) {
			return updateStatus(false, "Disabled: cannot close this window");
		}
		// The status text names the window. For example, a selected entry titled "Log" gives
		// "Close Log".
		return updateStatus(true, (new StringBuffer()).append("Close ").append(frameentry.title).toString());
	}
	
}
