/*
 * Holds the state of one IRC session as an AWT component. connect() records the server, port,
 * proxy and log settings and starts a ReceiverThread, and the component's Sender writes to the
 * session socket through getOutputStream. Info notices and received lines travel as IRCMessage
 * events posted to the system event queue. processEvent then handles session and info ids directly
 * through the MessageDispatcher and passes every other id to the IRCParser, which shares that
 * dispatcher. The constructor builds the dispatcher, parser and sender, and listener registration
 * and disconnect() depend on them. While connecting is true, disconnect() only records the request
 * in the disconnecting flag.
 */
package com.ralrabex.irc;

import com.ralrabex.util.Debug;
import com.ralrabex.util.ObjectVector;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

/**
 * This class provides an interface to a IRC session for connection to an IRC
 * server.
 */
public final class IRCController extends Component
                                 implements Sender.OutputStreamLocator {
    /*--------------------------------------------------------------------------*/
    /**
     * Constants indicating specific kinds of IRC servers.
     */
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_DALNET = 1;
    public static final int NETWORK_UNDERNET = 2;
    /*--------------------------------------------------------------------------*/
    /**
     * Identifies the time that the instance was created
     */
    long creationTime = System.currentTimeMillis();
    /*--------------------------------------------------------------------------*/
    /**
     * Return the host name, or null when disconnected.
     */
    public String getHostName() {
        return hostName;
    }
    /*--------------------------------------------------------------------------*/
    public boolean isDisconnecting() {
        // Set when disconnect() is called during connecting, and cleared by a completed
        // disconnect() or by a new connect().
        return disconnecting;
    }
    /*--------------------------------------------------------------------------*/
    public void setNetworkType(int network) {
        networkType = network;
    }
    /* end of method setNetworkType() */
    /*--------------------------------------------------------------------------*/
    boolean disconnecting;
    /**
     * While true, disconnect() only sets disconnecting and closes nothing.
     */
    boolean connecting;
    int ircPort;
    String ircServer;
    private String nick;
    /**
     * Cleared by disconnect(), which is why getHostName() then returns null.
     */
    String hostName;
    /**
     * Lower-case copy of nick, kept in step by setNick().
     */
    String lowerNick;
    Socket socket;
    long connectTime;
    RandomAccessFile logFile;
    /**
     * disconnect() stops it through its stopped flag; connect() replaces it and hands the old one
     * to the new thread.
     */
    ReceiverThread receiver;
    IRCParser ircParser;
    transient MessageDispatcher eventDispatcher;
    Sender sender;
    /**
     * CR LF, the terminator IRC expects after every message line.
     */
    static final byte [] CRLF = new byte [] { 13, 10 };
    ObjectVector pendingMessages;
    /*--------------------------------------------------------------------------*/
    /**
     * Return an integer identifying the underlying IRC network.
     */
    public int getNetworkType() {
        return networkType;
    }
    /* end of method getNetworkType() */
    /*--------------------------------------------------------------------------*/
    int networkType = NETWORK_UNKNOWN;
    /*--------------------------------------------------------------------------*/
    public String getIRCServer() {
        return ircServer;
    }
    /*--------------------------------------------------------------------------*/
    public Sender getSender() {
        return sender;
    }
    /*--------------------------------------------------------------------------*/
    public void addIRCMessageListener(IRCMessageListener l) {
        // Relies on the dispatcher built in the constructor; added listeners receive the calls
        // made from processEvent and the parser.
        eventDispatcher.addListener(l);
    }
    /*--------------------------------------------------------------------------*/
    String localHostName;
    String proxyHost;
    int proxyPort;
    boolean useProxy;
    /*--------------------------------------------------------------------------*/
    /**
     * Return the lower-cased local nickname associated with this IRC session
     */
    public String getLowerNick() {
        // The constructor sets lowerNick to the empty string, so the fallback only applies when it
        // is null. Any random value gives a number from 0 to 79999; for example, 0.5 gives
        // "Anon40000".
        if (lowerNick == null)
            setNick("Anon" + ((int) (Math.random() * 80000)));
        
        return lowerNick;
    }
    /* end of method getLowerNick() */
    /*--------------------------------------------------------------------------*/
    /**
     * Post a general message for this IRC source
     */
    public synchronized void postMessage(String message, int replyCode) {
        // Info messages carry their text in ObjircInfo and their severity in nInfoLevel, which is
        // usually one of IRCMessage's level constants.
        IRCMessage evt = createMessage(IRCMessage.OBJIRCINFO);
        
        evt.ObjircInfo = message;
        
        evt.nInfoLevel = replyCode;
        
        // Delivered later on the AWT event dispatch thread to this component's processEvent, which
        // routes OBJIRCINFO to onObjircInfo.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }
    /*--------------------------------------------------------------------------*/
    public void disconnect() {
        // A connection attempt is in progress, so nothing is closed yet and only the request is
        // recorded.
        if (connecting) {
            disconnecting = true;
            return;
        }
        
        if (receiver != null)
            receiver.stopped = true;
        
        // Queued outgoing messages are dropped; sender always exists because the constructor
        // creates it.
        sender.eventQueue.clear();
        
        if (socket != null)
            try { socket.close(); } catch (Exception ex) { }
        
        socket = null;
        
        if (logFile != null)
            try { logFile.close(); } catch (Exception ex) { }
        
        logFile = null;
        
        hostName = null;
        
        logFile = null;
        
        disconnecting = false;
    }
    /*--------------------------------------------------------------------------*/
    public void processEvent(AWTEvent se) {
        if (eventDispatcher == null)
            return;
        
        if (!(se instanceof IRCMessage))
            return;
        
        IRCMessage evt = (IRCMessage) se;
        
        try {
            switch (evt.getID()) {
                case IRCMessage.SESSIONSTARTED:
                    // The session lifecycle ids pass only the server name to the dispatcher, not
                    // the event.
                    eventDispatcher.onSessionStarted(ircServer);
                    break;
                    
                case IRCMessage.SESSIONTERMINATED:
                    eventDispatcher.onSessionTerminated(ircServer);
                    break;
                    
                case IRCMessage.SESSIONCONNECTING:
                    eventDispatcher.onSessionConnecting(ircServer);
                    break;
                    
                case IRCMessage.OBJIRCINFO:
                    eventDispatcher.onObjircInfo(evt, evt.nInfoLevel, evt.ObjircInfo);
                    break;
                    
                default:
                    // GENERAL, PARSEERROR and any other id go to the parser along with the raw
                    // server line.
                    ircParser.dispatchMessage(evt.rawMessage, evt);
                    break;
            }
        }
        catch (Exception ex) {
            // A failure in a listener or in the parser becomes a new ERRORLEVEL info event naming
            // the raw line, and it is not rethrown to the AWT thread.
            postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + evt.rawMessage + "'", ex), IRCMessage.ERRORLEVEL);
        }
    }
    /* end of method processEvent() */
    /*--------------------------------------------------------------------------*/
    public IRCParser getIRCParser() {
        return ircParser;
    }
    /*--------------------------------------------------------------------------*/
    public void removeIRCMessageListener(IRCMessageListener l) {
        eventDispatcher.removeListener(l);
        
        try {
            // The listener is told only after it has been removed, and any exception it throws is
            // posted as an info event.
            l.onListenerRemoved();
        }
        catch (Exception ex) {
            postMessage(Debug.getErrorDetail("Error while trying to remove a listener", ex), 3);
        }
    }
    /*--------------------------------------------------------------------------*/
    public int getIRCPort() {
        return ircPort;
    }
    /*--------------------------------------------------------------------------*/
    /**
     * Return the output stream for this socket, or null if the socket is not
     * connected.
     */
    public java.io.OutputStream getOutputStream() throws java.io.IOException {
        if (socket == null)
            return null;
        
        return socket.getOutputStream();
    }
    /*--------------------------------------------------------------------------*/
    public boolean isConnected() {
        try {
            // Socket.getInputStream throws when the socket is closed or not connected, and the
            // catch below turns that into false.
            if (socket == null || socket.getInputStream() == null)
                return false;
            
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    /* end of method isConnected() */
    /*--------------------------------------------------------------------------*/
    /**
     * Create a new IRCControler for handling communication over socket
     * connections.
     */
    public IRCController() {
        super();
        
        // Set once here; connect() does not update it.
        connectTime = System.currentTimeMillis();
        
        // 6667, the usual IRC port, stays in place until connect() supplies one.
        ircPort    = 6667;
        ircServer  = null;
        nick       = "";
        lowerNick  = "";
        
        // The parser gets the same dispatcher, so parsed lines reach the listeners added through
        // addIRCMessageListener.
        eventDispatcher = new MessageDispatcher(this);
        
        ircParser       = new IRCParser(eventDispatcher);
        
        pendingMessages = new ObjectVector();
        
        enableEvents(IRCMessage.GENERAL);
        
        // This controller is both the Sender's owner and its OutputStreamLocator, so its sends go
        // to the IRC session socket.
        sender = new Sender(this, this);
    }
    /*--------------------------------------------------------------------------*/
    /* end of constructor */
    /*--------------------------------------------------------------------------*/
    public boolean isConnecting() {
        return this.connecting;
    }
    /*--------------------------------------------------------------------------*/
    /**
     * Return the local nickname associated with this IRC session
     */
    public String getNick() {
        // nick starts as the empty string, so this random name is only used when nick is null.
        if (nick == null)
            setNick("Anon" + ((int) (Math.random() * 80000)));
        
        return nick;
    }
    /*--------------------------------------------------------------------------*/
    /**
     * Set the local nick-name for this IRCController.
     */
    void setNick(String s) {
        nick = s;
        // s must be non-null, otherwise toLowerCase throws a NullPointerException after nick has
        // already been assigned.
        lowerNick = nick.toLowerCase();
    }
    /* end of method setNick() */
    /*--------------------------------------------------------------------------*/
    IRCMessage createMessage(int id) {
        IRCMessage evt = new IRCMessage(this, id);
        
        return evt;
    }
    /* end of method createMessage() */
    /*--------------------------------------------------------------------------*/
    /**
     * This method connects to the specified server and port on a receiver
     * thread.  The log file, if any, is opened for appending unless the server
     * is the loopback address.
     */
    public void connect(String server, int port, boolean useProxy, String proxyHost, int proxyPort, File logFile, String localHostName) {
        this.localHostName = localHostName;
        this.ircPort       = port;
        this.ircServer     = server;
        this.useProxy      = useProxy;
        this.proxyHost     = proxyHost;
        this.proxyPort     = proxyPort;
        this.disconnecting = false;
        // Reset on every connect, so a type set for an earlier server does not carry over.
        this.networkType = NETWORK_UNKNOWN;
        
        // disable setting the logFile if this is a loopback connection
        if (logFile != null && !server.equals("127.0.0.1")) {
            try {
                // open logging file at end
                this.logFile = new RandomAccessFile(logFile, "rw");
                this.logFile.seek(this.logFile.length());
            }
            catch (Exception ex) {
            }
        }
        
        try {
            // The previous receiver, which may be null, is passed to the new thread.
            receiver = new ReceiverThread(this, receiver);
            receiver.start();
        }
        catch (Exception ex) {
            // A failure to start the thread is posted at FATALLEVEL, and no exception leaves
            // connect().
            postMessage(Debug.getErrorDetail("Error starting receiver", ex), IRCMessage.FATALLEVEL);
        }
    }
    /*--------------------------------------------------------------------------*/
} /* end of class IRCController */
