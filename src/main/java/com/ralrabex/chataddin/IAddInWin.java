/*
 * Window handle given to add-ins for showing messages, notices, actions and private messages, for
 * sending commands, and for telling room, query, status and add-in windows apart.
 */
package com.ralrabex.chataddin;

import com.ralrabex.irc.Sender;

public interface IAddInWin {

	public void addNotice(String noticeTarget, String message);

	public void addMsg(String message, int type);

	/**
	 * Icon codes 0 through 8; as interface fields they are implicitly public, static and final.
	 */
	public static int ICON_SERVERINFO = 0;

	public static int ICON_OBJIRCINFO = 1;

	public static int ICON_MSG = 2;

	public static int ICON_ERROR = 3;

	public static int ICON_FATAL = 4;

	public static int ICON_OUTGOINGCOMMAND = 5;

	public static int ICON_ACTION = 6;

	public static int ICON_ENTER = 7;
	
	public static int ICON_EXIT = 8;

	/**
	 * 
	 * @param fromNick (set to null to use own nickname)
	 * @param message
	 */
	public void addPrivMsg(String fromNick,String message);

	public boolean isRoomWindow();

	public void removeAddInInputListener(IAddInInputListener addInInputListener);

	public boolean isQueryWindow();

	public Sender getSender();

	public void sendCommand(String cmd);

	public void addEmphasisMsg(String message,int icon);

	public boolean isAddInWindow();

	public void addAction(String fromNick,String message);

	public String getLowerTarget();

	public String getTarget();

	public boolean isStatusWindow();

	public void addAddInInputListener(IAddInInputListener addInInputListener);

	public void addMsgEx(String nick, String message, int image);

}
