/*
 * On each tab switch, fires a "selected" property change on the newly selected component if there
 * is one, then refreshes the close action's status. This is the tabbed-layout counterpart of
 * FrameEventHandler's activation handling.
 */
package com.ralrabex.gui;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {

	final MDIPaneTabUI owner;

	public void stateChanged(ChangeEvent e) {
		JComponent component = (JComponent)owner.tabs.getSelectedComponent();
		if (component != null) {
			component.firePropertyChange("selected", false, true);
		}
		owner.pane.getCloseAction().updateStatus();		
	}

	TabChangeListener(MDIPaneTabUI mdipanetabui) {
		owner = mdipanetabui;
	}
	
}
