package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Cleans up a private chat once its "closed" property becomes true: input, registry entry,
 * listeners, DCC link and tab.
 */
class PrivateChatCloseListener
    implements PropertyChangeListener
{
    public void propertyChange( PropertyChangeEvent evt )
    {
        if( !evt.getPropertyName(  ).equals( "closed" ) ) return ;
        Object value = evt.getNewValue(  );
        // Only a true value triggers cleanup; a false value is ignored.
        if( !( ( Boolean ) value ).booleanValue(  ) ) return ;
        chatWindow.chatInput.notifyWindowClosed(  );
        Context.getInstance(  ).directChats.remove( chatWindow.key );
        Context.instance.controller.removeIRCMessageListener( 
            chatWindow.messageListener );
            
        // The DCC listener is removed before disconnecting, so the disconnect raises no event on
        // this chat.
        if( chatWindow.dccConnection != null )
        {
            chatWindow.dccConnection.removeDCCEventListener( 
                chatWindow.dccListener );
            chatWindow.dccConnection.disconnect(  );
            chatWindow.dccConnection = null;
            chatWindow.dccListener = null;
        }
        chatWindow.messageListener = null;
        ChatRegistry.instance.activeChats.removeRow( chatWindow );
        ToolbarManager.getInstance(  ).chatAction.updateStatus(  );
        ToolbarManager.getInstance(  ).directChatAction.updateStatus(  );
        
        ( ( JComponent ) evt.getSource(  ) ).removePropertyChangeListener( this );
        ( ( JComponent ) evt.getSource(  ) ).removePropertyChangeListener( 
            Context.instance.messageArea.statusHandler );
    }
    PrivateChatCloseListener( PrivateChatPanel chatWindow )
    {
        this.chatWindow = chatWindow;
    }
    final PrivateChatPanel chatWindow;
}
