/*
 * Per-window record read from MDIPane.entries: title, icon, tooltip, closable flag, tab and
 * content components, and a highlight flag.
 */
package com.ralrabex.gui;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

final class FrameEntry {

	String toolTip;

	ImageIcon icon;

	String title;

	boolean closable;

	JComponent tabComponent;

	JComponent contentComponent;

	boolean highlighted;

	FrameEntry() {
	}

	
}
