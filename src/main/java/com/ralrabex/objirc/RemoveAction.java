/*
 * Removes selected rows from the file transfer panel's transfers vector. Each removed row's
 * listener is detached and its connection is closed if still connected. Afterwards the first row
 * is selected and the table model is told the whole table changed.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.DCCEventListener;

import java.awt.event.ActionEvent;

import javax.swing.event.TableModelEvent;

/**
 * Removes rows from the transfer list.  Running transfers are disconnected.
 */
final class RemoveAction extends ObjexcelAbstractAction
{
	void removeRows(int selectedRows[])
	{
		int sz = owner.transfers.size();
		// With no transfers, nothing is removed and no table event is sent.
		if (sz<1) return;

		int j=0;
		for(int i=selectedRows.length-1; i>-1; --i)
		{
			// Selected indices at or past the current size are skipped.
			if(selectedRows[i] < sz)	//valid index
			{
				if(i>j) i= j;	//remove once
				Object[] row = (Object[])owner.transfers.elementAt(selectedRows[i]);
				DCCConnection conn = (DCCConnection)row[FileTransferPanel.CONNECTION_COLUMN];
				DCCEventListener l = (DCCEventListener)row[FileTransferPanel.LISTENER_COLUMN];
				if (null!=l) conn.removeDCCEventListener(l);
				if (conn.isConnected()) conn.disconnect();
				owner.transfers.removeElementAt(selectedRows[i]);
			}
		}

		// Selection resets to row 0 only when rows remain, because selecting in an empty table
		// would fail.
		if (owner.transfers.size()>0) owner.transferTable.setRowSelectionInterval(0,0);
		owner.transferTableModel.tableChanged(new TableModelEvent(owner.transferTableModel));
	}

	public void performAction(ActionEvent actionevent)
	{
		removeRows(owner.transferTable.getSelectedRows());
	}

	public boolean isEnabled()
	{
		// Disabled with an empty list or no selection; otherwise the default tooltip is restored.
		if(owner.transfers.size() < 1)
			return updateStatus(false, "Disabled: no data");
		if(owner.transferTable.getSelectedRows().length < 1)
			return updateStatus(false, "Disabled: no rows selected");
		return resetTooltip();
	}

	final FileTransferPanel owner;

	RemoveAction(FileTransferPanel filetransferpanel)
	{
		super("Remove", Images.instance.iCut, "Remove this file, will interrupt any transfers", ToolbarManager.mnemonicChars[ToolbarManager.REMOVE_FILE], ToolbarManager.keyStrokes[ToolbarManager.REMOVE_FILE]);
		owner = filetransferpanel;
	}
}
