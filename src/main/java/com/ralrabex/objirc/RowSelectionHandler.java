/*
 * Copies the nick in column 1 of the first selected row of the room user list into the toolbar's
 * user text. Events where the value is still adjusting and empty selections are ignored.
 */
package com.ralrabex.objirc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionHandler
implements ListSelectionListener
{
	final RoomUserList owner;

	RowSelectionHandler(RoomUserList roomuserlist)
	{
		owner = roomuserlist;
	}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		if(listselectionevent.getValueIsAdjusting())
			return;

		int selectedRows[] = owner.table.getSelectedRows();
		if(selectedRows.length <= 0)
			return;
		int row = selectedRows[0];
		Object rowData[] = (Object[])owner.rows.elementAt(row);
		String s = (String)rowData[1];
		ToolbarManager chattoolbar = ToolbarManager.getInstance();
		chattoolbar.setUserText(s);
	}
}
