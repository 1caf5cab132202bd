/*
 * Sends a join for the room name most recently set from the room list. It is disabled when no room
 * is set, or when an open chat window for that room has not been parted.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class JoinRoomAction extends ObjexcelAbstractAction
{
	String roomName;
	String lowerRoomName;
	public void performAction (ActionEvent a)
	{
		Context.instance.controller.getSender ().sendJoin (roomName);
	}

	void setRoomName (String name)
	{
		this.roomName = name;
		// The lowercase copy is the key used to look the room up in Context.rooms. The name must
		// not be null here.
		lowerRoomName = name.toLowerCase ();
		updateStatus();
	}

	JoinRoomAction ()
	{
		super ("Join Room", Images.instance.iEnter,
			null,
			ToolbarManager.mnemonicChars[ToolbarManager.JOIN_ROOM],
			ToolbarManager.keyStrokes[ToolbarManager.JOIN_ROOM]);
		addRule (ToolbarManager.getInstance().disabledRule);
	}

	public boolean isEnabled ()
	{
		if (roomName == null || roomName.length () < 1) {
			return updateStatus (false, "Disabled: no room selected");
		}
		ChatWindow chatWin = (ChatWindow)Context.instance.rooms.get (lowerRoomName);
		// A window that exists but has been parted still allows rejoining.
		if (chatWin != null && ! chatWin.parted) {
			return updateStatus (false, "Disabled: You are already in this room");
		}
		return updateStatus (true, "Enter " + roomName);
	}
}
