/*
 * JTable that turns off its viewport's backing store when it is added to a component hierarchy.
 */
package com.ralrabex.objirc;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

class RoomListTable extends JTable
{

	public void addNotify()
	{
		super.addNotify();
		// The cast assumes the parent is a JViewport, as it is inside a JScrollPane; it is null
		// when there is no parent yet.
		JViewport viewport = (JViewport)getParent();
		if(viewport == null)
			return;
		viewport.setBackingStoreEnabled(false);
		return;
	}
	
	final RoomListPanel owner;

	RoomListTable(RoomListPanel roomlistpanel, TableModel tablemodel)
	{
		super(tablemodel);
		owner = roomlistpanel;
	}
	
}
