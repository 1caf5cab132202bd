/*
 * Action that, when performed, opens a fixed review web page through Util.showURL.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ReviewAction extends ObjexcelAbstractAction {
    final RegisterDialog owner;

    ReviewAction(RegisterDialog owner, String name, Icon icon,
            String description) {
        super(name, icon, description);
        this.owner = owner;
    }

    public void performAction(ActionEvent e) {
        Util.getInstance().showURL("http://www.chatclient.example/review.htm");
    }
}
