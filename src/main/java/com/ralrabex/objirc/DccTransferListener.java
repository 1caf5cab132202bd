/*
 * Keeps one row of the file transfer table current for a single DCC transfer. The panel finds the
 * row by this listener's identity through indexOfListener. Each callback edits that row's Object
 * array in place and then calls rowUpdated so the table repaints. onDCCStarted must run before any
 * progress event, because it stores the start time that the rate calculation reads back from
 * SPARE_COLUMN.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.DCCEvent;
import com.ralrabex.irc.DCCEventListener;

import java.math.BigDecimal;

import javax.swing.BoundedRangeModel;

final class DccTransferListener implements DCCEventListener
{
	public void onDCCEvent (DCCEvent evt) throws Exception
	{
	}

	final FileTransferPanel owner;
	public void onDCCStarted (DCCEvent evt) throws Exception
	{
		int row = owner.indexOfListener (this);
		Object [] data = (Object [])owner.transfers.elementAt (row);
		data [FileTransferPanel.STATUS_COLUMN] = "Started";
		owner.transferTableModel.rowUpdated (row);
		// The start time goes in the spare column and is read back by onDCCFileProgress.
		data [FileTransferPanel.SPARE_COLUMN] = new Long (System.currentTimeMillis ());
	}

	public void onDCCInfo (DCCEvent evt, String message) throws Exception
	{
		int row = owner.indexOfListener (this);
		Object [] data = (Object [])owner.transfers.elementAt (row);
		String oldMessage = (String)data [FileTransferPanel.MESSAGE_COLUMN];
		// The message column must already hold a String, not null. New text goes in front, so "b"
		// then "a" gives "a; b".
		if (oldMessage.length () > 0) {
			message = message + "; " + oldMessage;
		}
		data [FileTransferPanel.MESSAGE_COLUMN] = message;
		owner.transferTableModel.rowUpdated (row);
	}

	public void onDCCFileProgress (DCCEvent evt, int byteCount) throws Exception
	{
		int row = owner.indexOfListener (this);
		Object [] data = (Object [])owner.transfers.elementAt (row);
		BoundedRangeModel brm = (BoundedRangeModel)data [FileTransferPanel.PROGRESS_COLUMN];
		brm.setValue (byteCount);
		// Integer division truncates, so 1500 bytes shows as 1.
		String s = (byteCount / 1024) + "/" + (brm.getMaximum () / 1024) + "Kb";
		data [FileTransferPanel.SIZE_COLUMN] = s;
		Long startTimeMillis = (Long)data [FileTransferPanel.SPARE_COLUMN];
		// The cast applies to the difference before dividing, so sec is whole seconds of elapsed
		// time.
		int sec = (int)(System.currentTimeMillis () - startTimeMillis.longValue ()) / 1000;
		// avoid dividing by zero during the first second of the transfer
		if (sec < 1) {
			sec = 1;
		}
		// Example: 204800 of 1048576 bytes after 4 s gives "200.0/1024.0 Kb (51.2 Kb per second)";
		// in the first second the rate is simply bytes/1000.
		BigDecimal
			// sec is the elapsed time in seconds; the rate is divided by 1000
			bpsRate =new BigDecimal ((float)byteCount / (float)sec / 1000.0f),
			// these are in kb
			totalBytes = new BigDecimal ((float)brm.getMaximum () / 1024.0f),
			doneBytes = new BigDecimal ((float)brm.getValue () / 1024.0f);
		bpsRate = bpsRate.setScale (1, BigDecimal.ROUND_HALF_DOWN);
		totalBytes = totalBytes.setScale (1, BigDecimal.ROUND_HALF_DOWN);
		doneBytes = doneBytes.setScale (1, BigDecimal.ROUND_HALF_DOWN);
		s = doneBytes + "/" + totalBytes + " Kb (" + bpsRate + " Kb per second)";
		data [FileTransferPanel.ANNOTATION_COLUMN] = s;
		owner.transferTableModel.rowUpdated (row);
	}

	public void onDCCMsg (DCCEvent evt, String message) throws Exception
	{
	}

	public void onDCCTerminated (DCCEvent evt) throws Exception
	{
		int row = owner.indexOfListener (this);
		Object [] data = (Object [])owner.transfers.elementAt (row);
		data [FileTransferPanel.STATUS_COLUMN] = "Finished";
		// The connection stops reporting to the listener held in this row, and the cell is
		// cleared.
		DCCEventListener del = (DCCEventListener)data [FileTransferPanel.LISTENER_COLUMN];
		((DCCConnection)data [FileTransferPanel.CONNECTION_COLUMN]).removeDCCEventListener (
			del);
		data [FileTransferPanel.LISTENER_COLUMN] = null;
		owner.transferTableModel.rowUpdated (row);
	}

	DccTransferListener (FileTransferPanel ftp)
	{
		this.owner = ftp;
	}

}
