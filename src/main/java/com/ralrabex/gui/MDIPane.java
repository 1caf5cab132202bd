/*
 * Keeps an ordered list of FrameEntry wrappers, one per added content component, and shows them
 * through a swappable MDIPaneUI, either tabs or internal frames. Callers address entries by their
 * index in that list, and each setter updates the wrapper before asking the current UI to redraw
 * it. setMDIPaneUI tears down the old UI and replays every stored wrapper into the new one, so the
 * list outlives any single UI.
 */
package com.ralrabex.gui;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public final class MDIPane extends JComponent
{
	ObjexcelAbstractAction changeLayoutAction;
	ObjexcelAbstractAction closeAction;
	JButton closeButton;
	JMenuItem closeItem;
	JMenuItem changeLayoutItem;
	JMenu windowMenu;
	MDIPaneUI ui;
	/**
	 * Holds FrameEntry objects in the order added; removing one shifts every later index down by
	 * one.
	 */
	Vector entries = new Vector();

	public JMenu getWindowMenu() {
		return windowMenu;
	}

	public void arrangeWindows() {
		if(ui instanceof MDIPaneInternalUI) {
			((MDIPaneInternalUI)ui).cascadeFrames(((MDIPaneInternalUI)ui).desktop);
		}
	}

	/**
	 * Compares by identity, scanning from the end, so the last matching entry wins; returns -1
	 * when absent.
	 */
	public final int getComponentIndex(JComponent component)
	{
		for(int i = entries.size()-1; i > -1; i--)
		{
			FrameEntry fe = (FrameEntry)entries.elementAt(i);
			if(fe.contentComponent == component)
			return i;
		}
		return -1;
	}

	/**
	 * The wrapper leaves the list before the UI removes its view. Vector throws for an index
	 * outside 0..size-1.
	 */
	public final void removeComponent(int i)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		entries.removeElementAt(i);
		ui.removeComponent(wrapper);
	}

	public final void setSelectedComponent(int i, boolean b)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		ui.setSelectedWrapper(wrapper, b);
	}

	public ObjexcelAbstractAction getChangeLayoutAction() {
		return this.changeLayoutAction;
	}

	public ObjexcelAbstractAction getCloseAction() {
		return this.closeAction;
	}

	/**
	 * The tab UI reports its selection as a content component and the internal UI as a frame, so
	 * both fields of each wrapper are compared.
	 */
	public final int getSelectedIndex() {
		JComponent selectedComponent = ui.getSelectedComponent();
		for(int i = entries.size()-1; i > -1; i--)
		{
			FrameEntry fe = (FrameEntry)entries.elementAt(i);
			if(fe.contentComponent == selectedComponent || fe.tabComponent == selectedComponent)
			return i;
		}
		return -1;
	}

	public final int getInternalCount()
	{
		return entries.size();
	}

	public final void setIconAt(int i, ImageIcon icon)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		wrapper.icon = icon;
		ui.setIcon(wrapper);
	}

	public final ImageIcon getIconAt(int i)
	{
		return ((FrameEntry)entries.elementAt(i)).icon;
	}

	public final void setTitleAt(int i, String str)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		wrapper.title = str;
		ui.setTitle(wrapper);
	}

	public final String getTitleAt(int i)
	{
		return ((FrameEntry)entries.elementAt(i)).title;
	}

	public MDIPaneUI getMDIPaneUI() {
		return ui;
	}

	public final void setMDIPaneUI(MDIPaneUI ui) {
		// Read before uninstalling, because getSelectedIndex asks the current UI.
		int selected = this.ui != null ? getSelectedIndex() : -1;
		int oldsize = entries.size();
		if(this.ui != null) {
			this.ui.uninstallUI(this);
		}
		removeAll();
		this.ui = ui;
		// Built on the first call only; the tab UI's installUI adds closeItem and changeLayoutItem
		// to the Window menu, so they must exist before it runs.
		if(closeButton == null) {
			closeButton = closeAction.createToolbarButton();
			closeItem = closeAction.createMenuItem();
			changeLayoutItem = changeLayoutAction.createMenuItem();
			changeLayoutItem.setMnemonic('L');
		}
		this.ui.installUI(this);
		add(ui.getComponent(), "Center");
		validate();
		// Replays the wrappers in stored order so the new UI rebuilds its views; installUI must
		// already have run.
		for(int i = 0; i < oldsize; i++)
		{
			FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
			this.ui.addComponent(wrapper);
		}

		changeLayoutAction.updateStatus();
		if(selected > -1) {
			setSelectedComponent(selected, true);
		}
		if(this.ui instanceof MDIPaneInternalUI) {
			((MDIPaneInternalUI)this.ui).cascadeFrames(((MDIPaneInternalUI)this.ui).desktop);
		}
	}

	public MDIPane() {
		windowMenu = new JMenuPlus("Window");
		// The Window menu and both actions are created before setMDIPaneUI, which reads all three.
		closeAction = new CloseWindowAction(this,
		'l',
		KeyStroke.getKeyStroke(KeyEvent.VK_F4, Event.CTRL_MASK));
		changeLayoutAction = new ToggleLayoutAction(this);
		setMDIPaneUI(new MDIPaneTabUI());
		// The UI component is added again once BorderLayout is set, so the layout records it under
		// Center; re-adding an existing child moves it rather than duplicating it.
		setLayout(new BorderLayout());
		add(ui.getComponent(), "Center");
		windowMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
		windowMenu.setMnemonic('W');
	}


	public final String getToolTipTextAt(int i)
	{
		return ((FrameEntry)entries.elementAt(i)).toolTip;
	}

	public final void setToolTipTextAt(int i, String str)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		wrapper.toolTip = str;
		// The tool tip goes on tabComponent, which the tab UI sets to its shared JTabbedPane and
		// the internal UI to the entry's own frame.
		wrapper.tabComponent.setToolTipText(str);
	}

	public final JComponent getComponentAt(int i)
	{
		return ((FrameEntry)entries.elementAt(i)).contentComponent;
	}

	public final void highlightComponent(int i, boolean b)
	{
		FrameEntry wrapper = (FrameEntry)entries.elementAt(i);
		wrapper.highlighted = b;
		ui.highlightComponent(wrapper);
	}

	public final void addComponent(JComponent addition, String string, ImageIcon icon,
	String tooltip, boolean closable)
	{
		// The wrapper joins the list only after ui.addComponent returns, so an exception there
		// leaves the list unchanged.
		FrameEntry wrapper = new FrameEntry();
		wrapper.icon = icon;
		wrapper.title = string;
		wrapper.toolTip = tooltip;
		wrapper.closable = closable;
		wrapper.contentComponent = addition;
		ui.addComponent(wrapper);
		entries.addElement(wrapper);
	}
}
