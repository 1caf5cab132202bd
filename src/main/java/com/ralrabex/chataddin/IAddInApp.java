package com.ralrabex.chataddin;

import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.irc.Sender;
import com.ralrabex.objirc.RoomOccupants;
import com.ralrabex.util.ZipClassLoader;

import java.io.File;
import java.util.Enumeration;

/**
 * Interface to objirc's functionality that addins have access to
 * 
 */
public interface IAddInApp {

	/**
	 * Facade over the client that addins use instead of reaching into the client directly.
	 */
	public IAddInUtil getAddInUtil();

	public String getCommandLine();

	public IAddInWin getStatusWindow();

	public IAddInWin getRoomWindow(String target);

	public void addIRCMessageListener(IRCMessageListener ml);

	public Sender getSender();

	public Enumeration getRoomWindows();

	public Enumeration getChatWindows();

	/**
	 * Create a user window (similar to query window)
	 * @param name name of addinwin 
	 * @param target initiator of the query
	 */
	public IAddInWin createAddInWindow(String name, String target);

	/**
	 * The key is the lower-cased nick.
	 */
	public IAddInWin getChatWindow(String lowerNick);

	/**
	 * Occupants of the named room.
	 */
	public RoomOccupants getRoomOccupants(String roomName);

	public void removeIRCMessageListener(IRCMessageListener ml);

	public IChatAddIn getChatAddIn();

	/**
	 * Unloads the addin this app was handed to.
	 */
	public void unload();

	public String getNick();

	public File getRootDir();

	/**
	 * The loader the addin's classes came from.
	 */
	public ZipClassLoader getClassLoader();

}
