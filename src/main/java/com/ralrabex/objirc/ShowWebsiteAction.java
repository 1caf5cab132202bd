/*
 * An action that asks Util's showURL to open a fixed web page; the RegisterDialog owner is only
 * stored, and title, icon and tooltip go to the base action.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ShowWebsiteAction extends ObjexcelAbstractAction {
    final RegisterDialog owner;

    public void performAction(ActionEvent e) {
        Util.getInstance().showURL
            ("http://www.software-vendor.example/1010.htm");
    }

    ShowWebsiteAction(RegisterDialog owner, String title,
                      Icon icon, String tooltip) {
        super(title, icon, tooltip);
        this.owner = owner;
    }
}
