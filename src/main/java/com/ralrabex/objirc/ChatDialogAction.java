/*
 * Menu action that, when triggered, opens the options dialog over the application's shared main
 * frame; all display details are handed to the base action class.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class ChatDialogAction extends ObjexcelAbstractAction {
    final MainMenu owner;

    public void performAction(ActionEvent event) {
        OptionsPanel.showDialog(Context.instance.frame);
    }
    ChatDialogAction(MainMenu owner, String name, Icon icon, String toolTipText, char mnemonic, KeyStroke accelerator) {
        super(name, icon, toolTipText, mnemonic, accelerator);
        this.owner = owner;
    }
}
