/*
 * A Swing action whose only effect when invoked is to call RegisterDialog.getInstance() and
 * discard the result; the MainMenu owner passed in is kept in a field.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class StaticInvokeAction extends ObjexcelAbstractAction {
    final MainMenu owner;
    StaticInvokeAction(MainMenu owner, String text, Icon image, String tooltip, char key, KeyStroke keyStroke) {
        super(text, image, tooltip, key, keyStroke);
        this.owner = owner;
    }

    public void performAction(ActionEvent e) {
        RegisterDialog.getInstance();
    }
}
