/*
 * Builds a flow-laid-out row with an OK button made from the given action and a Cancel button made
 * from a CloseAction tied to this panel; the dialog is kept in a field.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class DialogButtonPanel extends JPanel {
    JButton cancelButton;
    JDialog dialog;

    DialogButtonPanel(ObjexcelAbstractAction okAction, JDialog d) {
        super();
        dialog = d;
        setLayout(new FlowLayout());
        JButton okButton = okAction.createButton();
        okButton.requestDefaultFocus();
        CloseAction cancelAction = new CloseAction(this, "Cancel",
                Images.instance.iCross, null,
                ToolbarManager.
                        mnemonicChars[
                        ToolbarManager.cancelIndex],
                ToolbarManager.
                        keyStrokes[
                        ToolbarManager.
                                cancelIndex]);
        cancelButton = cancelAction.createButton();
        add(okButton);
        add(cancelButton);
        // The mnemonics are set after the buttons are built, so C and O are the letters the
        // buttons end up with, whatever the action tables supplied.
        cancelButton.setMnemonic('C');
        okButton.setMnemonic('O');
    }
}
