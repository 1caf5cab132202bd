/*
 * Routes the three mouse callbacks of the room user list to handleClick with a code: 0 for
 * clicked, 1 for released and 2 for pressed. A popup trigger selects the row and shows the user
 * popup. A double click selects the row and opens a private chat with that nick.
 */
package com.ralrabex.objirc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowMouseListener extends MouseAdapter
{
	final RoomUserList owner;

	void handleClick(MouseEvent e, int when)
	{
		if(!owner.table.isVisible())
			return;

		boolean p = e.isPopupTrigger();
		int clicks = e.getClickCount();
		// Popup triggers come on press or release depending on the platform, so all three
		// callbacks are checked. A double click counts only on the clicked event, so the chat is
		// not opened more than once.
		if(!p && !(clicks == 2 && when == 0))
			return;

		int row = owner.table.rowAtPoint(e.getPoint());
		if(-1 == row)
			return;

		Object rowData[] = (Object[])owner.rows.elementAt(row);
		owner.table.clearSelection();
		owner.table.addRowSelectionInterval(row, row);
		// Column 1 is the nick, the same as RoomOccupants.INICK.
		String nick = (String)rowData[1];
		ToolbarManager s = ToolbarManager.getInstance();
		s.setUserText(nick);

		if(!p && clicks == 2)
		{
			PrivateChatPanel chatpm = PrivateChatPanel.openChat(nick, true);

			int i = Context.instance.desktop.getComponentIndex(chatpm);
			Context.getInstance().desktop.setSelectedComponent(i, true);
		}
		else
		{
			int width = s.userPopup.getPreferredSize().width;
			s.roomNameText = nick;
			// An x offset of minus the popup width puts the popup's right edge at the pointer.
			s.userPopup.show(owner.table, -width + e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		handleClick(e,1);
	}

	RowMouseListener(RoomUserList roomuserlist)
	{
		owner = roomuserlist;
	}

	public void mousePressed(MouseEvent e)
	{
		handleClick(e,2);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		handleClick(e,0);
	}
}
