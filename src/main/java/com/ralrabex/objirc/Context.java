/*
 * Holds the client's shared state as a singleton: the frame, an optional applet, the IRC
 * controller, open windows keyed by name, and the option store. getOption checks saved properties
 * first, then defaults, and answers the version keys directly, so both tables must be set before
 * buildGui or any other option read. The constructor fixes the home directory. buildGui then
 * builds the window from options. shutdown drops references, disposes the frame and exits the JVM.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.MDIPane;
import com.ralrabex.gui.MDIPaneUI;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCController;
import com.ralrabex.irc.IdentD;
import com.ralrabex.irc.Sender;
import com.ralrabex.util.Debug;
import com.ralrabex.util.Util;
import com.ralrabex.util.csg3ReflImpl;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

final public class Context
implements PropertyKeys
{
	/**
	 * The constructor assigns this, so the most recently created Context wins; getInstance creates
	 * one only when none exists, and shutdown sets it back to null.
	 */
	static Context instance;

	Debug.OutputFinalizer outputFinalizer;
	static final String VERSION = "4 Beta 2";
	static final Integer BETA_VERSION = new Integer(2);
	static final Integer MAJOR_VERSION = new Integer(4);

	JApplet applet;

	IRCColorText colorText;

	MainPanel mainPanel;
	IRCController controller;
	ToolbarManager actionManager;
	RegisterDialog dialogManager;

	boolean showLogin = false;

	/**
	 * Saved user values; defaults holds the fallback for any key missing here.
	 */
	Hashtable properties;
	Hashtable attributes;
	Hashtable defaults;
	Hashtable directChats;			//Active DCC chats
	Hashtable rooms;			//Open room windows by lower-case name
	Hashtable userInfoPanels;		//User info windows by lower-case nick
	AppletHolder appletHolder;
	FileTransferPanel transfers;		//DCC file transfers

	OptionsPanel optionsPanel;
	ServerConnectDialog connectDialog;
    RoomListPanel roomListPanel;

	MainMenu mainMenu;

	Hashtable cache;
	File homeDir;
	
	ServerStatusPanel messageArea;
	MDIPane desktop;
	JFrame frame;

	Vector components;
	IdentD identD;

	boolean shuttingDown;



	public synchronized String getLocalHostName()
	{
		// The local host name comes from option "u" only while "v" is true; with the default FALSE
		// this returns null.
		Boolean sub = (Boolean)getOption("v");
		if (sub==null || !sub.booleanValue()) return null;
		return (String)instance.getOption("u");
	}
	
	File resolveFile(String s)
	{
		return new File(homeDir, s);
	}

	void buildGui()
	{
		Object refObj;
		// The look and feel is switched only when its name differs from the current one; if
		// switching fails, the current one stays.
		String laf = (String)getOption("az");
		if (laf!=null) {
			if (    !UIManager.getLookAndFeel().getName().equals(laf))
			{
				try {	csg3ReflImpl.setLookAndFeel(laf); } catch (Exception e) {}
			}
		}

		if(UIManager.getLookAndFeel().getName().equals("Metal"))
		{
			// Style 0 is plain, so under Metal these three component kinds use plain 12-point
			// Dialog.
			FontUIResource fontuiresource = new FontUIResource("Dialog", 0, 12);
			UIManager.getDefaults().put("Label.font", fontuiresource);
			UIManager.getDefaults().put("CheckBox.font", fontuiresource);
			UIManager.getDefaults().put("ComboBox.font", fontuiresource);
		}

		frame = new JFrame("Objirc Chat");
		Images.getInstance();
		if (Images.instance.iSpeech!=null) frame.setIconImage(Images.instance.iSpeech.getImage());

		frame.getAccessibleContext().setAccessibleDescription("Objirc Chat, an IRC Client");
		// Only a standalone run gets the window close handler.
		if (applet==null)
		{
			frame.addWindowListener(new WindowCloseHandler(this));
		}
		else
		{
			applet.getContentPane().add(frame);
		}
		controller = new IRCController();

		MainPanel.getInstance();

		// PROPREGISTERED defaults to FALSE, so the register dialog appears until a true value is
		// saved.
		refObj = (Boolean)getOption("PROPREGISTERED");
		if(!((Boolean) (refObj)).booleanValue())
		{
			RegisterDialog.getInstance();
		}

		if(showLogin)
			OptionsPanel.showDialog(frame);

		ServerStatusPanel.getInstance();
		// Runs the rejoin action once at startup with no event.
		ToolbarManager.getInstance().rejoinAction.actionPerformed(null);

		String uiClassName =(String)getOption("ba");

		// reading these makes the add-in loader classes initialise
		int i= PythonAddInLoader.loadCount;
		int j= DefaultAddInLoader.loaderCount;

		frame.setResizable(true);

		identD = new IdentD(controller);

		// IdentD runs according to option "r", which defaults to TRUE.
		identD.setRunning(((Boolean)getOption("r")).booleanValue());

		frame.show();

		// Keeps the saved bounds on screen. For example, x = -20 with width 790 becomes x = 0 with
		// width 810, and then the width is capped at the screen width.
		Rectangle r = (Rectangle)getOption("ax");
		Dimension d = frame.getToolkit().getScreenSize();
		if(r.x<0)
		{
			r.width -= r.x;
			r.x = 0;
		}
		if(r.y<0)
		{
			r.height -= r.y;
			r.y = 0;
		}
		if(r.width>d.width) r.width=d.width;
		if(r.height>d.height) r.height=d.height;
		frame.setBounds(r);

        // The MDI UI is replaced only when option "ba" names a different class; if loading it
        // fails, the current UI stays.
        if(uiClassName != null && !uiClassName.equals(desktop.getMDIPaneUI().getClass().getName()))
        {
            try
            {
                Object ui = csg3ReflImpl.forName(uiClassName).newInstance();
                desktop.setMDIPaneUI((MDIPaneUI)ui);
            }
            catch(Exception e)
            {
            }
        }

		ServerStatusPanel.getInstance();
		RoomListPanel.getInstance();

        // Window arranging runs later on the event queue, after the frame has been shown and
        // sized.
        SwingUtilities.invokeLater(new ArrangeWindowsTask(this));
	}

	IRCController getController()
	{
		return controller;
	}

	/**
	 * With write true, the whole table is saved with Java serialization to Objirc.properties in
	 * the home directory. A failure is only logged at level 8, and the in-memory table stays
	 * replaced.
	 */
	void setProperties(Hashtable properties, boolean write)
	{
		this.properties = properties;
		if(!write)
			return;
	    try
	    {
	        File propertiesPath = getInstance().resolveFile("Objirc.properties");
	        FileOutputStream fileOutputStream = new FileOutputStream(propertiesPath);
	        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
	        objectOutputStream.writeObject(properties);
	        objectOutputStream.flush();
	        fileOutputStream.close();
	    }
	    catch(Exception e)
	    {
	        Debug.msg(8, "Failed saving properties", e);
	    }
	}

	void initDefaults()
	{
		// Runs once; later calls keep the existing defaults.
		if(defaults != null)
			return;

		defaults = new Hashtable();
		defaults.put("aj", homeDir);
		defaults.put("ak", homeDir);

		Hashtable serversTableModel = new Hashtable();
		serversTableModel.put(new String("Random Euro DALnet Server"),		new String[] {"irc.eu.dal.net","7000"});
		serversTableModel.put(new String("Random Euro Undernet Server"),	new String[] {"eu.undernet.org","6667"});
		serversTableModel.put(new String("Random US DALnet Server"),		new String[] {"irc.dal.net","7000"});
		serversTableModel.put(new String("Random US Undernet Server"),		new String[] {"us.undernet.org","6667"});
		serversTableModel.put(new String("EF Net"),	new String[] {"irc.chat.org","6667"});
		
		// Each start makes new random nicks from Anon0 to Anon29999 until a nick is saved; for
		// example, Math.random() = 0.5 gives Anon15000.
		defaults.put("nick", new String("Anon"+((int)(30000*Math.random()))));
		defaults.put("nick2", new String("Anon"+((int)(30000*Math.random()))));
		defaults.put("j", serversTableModel);
		defaults.put("lastserver", "Random US DALnet Server");
		defaults.put("l", "irc.dal.net");
		defaults.put("m", new Integer(6667));

		defaults.put("PROPREGISTERED", Boolean.FALSE);
		defaults.put("g", new Integer(0));
		defaults.put("b", MAJOR_VERSION);
		defaults.put("c", new Date());
		defaults.put("h", Boolean.TRUE);
		defaults.put("n", Boolean.TRUE);

		defaults.put("k", "4 Beta 2");
		defaults.put("o", Boolean.FALSE);
		defaults.put("p", new String("proxymachine"));
		defaults.put("q", new Integer(1080));

		defaults.put("r", Boolean.TRUE);

		defaults.put("t", Boolean.TRUE);
		defaults.put("u", new String("0.0.0.0"));
		defaults.put("v", Boolean.FALSE);
		
			defaults.put("d", new String("iexplore.exe"));

		defaults.put("w", Boolean.TRUE);
		defaults.put("x", Boolean.TRUE);
		defaults.put("y", new Integer(Sender.BANMASK_NICK));

		defaults.put("z"+".0", "Enter a kick reason");

		defaults.put("ag", Boolean.FALSE);
		defaults.put("ah", Boolean.FALSE);
		defaults.put("bb", Boolean.FALSE);
		defaults.put("ai", Boolean.FALSE);
		defaults.put("al", "Enter your real name or a message");

		defaults.put("am", Boolean.FALSE);

		defaults.put("an", Boolean.FALSE);
		defaults.put("ao", "");

		defaults.put("ap", Boolean.TRUE);
		defaults.put("aq", Boolean.TRUE);
		defaults.put("ar", Boolean.TRUE);
		defaults.put("as", Boolean.TRUE);
		defaults.put("at", Boolean.TRUE);
		defaults.put("au", Boolean.TRUE);
		defaults.put("av", Boolean.TRUE);
		defaults.put("aw", Boolean.TRUE);
		
		// The default window is 790 by 550 at the screen origin.
		defaults.put("ax", new Rectangle(0,0,790,550));
	}

	public static void start()
	{
		SplashScreenRunner splashScreenRunner = new SplashScreenRunner();
		try
		{
			// Blocks until the splash runner has run on the Swing event thread, and ignores
			// failures. It must be called from another thread, because invokeAndWait throws an
			// Error on the event thread and that is not caught here.
			SwingUtilities.invokeAndWait(splashScreenRunner);
		}
		catch(Exception e)
		{
		}
	}
	
	Container getFrame()
	{
		return frame;
	}
	
	public boolean isApplet()
	{
		return applet==null?false:true;
	}

	MessagePanel getMessagePanel()
	{
		return messageArea.messagePanel;
	}

	Container getContentPane()
	{
		// Gives the applet's pane inside a browser and the frame's pane otherwise.
		if (applet!=null) return applet.getContentPane();
		return frame.getContentPane();
	}

	public JApplet getApplet()
	{
		return applet;	
	}
	
    public Context(JApplet app)
    {
		directChats = new Hashtable();
		rooms = new Hashtable();
		userInfoPanels = new Hashtable();
		attributes = new Hashtable();
		cache = new Hashtable();
		components = new Vector();
		colorText = IRCColorText.getInstance();
		// Registers itself before anything else. properties and defaults stay null until
		// setProperties and initDefaults run.
		Context.instance = this;
		applet = app;
		URLConnection.setDefaultAllowUserInteraction(true);

		//HOME DIRECTORY SETTING CODE
		String homeProp = System.getProperty("objirc.home");
        // objirc.home is used as given; otherwise an Objirc folder under user.home is used. For
        // example, user.home /home/u gives /home/u/Objirc/, and objirc.home /data gives /data/.
        String parent = homeProp;
        if (parent==null || parent.length()<1)
		{
            parent = System.getProperty("user.home");
        }
        if (!parent.endsWith(File.separator))
		{
            parent = parent+File.separator;
        }
        if (homeProp==null || homeProp.length()<1)
		{
			parent=parent+"Objirc"+File.separator;
        }
		homeDir = new File(parent);
		System.out.println("The Objirc Chat directory (where objirc.properties and your favorties are stored) is '"+homeDir.getAbsolutePath()+"'.  To change this location use the java command line option: -Dobjirc.home=<dirname>");
		File favorites = new File(homeDir, "Favorites");
		String[] favoriteNames = new String[] { "Startup", "Room", "User", "Command"};
		// mkdirs also creates Favorites itself; its result is ignored.
		for(int i=0; i<favoriteNames.length; ++i)
			new File(favorites, favoriteNames[i]).mkdirs();
	}

	private Context()
	{
		this(null);
    }

	void shutdown()
	{
		connectDialog = null;
		optionsPanel = null;
		actionManager = null;
		dialogManager = null;
		controller = null;
		properties = null;
		defaults = null;
		mainPanel = null;

		// frame must exist, so buildGui must have run before shutdown.
		frame.dispose();

		outputFinalizer = null;
		instance = null;
		System.exit(0);
	}

	/**
	 * A null value removes the key, because Hashtable rejects null values; getOption then falls
	 * back to the default. save also writes the options to disk.
	 */
	synchronized void setOption(String key, Object value, boolean save)
	{
		if(null == value) {
			properties.remove(key);
		}else {
			properties.put(key, value);
		}
		if(save)	
			setProperties(properties, true);
		return;
	}

	synchronized Object getOption(String key)
	{
		// These keys are answered from constants before properties are read, so saved values can
		// never override them.
		if ("e".equals(key)) return MAJOR_VERSION;
		if ("f".equals(key)) return BETA_VERSION;

		if (key.equals("k")) return "4 Beta 2";
		Object value = properties.get(key);
		if(value != null) return value;
		value = defaults.get(key);
		
		return value;
	}

	final synchronized static Context getInstance()
	{
		// Lazy creation uses the private constructor, so a Context made this way has no applet.
		if(instance==null)
		{
			instance = new Context();
		}
		return instance;
	}

	void applySystemProperties()
	{
		Properties props = System.getProperties();
		
		String v = (String)getOption("s");
		// A null option removes the system property so that an old value does not remain. "s" has
		// no default and "d" defaults to iexplore.exe.
		if (v!=null) props.put(IdentD.PROP_IDENTD_NAME, v);
		else props.remove(IdentD.PROP_IDENTD_NAME);

			v = (String)getOption("d");
			if (v!=null) props.put(Util.SYS_PROP_BROWSER_COMMAND, v);
			else props.remove(Util.SYS_PROP_BROWSER_COMMAND);
		
		System.setProperties(props);
	}
}
