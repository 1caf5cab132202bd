/*
 * Opens the selected row of the owning active-chats list once a selection change settles. Events
 * still marked as adjusting are ignored, so intermediate selections open nothing.
 */
package com.ralrabex.objirc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionUpdateListener implements ListSelectionListener 
{
	final ActiveChatsList owner;

	SelectionUpdateListener(ActiveChatsList owner)
	{
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent lse)
	{
		if (lse.getValueIsAdjusting())
			return;

		owner.openSelectedRow();
	}
}
