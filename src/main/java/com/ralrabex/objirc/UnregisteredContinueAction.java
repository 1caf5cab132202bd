/*
 * Action on the registration dialog that hides the dialog; CountdownTimerListener starts a
 * countdown at construction, and the action stays disabled until that countdown ends.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class UnregisteredContinueAction extends ObjexcelAbstractAction {

	final RegisterDialog owner;

	/**
	 * Starts at 9 because the countdown label already reads 9 when the timer starts.
	 */
	int secondsLeft = 10 - 1;

	public void performAction(final ActionEvent e) {

		owner.registerDialog.setVisible(false);
	}

	UnregisteredContinueAction(RegisterDialog owner) {
		super("Continue Uregistered " + 10, Images.instance.iClockGo, "While you are waiting, why not register Objirc Chat?", ToolbarManager.mnemonicChars[ToolbarManager.SLOT_16], ToolbarManager.keyStrokes[ToolbarManager.SLOT_16]);
		this.owner = owner;
		new CountdownTimerListener(this);
		putValue("m", new Character('C'));
	}

	public boolean isEnabled() {

		// Enablement is derived from secondsLeft rather than stored, so it becomes true once the
		// countdown reaches zero.
		return secondsLeft < 1 ? true : false;
	}

}
