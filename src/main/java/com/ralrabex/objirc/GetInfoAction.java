/*
 * Opens the user info panel for the selected nick, requests that user's info from the server and
 * selects the panel on the desktop. Its enabled state and tooltip follow from whether a nick is
 * set.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class GetInfoAction extends ObjexcelAbstractAction
{
	String nick;

	public void performAction (ActionEvent evt)
	{
		UserInfoPanel uip = UserInfoPanel.getOrCreatePanel (nick, true);
		// The panel's index is taken before the request goes out and is then used to select it.
		int pos = Context.instance.desktop.getComponentIndex (uip);
		Context.instance.controller.getSender ().sendGetInfo (nick);
		Context.instance.desktop.setSelectedComponent (pos, true);
	}

	void setNick (String nick)
	{
		this.nick = nick;
		// This recomputes the enabled state, so the action switches on or off with each nick
		// change.
		updateStatus();
	}

	GetInfoAction ()
	{
		super ("Get Info", Images.instance.iInform,
			null,
			ToolbarManager.mnemonicChars[ToolbarManager.GET_INFO],
			ToolbarManager.keyStrokes[ToolbarManager.GET_INFO]);
		addRule (ToolbarManager.getInstance().disabledRule);
	}

	public boolean isEnabled ()
	{
		// A null or empty nick disables the action. The string passed to updateStatus becomes the
		// explanation shown.
		if (nick == null || nick.length () < 1) {
			return updateStatus (false, "Disabled: no user selected");
		}
		return updateStatus (true, "Fetch information about " + nick);
	}

}
