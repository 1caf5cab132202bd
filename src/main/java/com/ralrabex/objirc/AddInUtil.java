/*
 * Lazily created singleton that implements the add-in utility interface by passing each file
 * offer, with its nick, to the file transfer panel's singleton.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInUtil;

import java.io.File;

final class AddInUtil implements IAddInUtil {

	static AddInUtil instance = new AddInUtil();

	static AddInUtil getInstance() {

		if (instance == null) {
			instance = new AddInUtil();
		}
		return instance;
	}

	public void offerFile(final String nick, final File file) {

		FileTransferPanel.getInstance().offerFile(nick, file);

	}
}
