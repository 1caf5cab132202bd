/*
 * Action that hides the owning button panel's dialog with setVisible(false) instead of disposing
 * it, so the same dialog can be shown again.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class CloseAction extends ObjexcelAbstractAction {

	public void performAction(ActionEvent actionevent)
	{
		owner.dialog.setVisible(false);
	}

	final DialogButtonPanel owner;

	CloseAction(DialogButtonPanel dialogbuttonpanel, String name,
		Icon icon, String toolTipText, char mnemonic, KeyStroke keystroke)
	{
		super(name, icon, toolTipText, mnemonic, keystroke);
		owner = dialogbuttonpanel;
	}
}
