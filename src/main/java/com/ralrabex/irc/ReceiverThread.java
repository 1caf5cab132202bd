/*
 * A daemon thread that opens the controller's IRC server connection and then reads it line by
 * line. It first waits for any previous receiver thread, then posts SESSIONCONNECTING, connects
 * (optionally through a SOCKS proxy and a chosen local address), and posts SESSIONSTARTED. Each
 * line read is logged if a log file is set and posted as a GENERAL IRCMessage on the AWT event
 * queue. SESSIONTERMINATED is posted whenever run ends. The controller's socket, host fields and
 * connecting/disconnecting flags are shared with this thread.
 */
package com.ralrabex.irc;

import com.ralrabex.util.Debug;

import java.awt.Toolkit;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

final class ReceiverThread extends Thread
{
  boolean stopped;
  /**
   * Joined before connecting so the old session's run, including its termination message, finishes
   * first.
   */
  Thread previous;
  final IRCController controller;

// Create the receiver thread
  ReceiverThread(IRCController c, Thread p) throws Exception
  {
    super("IRCReceiverThread");

    controller = c;
    setDaemon(true);
    previous = p;
  }

  public void run()
  {
    try
    {

    //First wait for the previous receiver thread to finish
      if(previous != null)
      {
        try
        {
          // Interruption is ignored; connecting goes ahead anyway.
          previous.join();
        }
        catch(Exception ex)
        {
        }
      }

    //Open a client socket
      IRCMessage evt = controller.createMessage(IRCMessage.SESSIONCONNECTING);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
      // The connecting flag is true only while the socket is being set up; both finally blocks
      // reset it.
      controller.connecting = true;
      try
      {
        // A false result means the failure was already reported. Returning still reaches the outer
        // finally, which posts SESSIONTERMINATED.
        if (! connectSocket())
        {
          return;
        }
      }
      catch(Exception ex)
      {
        controller.postMessage(Debug.getErrorDetail("Connect to server failed", ex), IRCMessage.ERRORLEVEL);
        // Clears any pending disconnect request, since there is no session left to abort.
        controller.disconnecting = false;
        return;
      }
      finally
      {
        controller.connecting = false;
      }

      // A disconnect requested while connecting is carried out only now, once the socket exists.
      if(controller.disconnecting)
      {
      //The connection was aborted while connecting
        controller.disconnect();
        controller.disconnecting = false;
        return;
      }

    //Connected ok
      evt = controller.createMessage(IRCMessage.SESSIONSTARTED);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);

    //Read from socket io
      try
      {
        readLoop();
      }
      catch(Exception ex)
      {
        Debug.msg(2, "Failed reading IRC Server socket", ex);
        controller.postMessage(Debug.getErrorDetail("Objirc Chat diconnected from server", ex), IRCMessage.FATALLEVEL);
      }
    }
    finally
    {
      controller.connecting = false;
      IRCMessage evt = controller.createMessage(IRCMessage.SESSIONTERMINATED);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }
  }

//Reads the IRC connection until it closes or this thread is asked to do shutdown
  void readLoop() throws Exception
  {
    // Builds lines the same way as DCCSocketThread.receiveChat. Runs of EX_TRAILING bytes end a
    // line and are skipped, so empty lines are never dispatched, and "\r\n" is appended before
    // posting.
    byte[] buffer = new byte[100];
    int read = 0;
    int pos = 0;
    int data;

    while(!stopped)
    {
      boolean atLeastOne = false;
      StringBuffer currentLine = new StringBuffer(100);

      // The 500 ms timeout lets blocked reads wake and check the stopped flag.
      controller.socket.setSoTimeout(500);

      for(;;)
      {
        if(stopped)
        {
          return;
        }

      //Did we read from connection?
        if(pos == read)
        {
          for(;;)
          {
            if(stopped)
            {
              return;
            }
            try
            {
              read = controller.socket.getInputStream().read(buffer);
              pos = 0;
              break;
            }
            catch(InterruptedIOException ex)
            {
            }
          }
        }

      //Vomit if the connection was dropped
        if(-1 == read)
        {
          // End of stream is reported as fatal, and the method returns normally so run posts
          // SESSIONTERMINATED.
          controller.postMessage("Objirc Chat diconnected from server.", IRCMessage.FATALLEVEL);
          return;
        }

      //Read next read byte
        data = 0xFF00 & (buffer[pos]<<8);
        // Gives the unsigned byte value 0..255; for example, byte -1 gives 0xFF00 + 0xE0 = 0xFFE0,
        // and 0xFFE0 >> 8 = 255.
        data += 0xE0 & buffer[pos];
        data = data>>8;

      //Detect line end
        if(IRCParser.EX_TRAILING[data])
        {
          pos++;
          if(atLeastOne)
          {
            break;
          }
          else
          {
            continue;
          }
        }
        else
        {
          atLeastOne = true;
        }

      //Append to line
        currentLine.append((char) data);
        pos++;
      }

    //Dispatch to IRC controller
      String event = currentLine.append("\r\n").toString();

    //Log
      if(null != controller.logFile)
      {
         controller.logFile.writeBytes(event);
      }

    //Flounce to event handler
      IRCMessage evt = controller.createMessage(IRCMessage.GENERAL);
      // The raw message keeps the appended CRLF.
      evt.rawMessage = event;
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }
  }

  /**
   * Sets JVM-wide SOCKS system properties only for the duration of the connect and restores the
   * user's earlier values afterwards. It also fills controller.hostName and returns true only if a
   * socket was created.
   */
  private boolean connectSocket() throws Exception
  {
  //Add Socks nameserver aka SOCKS4 proxy properties
    Hashtable properties = System.getProperties();
    // Earlier values are saved so the finally block can put them back.
    String userValueSocksPort = (String) properties.get("socksProxyPort");
    String userValueSocksHost = (String) properties.get("socksProxyHost");
    boolean useProxy = controller.useProxy;

    if(useProxy)
    {
      // socksProxyHost and socksProxyPort are the standard Java properties that plain Socket
      // connections use to go through a SOCKS proxy.
      properties.put("socksProxyHost", controller.proxyHost);
      String socksPort = new String(Integer.toString(controller.proxyPort));
      properties.put("socksProxyPort", socksPort);
      controller.postMessage("Connecting though your firewall: '" +
        controller.proxyHost + ":" + socksPort + "'", IRCMessage.INFOLEVEL);
    }

  //Try to bind to the specified local host if there is one
    InetAddress localhost = null;
    if(controller.localHostName != null)
    {
      try
      {
        localhost = InetAddress.getByName(controller.localHostName);
        controller.postMessage("Using the local host you specified: '" +
           controller.localHostName + "'", IRCMessage.INFOLEVEL);
        // The host name comes from the resolved bind address.
        controller.hostName = localhost.getHostName();
      }
      catch(UnknownHostException ex)
      {
        controller.postMessage(Debug.getErrorDetail(
          "Could not resolve the local host you specified: '" +
          controller.localHostName + "'", ex), IRCMessage.ERRORLEVEL);
      }
    }

  //Where is the local host if not manually configured
    if (localhost == null)
    {
      try
      {
        controller.hostName = InetAddress.getLocalHost().getHostName();
      }
      catch(Exception ex)
      {
        controller.postMessage(Debug.getErrorDetail(
          "Could not determine this computer's hostname", ex), IRCMessage.ERRORLEVEL);
      }

      try
      {
        if(controller.hostName == null)
        {
          // getByName(null) resolves the loopback address, used when the local host name could not
          // be found.
          controller.hostName = InetAddress.getByName(null).getHostName();
        }
      }
      catch(Exception ex)
      {
        // "???" marks that no host name could be determined at all.
        controller.hostName = "???";
        controller.postMessage(Debug.getErrorDetail(
          "Could not determine this computer's hostname", ex), IRCMessage.ERRORLEVEL);
      }
    }

    try
    {
    //Establish socket connection
      try
      {
        if(localhost == null)
        {
          // The remote name is resolved here, so an unknown server fails inside this try.
          controller.socket = new Socket(InetAddress.getByName(controller.ircServer), controller.ircPort);
        }
        else
        {
          controller.socket = new Socket(InetAddress.getByName(controller.ircServer), controller.ircPort,
                                  localhost, 0);
        }
      }
      catch(Exception ex)
      {
        // The failure is reported and not rethrown, so the return value below decides the outcome.
        controller.postMessage("Could not create a connection to '" + controller.ircServer + 
          "',  Detail: '" + ex.toString() + "'.  This can happen if:\n" +
          "+ You're not connected to the Internet (connect then you may need to restart Objirc Chat)\n" +
          "+ The server name is spelt wrong (try another server)\n" +
          "+ The port number is incorrect (6667 and 7000 are the most common)\n" +
          "+ You are behind a firewall (set a proxy server in View | Options | Connection)\n" +
          "+ Your firewall does not support SOCKS4 (talk to the systems administrator on your LAN)\n" +
          "+ The server is down (try another server)", IRCMessage.ERRORLEVEL);
      }
    } //try
    finally
    {
      if(useProxy)
      {
        // Properties that were unset before are removed rather than left with the proxy values.
        if(userValueSocksHost == null)
        {
          properties.remove("socksProxyHost");
        }
        else
        {
          properties.put("socksProxyHost", userValueSocksHost);
        }
        if (userValueSocksPort == null)
        {
          properties.remove("socksProxyPort");
        }
        else
        {
          properties.put("socksProxyPort", userValueSocksPort);
        }
      }
    }
    return(controller.socket != null);
  }
}
