package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class CloseAction extends ObjexcelAbstractAction {

	/**
	 * Only hides the dialog; it is not disposed and can be shown again.
	 */
	public void performAction(ActionEvent actionevent)
	{
		owner.dialog.setVisible(false);
	}

	final DialogButtonPanel owner;

	CloseAction(DialogButtonPanel dialogbuttonpanel, String s,
		Icon icon, String s1, char c, KeyStroke keystroke)
	{
		super(s, icon, s1, c, keystroke);
		owner = dialogbuttonpanel;
	}
}
