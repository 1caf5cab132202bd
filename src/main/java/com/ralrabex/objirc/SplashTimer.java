package com.ralrabex.objirc;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Daemon thread that disposes the splash window after a fixed delay.
 *
 */
final class SplashTimer extends Thread {
    Window window;

    SplashTimer(Window window) {
        super("GetRidOfSplash");
        // As a daemon thread it does not keep the application running during the delay.
        setDaemon(true);
        this.window=window;
    }

    public void run() {
        try {
            Thread.sleep(12000); // 12 secs
        } catch (InterruptedException ie) {
            // dispose anyway
        }
        // close our splash
        Runnable r=new SplashDisposer(this);
        try {
            // Disposal runs on the event thread; a failure to schedule it is ignored.
            SwingUtilities.invokeLater(r);
        } catch (Exception e) {}
    }
}
