/*
 * Shows every entry as a tab in one JTabbedPane, with the tabs along the bottom, looking each tab
 * up by its content component. installUI wires a change listener and fills the Window menu with
 * the pane's close and layout items, and uninstallUI undoes both.
 */
package com.ralrabex.gui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public final class MDIPaneTabUI extends MDIPaneUI {
	JTabbedPane tabs;
	MDIPane pane;
	ChangeListener changeListener;
	
	public JComponent getSelectedComponent() {
		return (JComponent)tabs.getSelectedComponent();
	}
	
	public void removeComponent(FrameEntry fe) {
		// Listeners on the content component get a "closed" property change before its tab is
		// removed.
		fe.contentComponent.firePropertyChange("closed", false, true);
		int index = tabs.indexOfComponent(fe.contentComponent);
		tabs.removeTabAt(index);
	}
	
	public void setSelectedWrapper(FrameEntry fe, boolean selected) {
		// The flag is not consulted; the entry's tab becomes the selected one.
		tabs.setSelectedComponent(fe.contentComponent);
	}
	
	public void setTitle(FrameEntry fe) {
		int index = tabs.indexOfComponent(fe.contentComponent);
		tabs.setTitleAt(index, fe.title);
	}
	
	public JComponent getComponent() {
		return tabs;
	}
	
	public void installUI(JComponent component) {
		pane = (MDIPane)component;
		pane.ui = this;
		tabs.addChangeListener(changeListener);
		JMenu menu = pane.getWindowMenu();
		menu.removeAll();
		menu.add(pane.closeItem);
		menu.add(pane.changeLayoutItem);
	}
	
	public void setIcon(FrameEntry fe) {
		int index = tabs.indexOfComponent(fe.contentComponent);
		tabs.setIconAt(index, fe.icon);
	}
	
	/**
	 * Tabs carry no close control, so there is nothing to update.
	 */
	public void setClosable(FrameEntry fe) {
	}
	
	public MDIPaneTabUI()
	{
		tabs = new JTabbedPane();
		changeListener = new TabChangeListener(this);
		tabs.setTabPlacement(SwingConstants.BOTTOM);
	}
	
	public void highlightComponent(FrameEntry fe) {
		int index = tabs.indexOfComponent(fe.contentComponent);
		// A null background returns the tab to its default colour.
		tabs.setBackgroundAt(index, fe.highlighted ? Color.orange : null);
	}
	
	public void addComponent(FrameEntry fe)
	{
		// Every entry shares the tabbed pane itself as its tabComponent.
		fe.tabComponent = tabs;
		tabs.addTab(fe.title, fe.icon, fe.contentComponent, fe.toolTip);
		tabs.setBackgroundAt(tabs.getTabCount() - 1, fe.highlighted ? Color.orange : null);
	}
	
	public void uninstallUI(JComponent component) {
		JMenu menu = pane.getWindowMenu();
		tabs.removeChangeListener(changeListener);
		menu.removeAll();
	}
}
