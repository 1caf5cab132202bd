/*
 * Manages one DCC chat or file-transfer connection as an AWT component, so that status and data
 * events reach listeners on the AWT event dispatch thread. Some static factories open a listening
 * server socket on the local host and record its address and port (startDCCChat, startDCCSend).
 * Others store a remote address and port that the caller supplies (acceptDCCChat, acceptDCCSend).
 * Each either starts a DCCSocketThread bound to this object or leaves that to connect(). Messages
 * become DCCEvents posted to the system event queue, which processEvent later routes through the
 * DCCEventDispatcher to registered DCCEventListeners. Only factories given an IRCController create
 * a Sender, and that Sender uses this connection as its OutputStreamLocator.
 */
package com.ralrabex.irc;

import com.ralrabex.util.Debug;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public final class DCCConnection extends Component
                                 implements Sender.OutputStreamLocator {
    /**
     * Return the remote address.
     */
    public long getAddress() {
        // For a listening connection this is the local listening address packed by
        // openServerSocket; for an accepted one it is the ip passed in; disconnect() resets it to
        // 0.
        return address;
    }
    /*--------------------------------------------------------------------------*/
    public void addDCCEventListener(DCCEventListener l) {
        eventDispatcher.addListener(l);
    }
    /*--------------------------------------------------------------------------*/
    public void removeDCCEventListener(DCCEventListener l) {
        eventDispatcher.removeListener(l);
    }
    /*--------------------------------------------------------------------------*/
    public int getPort() {
        // For a listening connection this is the port the system picked in openServerSocket; it is
        // zero after disconnect().
        return port;
    }
    /*--------------------------------------------------------------------------*/
    public Sender getSender() {
        // Null for connections built without an IRCController, which includes both file-transfer
        // factories.
        return sender;
    }
    /*--------------------------------------------------------------------------*/
    public File getFile() {
        return file;
    }
    /*--------------------------------------------------------------------------*/
    public void setFile(File file) {
        this.file = file;
    }
    /*--------------------------------------------------------------------------*/
    public boolean wasStarted() {
        // Set by connect() and startThread(); disconnect() does not clear it, so it stays true
        // after the connection is stopped.
        return started;
    }
    /*--------------------------------------------------------------------------*/
    public static DCCConnection startDCCChat(IRCController controller, String ircServer) {
        // The ircServer argument is stored as localHost, the name openServerSocket resolves and
        // binds to.
        DCCConnection con = new DCCConnection(controller, 0, 0, null, ircServer);
        
        // Returns null without starting a thread when no listening socket could be created; the
        // cause has already been posted as an info event.
        if (!con.openServerSocket())
            return null;
        
        con.startThread();
        
        return con;
    }
    /*--------------------------------------------------------------------------*/
    public void connect() {
        // A thread already exists, from a factory or an earlier connect(); disconnect() clears
        // this reference so a later call can start a new one.
        if (connectThread != null)
            return;
        
        started = true;
        
        connectThread = new DCCSocketThread(this);
        connectThread.start();
    }
    /*--------------------------------------------------------------------------*/
    public void disconnect() {
        // Only the thread's stopped flag is set here; socket and serverSocket are left as they
        // are.
        if (connectThread != null)
            connectThread.stopped = true;
        connectThread = null;
        address       = 0;
        port          = 0;
    }
    /*--------------------------------------------------------------------------*/
    /**
     * Open a listening socket on the local host and record its address and port.
     */
    private boolean openServerSocket() {
        byte[] addr;
        
        try {
            // May be null when neither the configured name nor the system local host resolves;
            // ServerSocket then binds to every local interface.
            InetAddress localAddress = getLocalHost();
            
            // Port 0 lets the system pick a free port, and 50 is the queue length for pending
            // connections.
            serverSocket  = new ServerSocket(0, 50, localAddress);
            
            addr = serverSocket.getInetAddress().getAddress();
        }
        catch (IOException ex) {
            // postMessage appends the exception's class name and message to this text.
            postMessage("Couldn't create server socket", ex);
            return false;
        }
        
        address =
            (((long) (addr[0] & 0x80 + (addr[0] & 0x7F))) << 24)
            + (((long) (addr[1] & 0x80 + (addr[1] & 0x7F))) << 16)
            + (((long) (addr[2] & 0x80 + (addr[2] & 0x7F))) << 8)
            + ((long) (addr[3] & 0x80 + (addr[3] & 0x7F)));
        
        // Reads back the port the system chose in place of 0.
        port = serverSocket.getLocalPort();
        
        return true;
    }   
    /*--------------------------------------------------------------------------*/
    public static DCCConnection startDCCSend(File file, String localHost) {
        // No controller is passed, so getSender() returns null for this connection.
        DCCConnection con = new DCCConnection(null, 0, 0, file, localHost);
        
        if (!con.openServerSocket())
            return null;
        
        con.startThread();
        
        return con;
    }
    /*--------------------------------------------------------------------------*/
    public static DCCConnection acceptDCCSend(long ip, int port, File file, boolean connect, String localHost) {
        // With connect false no thread is started; connect() starts it later.
        DCCConnection con = new DCCConnection(null, ip, port, file, localHost);
        
        if (connect)
            con.startThread();
        
        return con;
    }
    /*--------------------------------------------------------------------------*/
    public InetAddress getLocalHost() {
        InetAddress localAddress = null;
        
        // A null or empty name skips straight to the system's own local host.
        if (localHost != null && localHost.length() > 0) {
            try {
                localAddress = InetAddress.getByName(localHost);
                
                // Both outcomes are posted as info events; on failure localAddress stays null and
                // the fallback below runs.
                postMessage("Using the local host you specified: '" +
                            localHost + '\'', null);
            }
            catch (UnknownHostException ex) {
                postMessage("Could not resolve the local host you specified: '" +
                            localHost + '\'', ex);
            }
        }
        
        if (localAddress == null) {
            try {
                localAddress = InetAddress.getLocalHost();
            }
            catch (UnknownHostException ex) {
                // no local address available; null is returned
            }
        }
        
        return localAddress;
    }
    /*--------------------------------------------------------------------------*/
    public static DCCConnection acceptDCCChat(IRCController controller, long ip, int port, boolean connect, String localHost) {
        DCCConnection con = new DCCConnection(controller, ip, port, null, localHost);
        
        if (connect)
            con.startThread();
        
        return con;
    }
    /*--------------------------------------------------------------------------*/
    private DCCConnection(IRCController controller, long ip, int port, File file, String localHost) {
        super();
        
        // processEvent does nothing while this is null.
        eventDispatcher = new DCCEventDispatcher(this);
        
        this.localHost = localHost;
        
        if (controller != null) {
            // Passes this connection as the Sender's OutputStreamLocator, the way IRCController
            // passes itself for its own Sender.
            sender = new Sender(controller, this);
            sender.setIsDCC(true);
        }
        
        enableEvents(DCCEvent.STARTED);
        
        this.address = ip;
        
        this.port = port;
        
        this.file = file;
    }
    /*--------------------------------------------------------------------------*/
    private void startThread() {
        // Same as connect() but without its guard; only the factories call it, each on a freshly
        // built instance.
        started = true;
        
        connectThread = new DCCSocketThread(this);
        connectThread.start();
    }
    /*--------------------------------------------------------------------------*/
    public boolean isConnected() {
        // True as soon as a socket has been assigned; a socket that has since been closed still
        // counts.
        if (socket == null)
            return false;
        
        return true;
    }
    /* end of method isConnected() */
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
    /**
     * Post a general message for this DCC event source
     */
    public synchronized void postMessage(String message, Throwable ex) {
        
        // Info events carry their text in data, and processEvent routes them to onDCCInfo.
        DCCEvent evt = new DCCEvent(this, DCCEvent.OBJIRCINFO);
        
        evt.data = message;
        
        if (ex != null) {
            // For example, an IOException with message "Permission denied" gives data "Couldn't
            // create server socket, Detail: 'java.io.IOException: Permission denied'"; with no
            // message, only the class name is quoted.
            String msgForClient = ex.getMessage();
            
            if (msgForClient == null)
                msgForClient = ex.getClass().getName();
            else
                msgForClient = ex.getClass().getName() + ": " + msgForClient;
            
            evt.data += ", Detail: " + '\'' + msgForClient + '\'';
        }
        
        // Listeners are not called here; the queue later delivers the event on the AWT event
        // dispatch thread to this component's processEvent.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }
    /*--------------------------------------------------------------------------*/
    public void processEvent(AWTEvent se)
    {
        if (eventDispatcher == null)
            return;
        
        if (!(se instanceof DCCEvent))
            return;
        
        DCCEvent evt = (DCCEvent) se;
        
        try {
            switch (evt.getID()) {
                case DCCEvent.FILEPROGRESS:
                    // bytes is only filled for FILEPROGRESS events, and data for MSG and
                    // OBJIRCINFO.
                    eventDispatcher.onDCCFileProgress(evt, evt.bytes);
                    break;
                    
                case DCCEvent.STARTED:
                    eventDispatcher.onDCCStarted(evt);
                    break;
                    
                case DCCEvent.TERMINATED:
                    eventDispatcher.onDCCTerminated(evt);
                    break;
                    
                case DCCEvent.MSG:
                    eventDispatcher.onDCCMsg(evt, evt.data);
                    break;
                    
                case DCCEvent.OBJIRCINFO:
                    eventDispatcher.onDCCInfo(evt, evt.data);
                    break;
            }
        }
        catch (Exception ex) {
            // A failing listener method is logged and does not prevent the generic onDCCEvent call
            // below.
            Debug.msg(8, "Failed during message dispatch of :'" + evt + "'", ex);
        }
        
        try {
            // Every DCCEvent reaches onDCCEvent, including ids with no case above, and exceptions
            // from it are discarded.
            eventDispatcher.onDCCEvent(evt);
        }
        catch (Exception ex) {
        }
    }
    /* end of method processEvent() */
    /*--------------------------------------------------------------------------*/
    transient DCCEventDispatcher  eventDispatcher;
    int    port;
    /** the remote address */
    long   address;
    /**
     * The file given to a send factory or setFile(); the chat factories leave it null.
     */
    File   file;
    Sender sender;
    /**
     * isConnected() and getOutputStream() depend only on whether this is non-null.
     */
    Socket          socket;
    /**
     * Holds the listening socket opened by openServerSocket; it stays null for accepted
     * connections.
     */
    ServerSocket   serverSocket;
    /**
     * Non-null while a socket thread is attached, which makes connect() return without starting
     * another.
     */
    DCCSocketThread connectThread;
    boolean started;
    /** the local host name to bind to, if any */
    String localHost;
    /*--------------------------------------------------------------------------*/
    /**
     * The time when the instance was created
     */  
    long   startTime = System.currentTimeMillis();
    /*--------------------------------------------------------------------------*/
} /* end of class DCCConnection */
