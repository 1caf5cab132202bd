package com.ralrabex.objirc;

import com.ralrabex.images.Images;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Traffic light animation.  Draws the output arrow on top and the input
 * arrow below, lit while data is flowing out of or into the client.  Draws
 * an X instead of the input arrow while the IRC server connection is broken.
 *
 * @see		com.ralrabex.objirc.TrafficLabel
 * @see		com.ralrabex.objirc.TrafficMonitor
 */
final class TrafficArrowIcon implements Icon {
    final TrafficMonitor monitor;

    public int getIconWidth() {
        // Each arrow slot is 10 pixels; the height is twice this, so the two arrows stack.
        return 20/2;
    }

    /** Room for two arrows stacked above each other */
    public int getIconHeight() {
        return getIconWidth()+getIconWidth();
    }

    /** Paints the output arrow at the top and the input arrow or X at the bottom */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int h=getIconHeight();

        // The output arrow is drawn at the top edge, lit or greyed.
        if (monitor.outputPending) {
            Images.instance.iLittleRight.paintIcon(c, g, x, y);
        } else {
            monitor.disabledRightIcon.paintIcon(c, g, x, y);
        }

        if (monitor.inputPending) {
            // The arrow is aligned to the bottom: for a 20-pixel icon with 10-pixel arrows it is
            // drawn at y+10. The right arrow's height is used, so both arrows must be the same
            // height.
            Images.instance.iLittleLeft.paintIcon(c, g, x, y+h-Images.instance.iLittleRight.getIconHeight());
        } else {
            // The X takes the input arrow's place only while disconnected with no input pending.
            if (monitor.disconnected) {
                Images.instance.iLittleX.paintIcon(c, g, x, y+h-Images.instance.iLittleX.getIconHeight());
            } else {
                monitor.disabledLeftIcon.paintIcon(c, g, x, y+h-monitor.disabledLeftIcon.getIconHeight());
            }
        }
    }

    TrafficArrowIcon(TrafficMonitor monitor) {
        super();
        this.monitor=monitor;
    }
}
