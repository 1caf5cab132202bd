/*
 * Handles the option dialog's window events: selects the pane's initial value on the first
 * activation only, and on closing sets the pane's value to null, which OptionPaneDialog reports as
 * CLOSED_OPTION.
 */
package com.ralrabex.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

    public void windowActivated(WindowEvent e) {
        if (!activated) {
            helper.pane.selectInitialValue();
            activated = true;
        }
    }

    public void windowClosing(WindowEvent e) {
        helper.pane.setValue(null);
    }
    boolean activated;

    final OptionPaneDialog helper;

    DialogWindowListener(OptionPaneDialog parent) {
        helper = parent;
        parent.getClass();
        activated = false;
    }
}
// end of class DialogWindowListener
