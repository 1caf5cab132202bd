/*
 * Menu action that opens the server connect dialog; its label, icon, tooltip, mnemonic and
 * keystroke are supplied by the constructor's caller, and isEnabled adds no condition beyond
 * resetTooltip.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class ToolsMenuAction extends ObjexcelAbstractAction {
    final MainMenu owner;
    
    public void performAction( ActionEvent event )
    {
        ServerConnectDialog.getInstance(  );
    }
    ToolsMenuAction(
        MainMenu owner,
        String name,
        Icon icon,
        String tooltip,
        char mnemonic,
        KeyStroke stroke
    )
    {
        super( name, icon, tooltip, mnemonic, stroke );
        this.owner = owner;
    }
    public boolean isEnabled( )
    {
        return resetTooltip( );
    }
}
