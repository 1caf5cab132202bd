package com.ralrabex.objirc;

import com.ralrabex.dynamiccontent.BlankContentServer;
import com.ralrabex.dynamiccontent.DynamicContentServer;

import java.applet.Applet;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Loads the banner content of the main panel. run() does the loading on this thread and queues
 * itself on the event thread, where it rebuilds the layout and starts the news ticker applet.
 */
final class DynamicContentLoader extends Thread
{
	final MainPanel owner;

	/**
	 * updaterThread is cleared only once the layout holds the new component, so the target name
	 * reaches the server only from then on.
	 */
	public void run ()
	{
		// The same object runs twice: first on its own thread, then on the event thread via
		// invokeLater; this check picks the part.
		if (SwingUtilities.isEventDispatchThread ()) {
			owner.rebuildLayout ();
			Object applet = owner.contentServer.getProperty (DynamicContentServer.SEVENAMNEWSAPPLET);
			if (applet instanceof Applet) {
				AppletHolder.getInstance ().startApplet ((Applet)applet,
					(Hashtable)owner.contentServer.getProperty (DynamicContentServer.SEVENAMNEWSPARAMETERS));
			}
			owner.updaterThread = null;
			return;
		}
		DynamicContentServer server = new BlankContentServer ();
		server.setDynamicContentHost (new ContextPropertyHost (owner));
		owner.contentServer = server;
		owner.topComponent = server.createComponent ();
		owner.layoutPending = true;
		// Queued as a Runnable only; the thread is not started again.
		SwingUtilities.invokeLater (this);
	}

	DynamicContentLoader (MainPanel owner)
	{
		super ("DynamicContentLoader");
		this.owner = owner;
		// Daemon, so the JVM can exit while loading is still running.
		setDaemon (true);
	}
}
