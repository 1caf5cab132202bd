/*
 * Copies the name of the first selected room in the room table into the toolbar's room text.
 */
package com.ralrabex.objirc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RoomSelectionListener implements ListSelectionListener
{
	final RoomListPanel owner;
	RoomSelectionListener (RoomListPanel rlp)
	{
		this.owner = rlp;
	}

	public void valueChanged (ListSelectionEvent lse)
	{
		// Events sent during an ongoing drag are ignored, so only the final selection is acted on.
		if (lse.getValueIsAdjusting ()) {
			return;
		}
		int [] sel = owner.table.getSelectedRows ();
		if (sel.length <= 0) {
			return;
		}
		int selRow = sel [0];
		// The table's row index is used directly as an index into visibleRows.
		Object [] rowData = (Object [])owner.visibleRows.elementAt (
			selRow);
		String roomName = (String)rowData [0];
		ToolbarManager.getInstance().setRoomText (roomName);
	}

}
