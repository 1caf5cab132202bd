/*
 * Runs an ident responder as a Runnable: run watches the shared running flag of its IdentD,
 * startServer binds the listening socket, and serveRequests answers one request line per
 * connection until the flag clears or the thread is interrupted. A bind failure, or an accept
 * error other than a timeout, clears the flag and returns run to its three-second polling.
 */
package com.ralrabex.irc;

import com.ralrabex.util.Debug;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.LineNumberReader;
import java.net.ServerSocket;
import java.net.Socket;

final class IdentListener implements Runnable {

    final IdentD ident;
    ServerSocket serverSocket;

    void startServer() {
        try {
            try {
                serverSocket = new ServerSocket(IdentD.IDENT_PORT);
                // The 3000 ms accept timeout lets serveRequests wake regularly to recheck running
                // and the interrupt flag.
                serverSocket.setSoTimeout(3000);

                ident.controller.postMessage("Objirc Chat started its Ident server on port 113 to identify '" +
                                             IdentD.getUser() + "'", IRCMessage.INFOLEVEL);

            } catch (IOException ex) {
                // Clearing running stops run from retrying the bind at once; the finally block
                // still runs and posts the shut-down message.
                ident.running = false;
                ident.controller.postMessage(Debug.getErrorDetail(
                        "Objirc Chat could not start its Ident server", ex), IRCMessage.ERRORLEVEL);
                return;
            }

            serveRequests();

        } finally {
            try {
                if (serverSocket != null) { serverSocket.close(); }
            } catch (Exception ex) { }
            ident.controller.postMessage("The Objirc Chat Ident server was shut down", IRCMessage.INFOLEVEL);

        }
    }

    public void run() {
        try {
            // Restarts the server whenever running is set, otherwise rechecks every three seconds;
            // any Throwable ends the thread silently.
            while (!Thread.currentThread().isInterrupted()) {
                if (ident.running) {
                    startServer();
                }
                else {
                    try { Thread.currentThread().sleep(3000); } catch (Exception ex) { }
                }
            }
        } catch (Throwable ignore) { }
    }

    void serveRequests() {

        while (ident.running && !Thread.currentThread().isInterrupted()) {
            Socket s = null;
            try {

                // Accept timeouts arrive as SocketTimeoutException, an InterruptedIOException, and
                // just loop back to the condition.
                try {
                    s = serverSocket.accept();
                }
                catch (InterruptedIOException ex) {
                    // try again
                    continue;
                }

                if (Thread.currentThread().isInterrupted()) { return; }

                s.setSoTimeout(10000);
                LineNumberReader input = new LineNumberReader(new InputStreamReader(s.getInputStream()));
                String req = input.readLine();
                String user = IdentD.getUser();
                // The request line is echoed with the user id appended, so '6191, 23' is answered
                // as '6191, 23 : USERID : UNIX : ' plus the name and CRLF, encoded with the
                // platform default charset.
                String rsp = req + " : USERID : UNIX : " + user + "\r\n";
                s.getOutputStream().write(rsp.getBytes());

                String host = s.getInetAddress().getHostName();
                ident.controller.postMessage("Objirc Chat sent an Ident response to '" + host + "\'", IRCMessage.INFOLEVEL);
                s.close();

            } catch (Exception ex) {
                ident.controller.postMessage(Debug.getErrorDetail(
                        "Error responding to an Ident request", ex), IRCMessage.ERRORLEVEL);
                // a failed request only loses its own socket; a failed accept stops the server
                if (s == null) { ident.running = false; }
                else { try { s.close(); } catch (Exception ex1) { } }
            }

        }

    }

    IdentListener(IdentD pxIdent) {
        ident = pxIdent;
    }

}
