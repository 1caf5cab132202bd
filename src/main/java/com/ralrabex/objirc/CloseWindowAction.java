/*
 * An action that disposes the application's main frame when performed; the MainMenu owner is only
 * stored, and title, icon, tooltip, mnemonic and accelerator go to the base action.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class CloseWindowAction extends ObjexcelAbstractAction {

    final MainMenu owner;

    public void performAction(ActionEvent e)
    {
        Context.instance.frame.dispose();
    }

    CloseWindowAction(MainMenu owner, String title, Icon icon,
                      String tooltip, char mnemonic,
                      KeyStroke accelerator) {
        super(title, icon, tooltip, mnemonic, accelerator);
        this.owner = owner;
    }
}
