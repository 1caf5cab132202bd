/*
 * Timer callback that lifts a ban with the saved mask on a channel.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class UnbanListener implements ActionListener {
    final Sender owner;
    String banMask;
    String channel;

    public void actionPerformed(ActionEvent event) {
        // Stopping the firing Timer makes the unban run once; the event source must be that Timer.
        owner.controller.getSender().sendBan(false, channel, banMask);
        ((Timer) event.getSource()).stop();
    }

    UnbanListener(Sender owner0, String channel0, String banMask0) {
        owner = owner0;
        channel = channel0;
        banMask = banMask0;
    }

}//class
