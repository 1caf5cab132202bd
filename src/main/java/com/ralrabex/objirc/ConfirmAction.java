/*
 * OK action for a dialog: performAction marks confirmed and hides the dialog, so code that showed
 * the dialog can read confirmed afterward to tell OK from any other way of closing it, since only
 * this method sets the flag.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

final class ConfirmAction extends ObjexcelAbstractAction {
    JDialog dialog;
    boolean confirmed;

    public void performAction(ActionEvent ev) {
        this.confirmed = true;
        dialog.setVisible(false);
    }

    ConfirmAction(JDialog d) {
        super("OK",
                Images.instance.iCheck,
                "Execute the alias",
                ToolbarManager.
                        mnemonicChars[
                        ToolbarManager.OK],
                ToolbarManager.
                        keyStrokes[
                        ToolbarManager.OK]);
        this.dialog = d;
    }
}
