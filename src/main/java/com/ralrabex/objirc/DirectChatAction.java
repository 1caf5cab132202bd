/*
 * Action that is enabled only while a nick is set and that user has no direct chat with a DCC
 * connection in Context.instance.directChats. Performing it opens the user's private chat panel
 * through openChat, starts a DCC chat on it and selects it on the desktop.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

/**
 * Action that starts a direct (DCC) chat with the selected user.
 */
final class DirectChatAction extends ObjexcelAbstractAction
{
	/**
	 * The lower-cased nick is the key into Context.instance.directChats, so lookups ignore case.
	 */
	String lowerNick;
	String nick;

	public void performAction(ActionEvent actionevent)
	{
		// The desktop tab is looked up by component index after the panel is opened, so it must
		// already have been added to the desktop.
		PrivateChatPanel chatdcc = PrivateChatPanel.openChat(nick, true);
		chatdcc.startDccChat();
		int i = Context.instance.desktop.getComponentIndex(chatdcc);
		Context.instance.desktop.setSelectedComponent(i, true); 
	}

	void setNick(String s)
	{
		// s must not be null, because toLowerCase is called on it; the enabled state is recomputed
		// at once.
		nick = s;
		lowerNick = s.toLowerCase();
		updateStatus();
	}

	DirectChatAction()
	{
		super("Direct Chat (DCC)", Images.instance.iDirectChat, null, ToolbarManager.mnemonicChars[ToolbarManager.DIRECT_CHAT], ToolbarManager.keyStrokes[ToolbarManager.DIRECT_CHAT]);
		addRule(ToolbarManager.getInstance().disabledRule);
	}

	public boolean isEnabled()
	{
		// A null or empty nick disables the action.
		if(nick == null || nick.length()<1)
			return updateStatus(false, "Disabled: no user selected");
		PrivateChatPanel chatdcc = (PrivateChatPanel)Context.instance.directChats.get(lowerNick);
		// A panel without a dccConnection still allows a new DCC start.
		if(chatdcc!=null && chatdcc.dccConnection!=null)
			return updateStatus(false, "Disabled: Already in a direct chat with "+nick);
		return updateStatus(true, "Start a private chat with "+nick+" without going through the IRC server");
	}
}
