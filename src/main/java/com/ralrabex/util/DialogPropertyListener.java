/*
 * Hides the option pane's dialog once the pane records a chosen value or typed input, which ends
 * the blocking show() in OptionPaneDialog so the result can be read.
 */
package com.ralrabex.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DialogPropertyListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent e) {
        // The visibility and source checks skip events from other panes and changes that arrive
        // after the dialog is hidden.
        if (helper.dialog.isVisible() && (e.getSource() == helper.pane) &&
            (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) || 
                 e.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
            helper.dialog.setVisible(false);
        }                
    }

    final OptionPaneDialog helper;

    DialogPropertyListener(OptionPaneDialog parent) {
        helper = parent;
        // Throws NullPointerException at once for a null owner.
        parent.getClass();
    }
}
// end of class DialogPropertyListener
