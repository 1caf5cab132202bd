/*
 * Measures lag with a timer: each tick, unless a probe is outstanding or the controller is
 * disconnected, it registers the Lagometer's response listener, sets waiting, sends ISON for the
 * own nick and stamps sentAt.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class IsonTimerListener implements ActionListener
{
    Timer timer;

    public void actionPerformed(ActionEvent e)
    {
        if (monitor.waiting) {
            return;
        }
        IRCController controller = Context.instance.controller;
        // Not connected?
        if(!controller.isConnected()) {
            return;
        }
        Context.instance.controller.addIRCMessageListener(monitor.responseListener);
        monitor.waiting = true;
        controller.getSender().sendMsg("ISON " + Context.instance.controller.getNick());
        monitor.sentAt = System.currentTimeMillis();
    }

    final Lagometer monitor;

    IsonTimerListener(Lagometer _monitor)
    {
        monitor = _monitor;
        // Fires every 20 seconds with the first tick immediately once started; coalescing drops
        // backed-up ticks.
        timer = new Timer(20000, this);
        timer.setCoalesce(true);
        timer.setInitialDelay(0);
    }
}
