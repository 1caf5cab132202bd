package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.irc.DCCConnection;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Accepts a file offer that was not accepted (for example because the file already exists) under
 * a name the user chooses.
 */
final class SaveAsAction extends ObjexcelAbstractAction
{
	/**
	 * Cancelling the file dialog leaves the row and its connection as they were.
	 */
	public void performAction(ActionEvent actionevent)
	{
		// This relies on isEnabled having passed. With no selection, getSelectedRow gives -1 and
		// elementAt throws.
		int row = owner.transferTable.getSelectedRow();
		Object[] data = (Object[])owner.transfers.elementAt(row);
		DCCConnection conn = (DCCConnection)data[FileTransferPanel.CONNECTION_COLUMN];
		File[] files = Util.getInstance().selectFiles(owner,
			"Save the file from " + data[FileTransferPanel.WHO_COLUMN] + " as",
			conn.getFile(),
			Util.SFMODE_FILES_ONLY,
			false,
			"Save"
		);
		if (files.length < 1)
			return;

		// The file and row are updated before connect, so the table shows the new name and
		// "Connecting..." first.
		conn.setFile(files[0]);
		data[FileTransferPanel.FILE_COLUMN] = files[0].getName();
		data[FileTransferPanel.STATUS_COLUMN] = "Connecting...";
		owner.transferTableModel.rowUpdated(row);
		conn.connect();
	}

	/**
	 * Enabled for one selected row whose transfer has not started; sent files and accepted offers
	 * start at once.
	 */
	public boolean isEnabled()
	{
		if(owner.transfers.size() < 1)
			return updateStatus(false, "Disabled: no data");
		int[] rows = owner.transferTable.getSelectedRows();
		// A selected row past the end of transfers also disables the action.
		if(rows.length != 1 || rows[0] >= owner.transfers.size())
			return updateStatus(false, "Disabled: select one file offer");
		Object[] data = (Object[])owner.transfers.elementAt(rows[0]);
		if(((DCCConnection)data[FileTransferPanel.CONNECTION_COLUMN]).wasStarted())
			return updateStatus(false, "Disabled: this transfer has already started");
		return resetTooltip();
	}

	final FileTransferPanel owner;

	SaveAsAction(FileTransferPanel filetransferpanel)
	{
		super("Save As...", Images.instance.iSave, "Accept this file under another name", 'S', null);
		owner = filetransferpanel;
	}
}
