/*
 * Swing action that, when triggered, resolves the help.htm file through the shared Context
 * singleton and passes its string form to Util's showURL to display it.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class HelpAction extends ObjexcelAbstractAction
{
    final RegisterDialog helpMenu;
    public void performAction(ActionEvent e)
    {
        Context context = Context.getInstance();
        Util.getInstance().showURL(context.resolveFile("help.htm").toString());
    }
HelpAction(RegisterDialog helpMenu, String label, Icon icon, String description)
{
  super(label, icon, description);
  this.helpMenu = helpMenu;
}
}
