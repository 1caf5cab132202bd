package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
* When the chat closes, remove the reference to the chat from the chat panels
*/
final class ChatCloseListener implements PropertyChangeListener
{
	/**
	 * The chat window this listener detaches from the context, router and server connection once
	 * it closes.
	 */
	final ChatWindow owner;

	public void propertyChange(PropertyChangeEvent pce)
	{
		// Other property changes on the same component pass through untouched; only a "closed"
		// change set to true starts teardown.
		if (!pce.getPropertyName().equals("closed"))
			return;

		if (!((Boolean) pce.getNewValue()).booleanValue())
			return;

		owner.inputPanel.notifyWindowClosed();
		Context.getInstance().rooms.remove(owner.roomKey);
		ChatRegistry.instance.activeChats.removeRow(owner);
		owner.leave(false, true, true);
		// Cleared to null after removal so a second close event cannot unregister it twice.
		if (owner.messageListener != null)
		{
			// Must remove it from the active message listeners
			Context.instance.controller.removeIRCMessageListener(owner.messageListener);
			owner.messageListener = null;
		}
		((JComponent) pce.getSource()).removePropertyChangeListener(this);
		((JComponent) pce.getSource()).removePropertyChangeListener(Context.instance.messageArea.statusHandler);
	}

	ChatCloseListener(ChatWindow owner)
	{
		this.owner = owner; 
	}
}
