package com.ralrabex.irc;

/**
 * Minimal Ident server implementation. The username is taken from the system
 * property com.ralrabex.identd.user.name or, failing that, from the user.name
 * property.
 */
public final class IdentD {

	public static String PROP_IDENTD_NAME = "com.ralrabex.identd.user.name";

	Thread thread;

	IRCController controller;

	static final int IDENT_PORT = 113;
	static final String IDENT_TYPE = "USERID";

	volatile boolean running = false;

	/**
	 * Only the first switch to true starts the listener thread; later toggles flip the flag but
	 * never start a second thread; the flag is volatile, so the listener sees each flip.
	 */
	public void setRunning(final boolean running) {
		if (running == this.running) {
			return;
		}
		this.running = running;
		if (!this.running) {
			return;
		}
		if (null != thread) {
			return;
		}
		thread = new Thread(new IdentListener(this), "IdentD");
		// Daemon so the ident listener never keeps the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	public static String getUser() {
		String user = System.getProperty(IdentD.PROP_IDENTD_NAME);
		// An empty property counts as unset, falling back to user.name.
		if (null == user || 0 == user.length()) {
			user = System.getProperty("user.name");
		}
		return user;
	}

	public IdentD(final IRCController controller) {
		this.controller = controller;
	}
}
