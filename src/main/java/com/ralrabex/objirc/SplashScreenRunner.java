package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.images.Images;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * splash screen
 */
class SplashScreenRunner implements Runnable {

    /**
     * The splash is shown, properties load synchronously while it is up, then a separate remover
     * takes it down.
     */
    public void run() {
        // Any failure, including a missing image, is swallowed so startup is not blocked by the
        // splash.
        try {
            // show the splash image
            JWindow w = new JWindow();
            ImageIcon image = Images.loadImageIcon(
                "images/objirc_splash.jpg", "splash");
            JLabel panel = new JLabel(image);
            panel.setDoubleBuffered(true);
            w.getContentPane().add(panel);
            // The window takes exactly the image's size.
            w.setSize(image.getIconWidth(), image.getIconHeight());
            ArrayLayout.centerComponentOnScreen(w);
            w.show();

            // refresh the panel
            panel.paintImmediately(0, 0,
                image.getIconWidth(), image.getIconHeight());

            // load all the properties files
            new PropertiesLoader(Context.getInstance()).run();

            // remove the splash window later
            new SplashTimer(w).start();
        } catch(Throwable e) {
            // startup goes on without the splash screen
        }
    }
}
