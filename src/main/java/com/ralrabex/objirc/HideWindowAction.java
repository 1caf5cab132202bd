/*
 * A Swing action that hides the owner's registerDialog when invoked; the constructor also stores a
 * Character 'C' under the action key "m".
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class HideWindowAction extends ObjexcelAbstractAction {
	HideWindowAction(RegisterDialog owner, String text, Icon image) {
		super(text, image);
		this.owner = owner;
		this.putValue("m", new Character('C'));
	}
    final RegisterDialog owner;

	//-- ACTION INVOKED ------------------------------
	public void performAction(ActionEvent evt) {
		owner.registerDialog.setVisible(false);
	}
}
