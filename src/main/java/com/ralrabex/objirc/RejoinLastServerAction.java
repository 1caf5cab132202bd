/*
 * Toolbar action that reconnects to the last server, taken from option "l" (host, a String) and
 * option "m" (port, an Integer). isEnabled derives the enabled state and tooltip from the
 * controller's connection state.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class RejoinLastServerAction extends ObjexcelAbstractAction {
    public void performAction( ActionEvent event )
    {
        Context c = Context.instance;
        String lastserver = ( String ) c.getOption( "l" );
        // If either option is missing, the action does nothing.
        if( lastserver == null ) return ;
        Integer integer = ( Integer ) c.getOption( "m" );
        if( integer == null ) return ;
        ToolbarManager.joinServerWithSettings(
            lastserver,
            integer.intValue(),
            true
        );
    }
    RejoinLastServerAction(  )
    {
        super(
            "Re-join Last Server",
            Images.instance.iPlug,
            "Rejoin the server you connected to last",
            ToolbarManager.mnemonicChars[ ToolbarManager.REJOIN_LAST_SERVER ],
            ToolbarManager.keyStrokes[ ToolbarManager.REJOIN_LAST_SERVER ]
        );
    }
    /**
     * Checks run in the order disconnecting, connecting, connected; the first match disables the
     * action with its reason. When idle, the action is enabled even if "l" is unset, and
     * performAction then returns early.
     */
    public boolean isEnabled(  )
    {
        if( Context.instance.controller.isDisconnecting(  ) )
        {
            return updateStatus( false, "Disabled: trying to disconnect" );
        }
        if( Context.instance.controller.isConnecting(  ) )
        {
            return updateStatus( false, "Disabled: trying to connect" );
        }
        if( Context.instance.controller.isConnected(  ) )
        {
            return updateStatus( false, "Disabled: already connected" );
        }else
        {
            String s = ( String ) Context.instance.getOption( "l" );
            return updateStatus( true, 
                new StringBuffer(  ).
                append( "Connect to " ).
                append( s ).
                toString(  )
            );
        }
    }
}
