/*
 * This Swing action sits behind the toolbar's configure button and pops up a menu of check boxes,
 * one per hideable toolbar group. The menu is built lazily from owner.toolbarRows on first use and
 * then cached. Each item gets a FlagToggleListener that carries its group number, and group
 * numbers double as bits of owner.visibleGroupMask.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

final class ToolbarOptionsAction extends ObjexcelAbstractAction {
	ToolbarOptionsAction(ToolbarManager owner) {
		super("Toolbar Options",Images.instance.iConfigToolbar, "Configure this toolbar", ToolbarManager.mnemonicChars[ToolbarManager.configureIndex], ToolbarManager.keyStrokes[ToolbarManager.configureIndex]);
		this.owner = owner;
	}
    final ToolbarManager owner;
    JPopupMenu popupMenu;

	/**
	 * Overridden so the action reports itself enabled whatever state the base class keeps.
	 */
	public boolean isEnabled() { return true; }

	//-- ACTION INVOKED ------------------------------
	public void performAction(ActionEvent evt) {
		// The menu is built once and then reused, so initial check states are read from
		// visibleGroupMask only on the first invocation.
		if (popupMenu == null)
			buildMenu();
		// Anchors the popup at the button's left edge, directly below its bottom.
		popupMenu.show(owner.configureButton,0,owner.configureButton.getSize().height );
	}

	// Builds one check box per toolbar group; group 1 is always visible and gets none.
	void buildMenu() {
		popupMenu = new JPopupMenu("Configure Toolbar");
		for (int i=0;i<owner.toolbarRows.length;i++) {
			// Each row holds the group number, the item text and the icon, at indexes 0, 1 and 2.
			Integer num = (Integer)owner.toolbarRows[i][0];
			if (num.intValue() == 1)
				continue;
			// A group is checked when its bit is set in the mask. For example, mask 6 with group 4
			// gives 6&4=4, so it is checked; group 8 gives 0, so it is not.
			boolean checked = (owner.visibleGroupMask & num.intValue()) != 0;
			String text = (String)owner.toolbarRows[i][1];
			ImageIcon image = (ImageIcon)owner.toolbarRows[i][2];
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)popupMenu.add(
						new JCheckBoxMenuItem(text, image, checked ));
			item.addActionListener(new FlagToggleListener(owner, num.intValue()));
		}
	}

}
