/*
 * Menu action that opens its URL through Util's showURL when performed; the tooltip reads "Go to"
 * followed by the URL, and the description, icon, mnemonic and key stroke pass straight to the
 * base action.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

final class UrlAction extends ObjexcelAbstractAction {

	final MainMenu owner;

	String url;

	public void performAction(final ActionEvent ae) {

		Util.getInstance().showURL(url);

	}

	UrlAction(final MainMenu owner, final String desc, final String url, final Icon icon, final char mnemonic,
			final KeyStroke keyStroke) {

		super(desc, icon, "Go to " + url, mnemonic, keyStroke);
		this.owner = owner;
		this.url = url;
	}

}
