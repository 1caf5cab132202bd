/*
 * Maintains the Window menu for the internal-frame layout. Frames are kept as {frame, title, icon}
 * arrays sorted by title. Every add, and every remove that finds its frame, rebuilds the whole
 * menu: cascade, tile, close and layout items, a separator, then numbered entries that each
 * activate their frame when chosen.
 */
package com.ralrabex.gui;

import com.ralrabex.images.Images;
import com.ralrabex.util.Sorting;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

final class WindowMenu {

	final MDIPaneInternalUI owner;
	/**
	 * Entries are Object[] {frame, title, icon}. rebuildMenu casts index 0 to JInternalFrame, so
	 * addFrame must be given one.
	 */
	Vector frameList;
	JMenuItem cascadeItem;
	JMenuItem tileItem;

	JMenu menu;
	
	WindowMenu(MDIPaneInternalUI mdipaneinternalui, JMenu jmenu) {
		owner = mdipaneinternalui;
		cascadeItem = new JMenuItem("Cascade Windows", Images.instance.iTileCascade);
		tileItem = new JMenuItem("Tile Windows", Images.instance.iTileVertical);
		frameList = new Vector();
		menu = jmenu;
		cascadeItem.addActionListener(new CascadeWindowsAction(this));
		tileItem.addActionListener(new TileWindowsAction(this));
	}

	void addFrame(Object obj, String s, Icon icon) {
		frameList.addElement(new Object[] { obj, s, icon });
		// Re-sorting after every add keeps the menu in title order. Titles must be non-null
		// Strings for the comparator.
		Sorting.sort(frameList, FrameTitleComparator.INSTANCE);
		rebuildMenu();
	}

	void rebuildMenu() {
		menu.removeAll();
		cascadeItem.setMnemonic('C');
		tileItem.setMnemonic('T');
		menu.add(cascadeItem);
		menu.add(tileItem);
		menu.add(owner.pane.closeItem);
		menu.add(owner.pane.changeLayoutItem);
		menu.addSeparator();
		JMenu jmenu = menu;
		int i = 1;
		int j = frameList.size();
		for (int k = 0; k < j; k++) {
			Object[] aobj = (Object[]) frameList.elementAt(k);
			// at most nine numbered entries per menu level, the rest go into "More..."
			if (i > 9) {
				// Example: with 12 frames, frames 1 to 9 sit in the top menu and frames 10 to 12
				// appear as 1 to 3 under More. A 19th frame would open a nested More.
				JMenuPlus menuplus = new JMenuPlus("More...");
				jmenu.add(menuplus);
				menuplus.setMnemonic('M');
				jmenu = menuplus;
				i = 1;
			}
			JMenuItem menuitem = new JMenuItem(new StringBuffer().append(i).append(" ").append((String) aobj[1]).toString(), (Icon) aobj[2]);
			jmenu.add(menuitem);
			menuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
			// The mnemonic is the digit shown in the label, from 1 to 9.
			menuitem.setMnemonic((char) ('0' + i++));
			menuitem.addActionListener(new ActivateFrameAction(owner, (JInternalFrame) aobj[0]));
		}
	}

	void removeFrame(Object obj) {
		int i = 0;
		Enumeration enumeration = frameList.elements();
		Object[] aobj;
		// Frames are matched by identity, and only the first match is removed. If the frame is
		// absent, the menu is left unchanged and not rebuilt.
		do {
			if (!enumeration.hasMoreElements()) {
				break;
			}
			aobj = (Object[]) enumeration.nextElement();
			if (aobj[0] == obj) {
				frameList.removeElementAt(i);
				rebuildMenu();
				break;
			}
			i++;
		} while (true);
	}


	
}
