/*
 * Defines the display strategy MDIPane delegates to. Each call takes a FrameEntry from the pane's
 * list; installUI binds a pane before others run, and uninstallUI runs before a replacement is
 * installed.
 */
package com.ralrabex.gui;

import javax.swing.JComponent;

public abstract class MDIPaneUI {

	public MDIPaneUI()
	{

	}

	public abstract JComponent getSelectedComponent();
	public abstract void removeComponent(FrameEntry frameentry);
	public abstract void setSelectedWrapper(FrameEntry frameentry, boolean selected);
	public abstract void setTitle(FrameEntry frameentry);
	public abstract JComponent getComponent();
	public abstract void installUI(JComponent component);
	public abstract void setIcon(FrameEntry frameentry);
	public abstract void setClosable(FrameEntry frameentry);
	public abstract void highlightComponent(FrameEntry frameentry);
	public abstract void addComponent(FrameEntry frameentry);
	public abstract void uninstallUI(JComponent component);
}
