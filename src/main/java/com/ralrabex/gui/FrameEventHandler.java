/*
 * Keeps MDIPane state in step with internal frame events. Activation fires a "selected" property
 * change on the frame's content component and refreshes the close action's status. Closing
 * detaches this listener, drops the frame from the window menu and the pane, and fires "closed".
 * It then selects the first frame left on the desktop.
 */
package com.ralrabex.gui;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameEventHandler extends InternalFrameAdapter {

	final MDIPaneInternalUI owner;

	public void internalFrameActivated(InternalFrameEvent e) {
		JComponent component = (JComponent) ((JInternalFrame)e.getSource()).getContentPane().getComponent(0);
		component.firePropertyChange ("selected", false, true);
		owner.pane.getCloseAction().updateStatus();
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		JInternalFrame	internalFrame = (JInternalFrame) e.getSource();
		internalFrame.removeInternalFrameListener(owner.frameHandler);
		JComponent component = (JComponent) internalFrame.getContentPane().getComponent(0);
		owner.windowMenuManager.removeFrame(internalFrame);
		int componentIndex = owner.pane.getComponentIndex(component);
		// A negative index means the pane no longer holds the component, so removal is skipped.
		if (componentIndex > -1) {
			owner.pane.removeComponent(componentIndex);
		}
		component.firePropertyChange("closed", false, true);
		JInternalFrame jinternalframes[] = owner.desktop.getAllFrames();
		if (jinternalframes != null && jinternalframes.length > 0 && jinternalframes[0] != null) {
			owner.selectFrame(jinternalframes[0], true);
		}
	}

	FrameEventHandler(MDIPaneInternalUI mdipaneinternalui) {
		this.owner = mdipaneinternalui;
	}
	

}
