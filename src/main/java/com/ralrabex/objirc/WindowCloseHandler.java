/*
 * Shuts the application down when the main window is closing or closed. It hides the frame and
 * sends a quit if a connection is open or being made. It then stops the nick watcher, saves the
 * look-and-feel, desktop UI and kick/ban settings, unloads add-ins and removes every desktop
 * component. Finally it calls Context.shutdown, either after a 3-second timer or at once.
 */
package com.ralrabex.objirc;

import com.ralrabex.util.Util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Main window listener
 */

final class WindowCloseHandler extends WindowAdapter {
    final Context context;
    boolean pending;

    // WindowListener implementation

    public void windowClosed(WindowEvent e) {
        shutdown();
    }

    void shutdown() {
        context.shuttingDown = true;
        context.frame.setVisible(false);
        // With this listener removed, the closed event that follows closing does not run shutdown
        // a second time.
        context.frame.removeWindowListener(this);

        if (context.showLogin) {
            try {
                Util.getInstance().showURL("http://www.chatclient.example/review.htm");
            } catch (Exception ex) {
            }
        }


        // A connection still being made counts as connected, so a quit is sent in that case too.
        boolean connected = (context.controller != null && (context.controller
                .isConnected() || context.controller.isConnecting()));
        if (connected) {
            context.controller.getSender().sendQuit();
        }

        context.appletHolder.nickWatcher.stop();
        context.setOption("az", UIManager.getLookAndFeel()
                .getClass().getName(), false);
        context.setOption("ba",
                context.desktop.getMDIPaneUI().getClass().getName(), false);

        CommandHandler.instance.unloadAllAddins();

        KickBanDialog kkbDialog = ToolbarManager.getInstance().kickBanAction.kickBanDialog;

        if (kkbDialog != null) {
            kkbDialog.saveSettings();
        }

        context.setProperties(context.properties, true);

        // Removing from the highest index down keeps the remaining indices valid as each removal
        // shifts later components.
        int i = context.desktop.getInternalCount() - 1;
        for (; i > -1; i--) {
            context.desktop.removeComponent(i);
        }

        if (connected) {
            // give the quit message time to be sent before shutting down
            ShutdownTimerListener shutdown = new ShutdownTimerListener(this);
            // After 3000 ms, ShutdownTimerListener calls context.shutdown.
            Timer timer = new Timer(3000, shutdown);
            timer.start();
        } else {
            if (context.showLogin) {
                try {
                    Thread.currentThread().sleep(2000);
                } catch (InterruptedException ex) {
                }
            }
            context.shutdown();
        }
    }

    public void windowClosing(WindowEvent e) {
        shutdown();
    }

    WindowCloseHandler(Context context) {
        this.context = context;
    }
}
