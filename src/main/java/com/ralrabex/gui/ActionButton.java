/*
 * Builds a borderless, icon-only toolbar-style button whose icons are BevelIcon wrappers around
 * one image. Each state gets a frame: plain normally, raised on rollover, lowered when selected
 * under rollover, and greyed when disabled.
 */
package com.ralrabex.gui;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JButton;

final class ActionButton extends JButton {
    /**
     * Empty override, so any text set through this method is discarded.
     */
    public void setText(String s) {
    }
    final ObjexcelAbstractAction abstractAction;

    /**
     * Border, margin and alignment are reapplied on every look-and-feel change, since
     * super.updateUI can reset them.
     */
    public void updateUI() {
        super.updateUI();
        setBorder(null);
        setMargin(null);
        setAlignmentY(0.0F);
        setAlignmentX(0.0F);
    }

    ActionButton(ObjexcelAbstractAction a, String s, ImageIcon icon) {
        super(s, new BevelIcon(a, icon, null));
        abstractAction = a;
        setDisabledIcon(new BevelIcon(a, new ImageIcon(GrayFilter.createDisabledImage(icon.getImage())), null));
        setRolloverEnabled(true);
        setRolloverIcon(new BevelIcon(a, icon, Boolean.TRUE));
        setRolloverSelectedIcon(new BevelIcon(a, icon, Boolean.FALSE));
    }
}
