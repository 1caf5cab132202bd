/*
 * Connects to the server chosen in a server dialog once its OK action fires. The dialog's server
 * edits are saved first, then the port text is parsed. A bad port beeps, shows an error and leaves
 * the dialog open. A valid port hides the dialog and hands host and port to ToolbarManager to
 * join.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.util.Util;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
*	OK action of the profile editor: saves any server changes and connects to the selected server.
*/
final class ConnectAction extends ObjexcelAbstractAction
{
	final ServerConnectDialog owner;
	public void performAction (ActionEvent evt)
	{
		// Saving runs before the port is checked, so edits are kept even when the port later fails
		// to parse.
		owner.saveOrDeleteServer (true, false);
		int portNumber;
		try {
			// Non-numeric text such as "abc", or an empty field, throws NumberFormatException
			// here.
			portNumber = new Integer (owner.portField.getText ()).intValue ();
		} catch (java.lang.NumberFormatException ex) {
			Toolkit.getDefaultToolkit ().beep ();
			Util.getInstance ().showOptionDialog (SwingUtilities.getAncestorOfClass (
				Frame.class,
				owner),
				ex.toString (), "Invalid Port", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
				null, null, null);
			return;
			}
		// The dialog is hidden only after the port has parsed.
		owner.dialog.setVisible (false);
		ToolbarManager.joinServerWithSettings (owner.serverField.getText (), portNumber, true);
	}

	ConnectAction (ServerConnectDialog pe)
	{
		super ("OK", Images.instance.iCheck,
		"Connect to the selected server, save any server changes",
		ToolbarManager.mnemonicChars[ToolbarManager.OK],
		ToolbarManager.keyStrokes[ToolbarManager.OK]);
		this.owner = pe;
	}

}
