package com.ralrabex.objirc;

import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.ObjexcelTableCellRenderer;
import com.ralrabex.images.Images;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
* Displays, sorts and manages the list of nicks in a room.  This class has
*  dual responsibilities - managing the room userlist
*  and rendering it to the screen.  Normally this would be a violation of "separation
*  of concerns",  but one reason for the dual responsibility is so we can make
*  the table as fast as possible by sharing data structures.
*/
final class RoomUserList
{
	// The marker characters used in IRC
	final static Character noRankMarker = new Character('\u0000');
	final static Character alternateVoiceMarker = new Character('+');
	final static Character voiceMarker = new Character('+');
	final static Character opMarker = new Character('@');

	static final int COLUMN_COUNT = 3;
	static final int MESSAGES_COLUMN = 2;
	static final int NICK_COLUMN = 1;
	static final int OP_COLUMN = 0;

	// The columns we display in the userlist
	static final String[] columnNames =
		new String[] { "Op", "Nick", "#Msgs" };

	int messageCount = 0;
	// Indicates if the nick list needs clearing
	boolean clearPending;

	RoomOccupants occupants;

	JLabel countLabel;
	JTable table;
	JScrollPane scrollPane;

	Vector rows = new Vector(300);
	/**
	* Creates the window and fills it in with fun swing stuff
	*/
	RoomUserList()
	{
		this.countLabel = new JLabel("XXXX", Images.instance.iUsers, JLabel.CENTER);

		table = new NoBackingStoreTable(this);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.setDefaultRenderer(BoundedRangeModel.class, 
			ObjexcelTableCellRenderer.getInstance(ObjexcelTableCellRenderer.PROGRESSBAR)
		);
		table.setDefaultRenderer(Integer.class, 
			ObjexcelTableCellRenderer.getInstance(ObjexcelTableCellRenderer.LABEL)
		);
		table.setDefaultRenderer(Date.class, 
			ObjexcelTableCellRenderer.getInstance(ObjexcelTableCellRenderer.LABEL)
		);

		table.setModel(occupants = new RoomOccupants(columnNames, rows, RoomOccupants.occupantColumnClasses));
		table.setBackground(IRCColorText.lightyellow);
		occupants.addSorting(table);

		// Fancy look
		table.setShowVerticalLines(false);

		table.getSelectionModel().addListSelectionListener(new RowSelectionHandler(this));
		table.setRowSelectionAllowed(true);
		TableColumnModel cm = table.getColumnModel();

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		cm.getColumn(OP_COLUMN).setPreferredWidth(22);

		cm.getColumn(NICK_COLUMN).setPreferredWidth(70);

		cm.getColumn(MESSAGES_COLUMN).setPreferredWidth(38);

		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackingStoreEnabled(false);

		RowMouseListener popupListener = new RowMouseListener(this);
		table.addMouseListener(popupListener);

		countLabel.setText("");
		countLabel.setToolTipText("The number of users in this room");
		table.getTableHeader().setToolTipText("Click on the column headers to sort them");
		table.setToolTipText("Users in this room.  Right click on a user for actions");
	}

	/**
	* Renames a user in the room
	*/
	boolean renameUser(String oldNick, String newNick)
	{
		// Get the model
		Object[] row = (Object[]) occupants.occupantsByNick.remove(oldNick.toLowerCase());
		if (row == null)
			return false;
		// Update the display
		row[NICK_COLUMN] = newNick;
		// Recreate the map
		occupants.occupantsByNick.put(newNick.toLowerCase(), row);
		// The easiest way to get the index is to look for it in the vector
		int row_no = rows.indexOf(row);
		occupants.rowUpdated(row_no);
		return true;
	}

	/**
	* Adds a user to the room, after converting all nicks to lowercase
	*/
	void addUser(String n)
	{
		String t = n.toLowerCase();
		Object[] row = new Object[] {
			null, // op flag
			n, // nick
			new Integer(0), // message count
			new Date(),
			new Date()
		};
		// Update the table
		rows.addElement(row);
		occupants.occupantsByNick.put(t, row);
		messageCount++;
		countLabel.setText(Integer.toString(messageCount));
		int row_no = rows.size() - 1;
		// Fires:
		occupants.rowAdded(row_no);
	}

	/**
	* If an array of users in the room comes through, parse out the op info and
	*  then add them to the display
	*/
	void addUsers(String[] list)
	{
		if (clearPending)
		{
			clearPending = false;
			messageCount = 0;
			int sz = rows.size();
			rows.removeAllElements();
			occupants.occupantsByNick = new Hashtable();
			occupants.fireTableRowsDeleted(0, Math.max(0, sz - 1));
		}

		// Add them to the room
		Date now = new Date();
		Integer zero = new Integer(0);
		for (int i = 0; i < list.length; i++)
		{
			String nick = list[i];
			String okey = nick.toLowerCase();
			char firstChar = okey.charAt(0);
			Character mode = null;
			if ((firstChar == '@') || (firstChar == '+'))
			{
				okey = okey.substring(1);
				nick = nick.substring(1);
				mode = (firstChar == '@') ? opMarker : voiceMarker;
			}
			else {
				firstChar = '\u0000';
				mode = noRankMarker;
			}
			Object[] row = new Object[] {
				(firstChar != '\u0000') ? mode : null,
				nick,
				zero,
				now,
				now
			};
			rows.addElement(row);
			occupants.occupantsByNick.put(okey, row);
			// One more user
			messageCount++;
		}

		countLabel.setText(Integer.toString(messageCount));
		int row_no = rows.size() - 1;
		// Happen all at once
		occupants.fireTableRowsInserted(rows.size() - list.length, row_no);
	}

	/**
	* NOTE: This does not replace the display string of the nick with the mode -
	*  it actually sets the mode column's (#0) value directly to the mode string,
	*  which makes sorting quick and easy.
	*/
	void setUserMode(String nick, Character mode)
	{
		String t = nick.toLowerCase();
		Object[] row = (Object[]) occupants.occupantsByNick.get(t);
		if (row == null)
			return;
		// Set the op status marker
		row[OP_COLUMN] = mode;
		// The easiest way to get the index is to look for it in the vector
		int row_no = rows.indexOf(row);
		occupants.rowUpdated(row_no);
	}

	/**
	* Set the state of the user list to indicate it should be cleared on the
	*  arrival of the next userlist (ie, when the server responds to a join request)
	*/
	void setClearPending(boolean flag)
	{
		clearPending = flag;
		occupants.resort();
	}

	/**
	* Removes a user from the room after lowercasing their nick
	*/
	boolean removeUser(String n, int left, String msg)
	{
		String t = n.toLowerCase();
		Object row = occupants.occupantsByNick.remove(t);
		if (row == null)
			return false;
		else {
			int i = rows.indexOf(row);
			rows.removeElementAt(i);
			messageCount--;
			countLabel.setText(Integer.toString(messageCount));
			occupants.rowDeleted(i);
		}
		return true;
	}

	/**
	* increments the number of messages displayed next to the nick in the room
	*  userlist and changes their "time ago" statistic.
	*/
	void incrementMessages(String nick)
	{
		String t = nick.toLowerCase();
		Object[] row = (Object[]) occupants.occupantsByNick.get(t);
		if (row == null)
			return;
		// The old total
		Integer total = (Integer) row[MESSAGES_COLUMN];
		// Increase it
		row[MESSAGES_COLUMN] = new Integer(total.intValue() + 1);
		// Update the time column
		row[COLUMN_COUNT] = new Date();
		// The easiest way to get the index is to look for it in the vector
		int row_no = rows.indexOf(row);
		occupants.rowUpdated(row_no);
	}

	/**
	* The number of users in the room (kept in messageCount)
	*/
	int getUserCount()
	{
		return messageCount;
	}
}
