/*
 * Wraps an icon in a 2-pixel frame and can draw a bevel in that frame using
 * ObjexcelAbstractAction's static painters. The raised flag picks no bevel, raised or lowered.
 */
package com.ralrabex.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class BevelIcon implements Icon {

    /**
     * Each dimension grows by 2 pixels per side, e.g. a 16x16 icon reports 20x20.
     */
    public int getIconWidth() {
        return icon.getIconWidth() + 4;
    }

    public int getIconHeight() {
        return icon.getIconHeight() + 4;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The inner icon is drawn 2 pixels in, so the bevel painted from x,y surrounds it.
        icon.paintIcon(c, g, x + 2, y + 2);
        if (raised == null)
            return;
        if (raised.booleanValue()) {
            ObjexcelAbstractAction.paintRaisedBevel(c, g, x, y, icon.getIconWidth() + 4, icon.getIconHeight() + 4);
            return;
        } else {
            ObjexcelAbstractAction.paintLoweredBevel(c, g, x, y, icon.getIconWidth() + 4, icon.getIconHeight() + 4);
            return;
        }
    }

    final ObjexcelAbstractAction abstractAction;
    /**
     * Null means no bevel, TRUE raised, FALSE lowered.
     */
    Boolean raised;
    Icon icon;

    BevelIcon(ObjexcelAbstractAction a, Icon c, Boolean flag) {
        abstractAction = a;
        icon = c;
        raised = flag;
    }
}
