/*
 * Switches the MDIPane between the internal-frame and tabbed layouts by installing a new UI of the
 * other kind.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;

final class ToggleLayoutAction extends ObjexcelAbstractAction {

	final MDIPane pane;
	
	public void performAction(ActionEvent e) {
		if (pane.ui instanceof MDIPaneInternalUI) {
			pane.setMDIPaneUI(new MDIPaneTabUI());
		} else {
			pane.setMDIPaneUI(new MDIPaneInternalUI());
		}
	}

	ToggleLayoutAction(MDIPane mdipane) {
		super("Change to MDI Layout", null, "Change the layout of the windows");
		pane = mdipane;
	}

	/**
	 * isEnabled also updates the menu label to name the layout it would switch to, and it always
	 * returns true.
	 */
	public boolean isEnabled() {
		String s = pane.ui instanceof MDIPaneInternalUI ? "Change to Tab Layout" : "Change to MDI Layout";
		putValue(NAME, s);
		return true;
	}


	
}
