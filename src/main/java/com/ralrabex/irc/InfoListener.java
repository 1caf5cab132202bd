/*
 * Callback interface for text meant for display; each add method passing an int type uses one of
 * the nine constants 0 to 8 to mark it as server info, client info, message, error, fatal,
 * outgoing command, action, enter or exit.
 */
package com.ralrabex.irc;

public interface InfoListener {
	public static final int SERVERINFO = 0;
	public static final int OBJIRCINFO = 1;
	public static final int MSG = 2;
	public static final int ERROR = 3;
	public static final int FATAL = 4;
	public static final int OUTGOINGCOMMAND = 5;
	public static final int ACTION = 6;
	public static final int ENTER = 7;
	public static final int EXIT = 8;

	public void addMsg(String msg, int type);

	public void addEmphasisMsg(String msg, int type);

	public void onUserInput();

	public void addMsgEx(String channel, String msg, int type);

	public void addPrivMsg(String nick, String msg);

	public void addNotice(String noticer, String msg);

	public void addAction(String actioner, String action);
}
