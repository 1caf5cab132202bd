/*
 * Adapts one chat tab to the add-in window interface. The constructor keeps the first non-null tab
 * it is given, together with that tab's message panel and component. Each output call first
 * highlights the tab, then writes straight to the status panel's message panel or else routes
 * through ChatRegistry with the room name or nick. Input listeners are recorded in a table and
 * attached to whichever input panel the tab owns, so adds and removes must pair up. close runs
 * only once: it notifies and detaches every listener, and removes a console tab from the desktop.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.irc.Sender;
import com.ralrabex.util.Debug;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

final class AddInWindow implements IAddInWin {

	/**
	 * Set by the first close so a second call returns at once.
	 */
	boolean closed;

	/**
	 * Keys are the registered listeners and every value is listenerMarker, so the table acts as a
	 * set; remove returns null for a listener that was never added.
	 */
	private Hashtable listeners = new Hashtable();

	static final Object listenerMarker = new Object();

	/**
	 * The wrapped tab itself, used by selectTab to find its index on the desktop.
	 */
	JComponent component;

	private ConsoleTab addInTab;

	private MessagePanel messagePanel;

	private ServerStatusPanel statusWindow;

	private ChatWindow roomWindow;

	private PrivateChatPanel queryWindow;

	public void addNotice(final String nick, final String text) {
		// A status tab writes to its own panel; any other tab is routed with the room name, which
		// is null outside a room.
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addNotice(nick, text);
		else
			ChatRegistry.instance.routeNotice(messagePanel, component, roomWindow != null ? roomWindow.roomName : null,
					nick, text);

	}

	public void addMsg(final String text, final int color) {
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addMsg(text, color);
		else
			ChatRegistry.instance.routeMsg(messagePanel, component, roomWindow != null ? roomWindow.roomName : null,
					queryWindow != null ? queryWindow.nick : null, text, color);

	}

	public void addPrivMsg(String nick, final String text) {
		// A null nick marks the text as the local user's own, so the controller's current nick is
		// used in its place.
		if (nick == null)
			nick = Context.instance.controller.getNick();
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addPrivMsg(nick, text);
		else
			ChatRegistry.instance.routePrivMsg(messagePanel, component, roomWindow != null ? roomWindow.roomName
					: null, nick, text);

	}

	public boolean isRoomWindow() {
		if (roomWindow == null)
			return false;
		return true;
	}

	public void removeAddInInputListener(final IAddInInputListener listener) {

		// An unknown listener only produces a message in color 3 in this window; no input panel is
		// touched.
		if (listeners.remove(listener) == null) {
			addMsg("No such input listener", 3);
		} else if (roomWindow != null)
			roomWindow.inputPanel.removeListener(listener);
		else if (statusWindow != null)
			statusWindow.inputPanel.removeListener(listener);
		else if (queryWindow != null)
			queryWindow.chatInput.removeListener(listener);
		else if (addInTab != null)
			addInTab.inputPanel.removeListener(listener);

	}

	public boolean isQueryWindow() {
		if (queryWindow == null)
			return false;
		return true;
	}

	public Sender getSender() {
		// A private chat with a live DCC link sends over that link; every other case uses the
		// server connection's sender.
		if (queryWindow != null && queryWindow.dccConnection != null && queryWindow.dccConnection.isConnected())
			return queryWindow.dccConnection.getSender();
		return Context.instance.controller.getSender();
	}

	void selectTab() {
		// The tab is marked through highlightComponent only when another tab is selected; the
		// selected tab is left as it is.
		int n = Context.instance.desktop.getComponentIndex(component);
		if (Context.instance.desktop.getSelectedIndex() != n)
			Context.instance.desktop.highlightComponent(n, true);
	}

	public void sendCommand(final String cmd) {
		// Commands are handled as if typed in this tab; status and console tabs fall back to the
		// main message area, which is passed true as its third argument.
		if (queryWindow != null)
			queryWindow.onUserInput(this, cmd);
		else if (roomWindow != null)
			roomWindow.onUserInput(this, cmd);
		else
			Context.instance.messageArea.onUserInput(this, cmd, true);

	}

	public void addEmphasisMsg(final String text, final int color) {
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addEmphasisMsg(text, color);
		else
			ChatRegistry.instance.routeEmphasisMsg(messagePanel, component,
					roomWindow != null ? roomWindow.roomName : null, queryWindow != null ? queryWindow.nick : null,
					text, color);

	}

	public boolean isAddInWindow() {
		if (addInTab == null)
			return false;
		return true;
	}

	public void addAction(final String nick, final String text) {
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addAction(nick, text);
		else
			ChatRegistry.instance.routeAction(messagePanel, component, roomWindow != null ? roomWindow.roomName : null,
					nick, text);

	}

	void close() {
		if (closed)
			return;
		closed = true;
		for (Enumeration e = listeners.keys(); e.hasMoreElements();) {
			IAddInInputListener listener = null;
			try {
				listener = (IAddInInputListener) e.nextElement();
				// Each listener hears that the window is closing before it is detached from the
				// input panel.
				listener.onWindowClosed(this);
			} catch (Exception x) {
				Context.instance.controller.postMessage(Debug.getErrorDetail("Error while closing window", x), 5);
				// A listener that throws is logged and still detached, and the remaining
				// listeners still run.
			}
			removeAddInInputListener(listener);
		}
		// Only console tabs are removed from the desktop here; the other tab kinds stay on it.
		if (addInTab != null) {
			int n = Context.instance.desktop.getComponentIndex(addInTab);
			Context.instance.desktop.removeComponent(n);
		}

	}

	AddInWindow(final PrivateChatPanel queryWindow, final ChatWindow roomWindow, final ServerStatusPanel statusWindow,
			final ConsoleTab addInTab) {

		super();

		// Precedence is query, then room, then status, then console, and later arguments are
		// ignored; if every argument is null, messagePanel and component stay null.
		if (queryWindow != null) {
			this.queryWindow = queryWindow;
			this.messagePanel = this.queryWindow.messagePanel;
			this.component = this.queryWindow;
		} else if (roomWindow != null) {
			this.roomWindow = roomWindow;
			this.messagePanel = this.roomWindow.messagePanel;
			this.component = this.roomWindow;
		} else if (statusWindow != null) {
			this.statusWindow = statusWindow;
			this.messagePanel = statusWindow.messagePanel;
			this.component = this.statusWindow;
		} else if (addInTab != null) {
			this.addInTab = addInTab;
			this.messagePanel = this.addInTab.messagePanel;
			this.component = this.addInTab;
		}
	}

	/**
	 * Falls through to addInTab.name, so a window built with all-null arguments throws here.
	 */
	public String getLowerTarget() {
		if (roomWindow != null)
			return roomWindow.roomKey;
		else if (queryWindow != null)
			return queryWindow.key;
		else if (statusWindow != null)
			return "server";
		else
			return addInTab.name.toLowerCase();
	}

	public String getTarget() {
		// Display-cased name: status and console tabs both give "Server", unlike getLowerTarget,
		// which uses the console tab's own name.
		if (roomWindow != null)
			return roomWindow.roomName;
		else if (queryWindow != null)
			return queryWindow.nick;
		else
			return "Server";
	}

	public boolean isStatusWindow() {
		if (statusWindow == null)
			return false;
		return true;
	}

	public void addAddInInputListener(final IAddInInputListener listener) {

		// Adding the same listener twice still leaves a single table entry, so one remove clears
		// it from the table.
		listeners.put(listener, listenerMarker);
		if (roomWindow != null)
			roomWindow.inputPanel.addListener(this, listener);
		else if (statusWindow != null)
			statusWindow.inputPanel.addListener(this, listener);
		else if (queryWindow != null)
			queryWindow.chatInput.addListener(this, listener);
		else if (addInTab != null)
			addInTab.inputPanel.addListener(this, listener);

	}

	public void addMsgEx(final String from, final String msg, final int notReallyUsed) {
		// Routed like addMsg, except that no query nick is passed and the third value goes through
		// unchanged.
		selectTab();
		if (statusWindow != null)
			statusWindow.messagePanel.addMsgEx(from, msg, notReallyUsed);
		else
			ChatRegistry.instance.routeMsgEx(messagePanel, component, roomWindow != null ? roomWindow.roomName : null,
					from, msg, notReallyUsed);

	}
}
