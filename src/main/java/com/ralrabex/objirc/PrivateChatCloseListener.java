/*
 * Tears down a private chat once its component reports the "closed" property as true. It drops the
 * chat from the shared map, detaches the IRC and DCC listeners, disconnects any DCC link, removes
 * the chat list row, updates the two chat toolbar actions and finally unregisters itself and the
 * status handler.
 */
package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class PrivateChatCloseListener
    implements PropertyChangeListener
{
    public void propertyChange( PropertyChangeEvent evt )
    {
        if( !evt.getPropertyName(  ).equals( "closed" ) ) return ;
        Object value = evt.getNewValue(  );
        // The new value must be a Boolean or the cast throws; false leaves the chat open.
        if( !( ( Boolean ) value ).booleanValue(  ) ) return ;
        chatPanel.chatInput.notifyWindowClosed(  );
        Context.getInstance(  ).directChats.remove( chatPanel.key );
        Context.instance.controller.removeIRCMessageListener( 
            chatPanel.messageListener );
            
        // The DCC listener is removed before disconnecting, and both fields are nulled afterwards.
        if( chatPanel.dccConnection != null )
        {
            chatPanel.dccConnection.removeDCCEventListener( 
                chatPanel.dccListener );
            chatPanel.dccConnection.disconnect(  );
            chatPanel.dccConnection = null;
            chatPanel.dccListener = null;
        }
        chatPanel.messageListener = null;
        ChatRegistry.instance.activeChats.removeRow( chatPanel );
        ToolbarManager.getInstance(  ).chatAction.updateStatus(  );
        ToolbarManager.getInstance(  ).directChatAction.updateStatus(  );
        
        ( ( JComponent ) evt.getSource(  ) ).removePropertyChangeListener( this );
        ( ( JComponent ) evt.getSource(  ) ).removePropertyChangeListener( 
            Context.instance.messageArea.statusHandler );
    }
    PrivateChatCloseListener( PrivateChatPanel chatPanel )
    {
        this.chatPanel = chatPanel;
    }
    final PrivateChatPanel chatPanel;
}
