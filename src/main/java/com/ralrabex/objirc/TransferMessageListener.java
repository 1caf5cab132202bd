/*
 * Forwards each incoming DCC SEND offer to the file transfer panel. Only sender, file name, size,
 * address and port are passed on, and the other message details are dropped.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

import java.util.Hashtable;

final class TransferMessageListener extends IRCMessageAdapter
{
	final FileTransferPanel owner;
	public void onCTCPDCCSend (IRCMessage msg, boolean ignored, String sender,
								Hashtable connectInfo, String fileName, long fileSize,
								int address, int port)
			throws Exception
	{
		owner.receiveFile (sender, fileName, fileSize, address, port);
	}

	TransferMessageListener (FileTransferPanel ftp)
	{
		this.owner = ftp;
	}

}
