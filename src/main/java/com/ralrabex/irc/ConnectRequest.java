/*
 * Holds the settings for a pending connection and, once the current session ends, connects with
 * them. It then unregisters itself and sets done, so Sender.joinServer makes a new request instead
 * of reusing it.
 */
package com.ralrabex.irc;

import java.io.File;

final class ConnectRequest extends IRCMessageAdapter {
    final Sender owner;
    int proxyPort;
    String proxyHost;
    boolean done;
    String localHostName;
    File logFile;
    String host;
    int port;

    public void onSessionTerminated(String reason) throws Exception {
        // A proxy is used only when proxyHost is non-null; proxyPort is passed either way.
        this.owner.controller.connect(this.host, this.port,
                this.proxyHost != null, this.proxyHost, this.proxyPort, this.logFile,
                this.localHostName);
        this.owner.controller.removeIRCMessageListener(this);
        this.done = true;
    }

    ConnectRequest(Sender owner) {
        this.owner = owner;
    }

}//class
