package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.event.TableModelEvent;

/**
 * Removes the rows whose connection has ended. DccTransferListener clears a row's listener when
 * its connection terminates, so such rows have none.
 */
final class ClearTransfersAction extends ObjexcelAbstractAction
{
	public void performAction(ActionEvent actionevent)
	{
		// Runs from the end so removing an element does not shift the ones still to be checked.
		for(int i=owner.transfers.size()-1; i>-1; --i)
		{
			if(((Object[])owner.transfers.elementAt(i))[FileTransferPanel.LISTENER_COLUMN] == null)
				owner.transfers.removeElementAt(i);
		}
		// One whole-table change event follows all removals, rather than one per row.
		owner.transferTableModel.tableChanged(new TableModelEvent(owner.transferTableModel));
	}

	/**
	 * Enabled while at least one transfer has ended.
	 */
	public boolean isEnabled()
	{
		// Stops at the first ended transfer found.
		for(int i=owner.transfers.size()-1; i>-1; --i)
		{
			if(((Object[])owner.transfers.elementAt(i))[FileTransferPanel.LISTENER_COLUMN] == null)
				return resetTooltip();
		}
		return updateStatus(false, "Disabled: no finished transfers");
	}

	final FileTransferPanel owner;

	ClearTransfersAction(FileTransferPanel filetransferpanel)
	{
		super("Clear", Images.instance.iBox, "Remove the finished transfers from the list", 'l', null);
		owner = filetransferpanel;
	}
}
