/*
 * Runs one DCC link on a daemon thread. If the shared connection has no server socket, it connects
 * out; otherwise it accepts one peer on that socket. It then runs one of three loops: reading chat
 * lines, receiving a file, or sending a file. Start, progress, chat lines and termination are
 * posted as DCCEvents to the AWT system event queue. Each loop polls the stopped flag, and short
 * socket read timeouts wake blocked reads so the flag gets checked.
 */
package com.ralrabex.irc;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;

final class DCCSocketThread extends Thread
{
  RandomAccessFile file;
  /**
   * Polled by every loop in this thread; once true, the current transfer or chat ends at its next
   * check.
   */
  boolean stopped;
  /**
   * Receive block for receiveFile, allocated there with 16384 bytes.
   */
  byte [] buffer;
  /**
   * Four-byte big-endian running byte count. receiveFile writes it as an acknowledgement and
   * sendFile reads it.
   */
  byte [] countBytes;
  final DCCConnection connection;

  DCCSocketThread(DCCConnection c)
  {
    super("DCCSocket");

    connection = c;
    stopped = false;
    countBytes = new byte[4];
    setDaemon(true);
  }

//Connects or accepts the DCC socket, then transfers chat or file data
  public void run()
  {
    // This choice also fixes the file direction: the connecting side receives a file and the
    // accepting side sends one.
    boolean connectNow = connection.serverSocket == null;

    try
    {
      if(connectNow)
      {
      //Connect to the remote address
        byte[] rawIP = new byte[4];
        // The address int holds the IPv4 address highest byte first, so 0xC0A80001 splits into
        // 192, 168, 0, 1.
        rawIP[0] = (byte) (0xFF & (connection.address>>24));
        rawIP[1] = (byte) (0xFF & (connection.address>>16));
        rawIP[2] = (byte) (0xFF & (connection.address>>8));
        rawIP[3] = (byte) (0xFF & connection.address);

        InetAddress localAddress = connection.getLocalHost();
        StringBuffer ip = new StringBuffer();

        // Masking with 0xFF turns the signed byte back into 0..255, so 192 prints as 192 rather
        // than -64.
        ip.append(0xFF & rawIP[0]).append('.');
        ip.append(0xFF & rawIP[1]).append('.');
        ip.append(0xFF & rawIP[2]).append('.');
        ip.append(0xFF & rawIP[3]);

        if(localAddress != null)
        {
          // Local port 0 lets the system pick any free port while binding to the chosen local
          // address.
          connection.socket = new Socket(ip.toString(), connection.port, localAddress, 0);
        }
        else
        {
          connection.socket = new Socket(ip.toString(), connection.port);
        }
      }
      else
      {
      //Accept remote connection
        connection.serverSocket.setSoTimeout(60000);
        // Waits at most 60 seconds. A timeout throws, and the catch below reports it.
        connection.socket = connection.serverSocket.accept();
        // Only one peer is accepted; the listening socket is closed and cleared straight away.
        connection.serverSocket.close();
        connection.serverSocket = null;
      }

    //Short read timeout so the stop flag gets polled
      connection.socket.setSoTimeout(300);

    //Post message to say that connection worked
      DCCEvent evt = new DCCEvent(connection, DCCEvent.STARTED);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);

      // A connection without a file is a chat session.
      if(connection.file == null)
      {
        receiveChat();
      }
      else if(connectNow)
      {
        receiveFile();
      }
      else
      {
        sendFile();
      }
    }
    catch(Exception ex)
    {
      // Any failure, including connect or accept timeouts, is reported here. The finally block
      // still posts TERMINATED and closes the socket.
      connection.postMessage("Unexpected error", ex);
    }
    finally
    {
      DCCEvent evt = new DCCEvent(connection, DCCEvent.TERMINATED);
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);

    //Close the socket
      if(connection.socket != null)
      {
        try
        {
          connection.socket.close();
        }
        catch(Exception ex1)
        {
        }
      }
      connection.socket = null;
    }
  }

  public void finalize()
  {
  }

  /**
   * Sends the file in 16384-byte blocks. After each block it waits until the receiver's four-byte
   * count equals the total sent so far. The 60-second timeout replaces the 300 ms one, so a silent
   * receiver makes the read throw instead of looping.
   */
  void sendFile() throws Exception
  {
    int bytesSent = 0;
    BufferedInputStream is;
    int reportFreq = 16384;

// Open the file to send
    is = new BufferedInputStream(new FileInputStream(connection.file), reportFreq);
    connection.socket.setSoTimeout(60000);
    try
    {
      int size;
      byte[] buffer = new byte[reportFreq];
      for(;;)
      {
      //Did we cancel?
        if(stopped)
        {
          break;
        }

      //Send the next block
        size = is.read(buffer, 0, buffer.length);
        if(size == -1)
        {
          break;
        }
        connection.socket.getOutputStream().write(buffer, 0, size);
        bytesSent += size;

        for(;;)
        {
        //Wait for confirm of received bytes; a receiver that closes first fails the transfer
          if(connection.socket.getInputStream().read(countBytes, 0, countBytes.length) == -1)
          {
            throw new EOFException("The receiver closed the connection before acknowledging all the data");
          }
          // Rebuilds the big-endian count, so bytes 00 00 40 00 give 16384.
          long ack = (long) (0xFF & countBytes[0])<<24;
          ack += (long) (0xFF & countBytes[1])<<16;
          ack += (long) (0xFF & countBytes[2])<<8;
          ack += (long) (0xFF & countBytes[3]);

        //If the correct number of bytes read, loop again...
          if(ack == bytesSent)
          {
            // A short block means end of file, so the method returns once that block is
            // acknowledged. A file that is an exact multiple of 16384 bytes ends instead when the
            // next read returns -1.
            if(size < buffer.length)
            {
              return;
            }
            //Send progress
            DCCEvent evt = new DCCEvent(connection, DCCEvent.FILEPROGRESS);
            evt.bytes = bytesSent;
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
            // The acknowledgement matched, so the next block is read and sent.
            break;
          }

         //Stop waiting if cancelled
          if(stopped)
          {
            break;
          }
        }
      }
    } //try
    finally
    {
      //Send progress
      DCCEvent evt = new DCCEvent(connection, DCCEvent.FILEPROGRESS);
      // The final count is posted however the send ends, including on an exception.
      evt.bytes = bytesSent;
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
      is.close();
      is = null;
    }
  }

  /**
   * Collects bytes into lines and posts each line as an MSG event. Bytes marked in
   * IRCParser.EX_TRAILING end a line. Such bytes before any other byte are skipped, so empty lines
   * are never posted.
   */
  void receiveChat() throws Exception
  {
    byte[] b = new byte[100];
    int read = 0;
    int pos = 0;
    int data;

    while(!stopped)
    {
      boolean atLeastOne = false;
      StringBuffer res = new StringBuffer(100);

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
              // Blocks for at most 300 ms. A timeout raises InterruptedIOException, which is
              // swallowed so the stopped flag is checked and the read retried.
              read = connection.socket.getInputStream().read(b);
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
          return;
        }
          
      //Read next read byte
        data = 0xFF00 & (b[pos]<<8);
        data += 0xE0 & b[pos];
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
        res.append((char) data);
        pos++;
      }

    //Flounce to event handler
      String message = res.toString();
      DCCEvent evt = new DCCEvent(connection, DCCEvent.MSG);
      evt.data = message;
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    }
  }

  /**
   * Writes each received chunk to the file, then sends back the running total as four big-endian
   * bytes and posts progress. The transfer ends when the sender closes the stream.
   */
  void receiveFile() throws Exception
  {
    int totalRead = 0;
    int read = 0;
    OutputStream os = null;

  //Make sure incoming directory exists
    new File(connection.file.getParent()).mkdirs();

  //Delete previous file
    if(connection.file.exists())
    {
      // Any existing file is deleted so the new data never lands on top of old content.
      connection.file.delete();
    }

// Open a file to receive
    os = new BufferedOutputStream(new FileOutputStream(connection.file));
    buffer = new byte[16384];

    try
    {
      for(;;)
      {
        //Read it off the socket
        if(stopped)
        {
          break;
        }

        for(;;)
        {
        //Wait for some bytes to read
          if(stopped)
          {
            // Returning here still runs the finally block, which flushes and closes the partial
            // file.
            return;
          }
          try
          {
            read = connection.socket.getInputStream().read(buffer);
            break;
          }
          catch(InterruptedIOException ex)
          {
          }
        }

        if(-1 == read)
        {
          break;
        }

        os.write(buffer, 0, read);
        totalRead += read;

      //Ask for more
        {
        //Send acknack to say what bytes we have received
          OutputStream op = connection.socket.getOutputStream();
          // The unsigned shifts split the total big-endian, so 70000 (0x00011170) is sent as 00 01
          // 11 70.
          countBytes[0] = (byte) (0xFF & totalRead>>>24);
          countBytes[1] = (byte) (0xFF & totalRead>>>16);
          countBytes[2] = (byte) (0xFF & totalRead>>>8);
          countBytes[3] = (byte) (0xFF & totalRead);
          op.write(countBytes);
        }

        //Send progress
        DCCEvent evt = new DCCEvent(connection, DCCEvent.FILEPROGRESS);
        evt.bytes = totalRead;
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
      }
    } //try
    finally
    {
      //Send progress
      DCCEvent evt = new DCCEvent(connection, DCCEvent.FILEPROGRESS);
      evt.bytes = totalRead;
      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
      // Flushing before close pushes the last buffered bytes into the file.
      os.flush();
      os.close();
      os = null;
    }
  }
}
