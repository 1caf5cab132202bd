/*
 * Adds the nick last given to setNick to the user favorites when the action is performed.
 * isEnabled reports enabled only once setNick has stored a non-empty nick, and then builds a
 * status text that names it.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class AddUserFavoriteAction extends ObjexcelAbstractAction
{
	final ToolbarManager owner;
	String nick;

	public void performAction(ActionEvent ae)
	{
		FavoritesManager.getInstance().addUserFavorite(nick);
	}

	void setNick(String nick)
	{
		this.nick = nick;
		updateStatus();
	}

	AddUserFavoriteAction(ToolbarManager owner)
	{
		super("Add user to favorites", 
			Images.instance.iUser, null, 
			ToolbarManager.mnemonicChars[ToolbarManager.addFavoriteIndex],
			ToolbarManager.keyStrokes[ToolbarManager.addFavoriteIndex]
		);
		this.owner = owner;
	}

	public boolean isEnabled()
	{
		// A null nick and an empty nick are treated the same way, and both disable the action.
		if ((nick != null) && (nick.length() >= 1))
		{
			String m = "Add " + nick + " to favorites";
			return updateStatus(true, m);
		} else {
			return updateStatus(false, "Disabled: no user selected");
		}
	}
}
