/*
 * Serves as the single main content panel of the application window, created on first request and
 * recorded in Context. The layout stacks the menu panel, toolbar, MDI desktop and applet holder
 * container. The active flag controls the dynamic content loader thread. It also controls whether
 * a pending layout is rebuilt without the top component.
 */
package com.ralrabex.objirc;

import com.ralrabex.dynamiccontent.DynamicContentServer;
import com.ralrabex.gui.MDIPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

final class MainPanel extends JPanel
{
	Component topComponent;
	DynamicContentLoader updaterThread;
	boolean layoutPending;
	boolean active;
	int pendingCount;
	DynamicContentServer contentServer;

	static MainPanel getInstance ()
	{
		// A panel that already exists is reused, so the content pane receives it only once.
		MainPanel panel = Context.getInstance ().mainPanel;
		if (panel != null) {
			return panel;
		}
		panel = new MainPanel();
		Context.getInstance ().mainPanel = panel;
		Context.getInstance ().getContentPane ().setLayout (new BorderLayout ());
		Context.getInstance ().getContentPane ().add (panel, BorderLayout.CENTER);
		return panel;
	}

	void setActive (boolean active)
	{
		this.active = active;
		// Going inactive resets the layout only when one is pending, dropping the top component.
		if (! this.active) {
			if (! layoutPending) {
				return;
			}
			topComponent = null;
			rebuildLayout ();
			layoutPending = false;
			return;
		}
		if (layoutPending) {
			return;
		}
		// A new loader starts only if none exists or the previous one has finished, so there is
		// never a second live loader.
		if (updaterThread == null || ! updaterThread.isAlive ()) {
			updaterThread = new DynamicContentLoader (this);
			updaterThread.start ();
		}
	}

	private MainPanel ()
	{
		Context.getInstance ().mainPanel = this;
		// The desktop must exist before rebuildLayout, which adds it to the bottom panel.
		Context.instance.desktop = new MDIPane ();
		rebuildLayout ();
		setActive (((Boolean)Context.getInstance ().getOption ("h")).booleanValue ());
	}

	void rebuildLayout ()
	{
		// Everything is removed first, so repeated calls do not add duplicate children.
		removeAll();

		MainMenu mm = MainMenu.getInstance ();
		Context.instance.frame.setJMenuBar (mm.menuBar);
		JPanel menuPanel, bottomPanel;
		menuPanel = new JPanel (); bottomPanel = new JPanel ();
		menuPanel.setLayout (new BorderLayout ());
		bottomPanel.setLayout (new BorderLayout ());
		setLayout (new BorderLayout ());
		if (topComponent != null) {
			menuPanel.add (topComponent, BorderLayout.NORTH);
		}
		add (menuPanel, BorderLayout.NORTH);
		ToolbarManager tbm = ToolbarManager.getInstance();
		bottomPanel.add (tbm.toolbarPanel, BorderLayout.NORTH);
		bottomPanel.add (Context.instance.desktop, BorderLayout.CENTER);
		JPanel csp2 = AppletHolder.getInstance ().container;
		bottomPanel.add (csp2, BorderLayout.SOUTH);
		add (bottomPanel, BorderLayout.CENTER);
		invalidate ();
		revalidate ();
	}
}
