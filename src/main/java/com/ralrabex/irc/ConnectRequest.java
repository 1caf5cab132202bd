package com.ralrabex.irc;

import java.io.File;

final class ConnectRequest extends IRCMessageAdapter {
    final Sender owner;
    int flags;
    String password;
    boolean done;
    String extra;
    File file;
    String host;
    int port;

    /**
     * Runs when the old session ends. It reconnects with the stored settings, unregisters, and
     * sets done so a new request gets created.
     */
    public void onSessionTerminated(String reason) throws Exception {
        this.owner.controller.connect(this.host, this.port,
                this.password != null, this.password, this.flags, this.file,
                this.extra);
        this.owner.controller.removeIRCMessageListener(this);
        this.done = true;
    }

    ConnectRequest(Sender owner) {
        this.owner = owner;
    }

}//class
