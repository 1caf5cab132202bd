/*
 * Builds and shows modal JOptionPane dialogs and turns the pane's result into an option index or
 * an input value. Each show call creates a new pane, and createDialog wraps it in a new modal
 * JDialog with two listeners: one selects the initial value, the other hides the dialog once a
 * value is set. show() blocks until the dialog is hidden, and then the result is read back from
 * the pane. The pane and dialog fields hold the latest call's objects, and the listeners read them
 * through this object.
 */
package com.ralrabex.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** 
* Utility class to encapsulate dialog code in Swing for reuse.
*/
final class OptionPaneDialog {
    
    /** Target dialog object */
    JDialog dialog;
    
    /** Target OptionPane obj */
    JOptionPane pane;
    
    final Util util;
    
    OptionPaneDialog(Util parent) {
        util = parent;
        // Throws NullPointerException at once for a null owner.
        parent.getClass();
    }
    
    /**
    * Creates a modal dialog that holds the current option pane.
    */
    public JDialog createDialog(final Component parentComponent, final String title) {
        // A null component, or one with no Frame ancestor, gives a null owner, which JDialog
        // accepts.
        final java.awt.Frame frame = (java.awt.Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, parentComponent);

        // true makes the dialog modal, so the callers' show() blocks until a listener hides it.
        dialog = new JDialog(frame, title, true);
        final Container contentPane = dialog.getContentPane();

        contentPane.setLayout(new java.awt.BorderLayout());
        contentPane.add(pane, java.awt.BorderLayout.CENTER);
        
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.addWindowListener(new DialogWindowListener(this));
        pane.addPropertyChangeListener(new DialogPropertyListener(this));
        return dialog;
    }

    /**
    * Shows a modal option dialog and returns the index of the chosen option,
    * or -1 when the dialog was closed.
    */
    int showOptionDialog(Component parentComponent, Object msg,
                                     String title, int optionType, 
                                     int messageType, Icon icon, Object[] options,
                                     Object initialValue) {
        pane = new JOptionPane(msg, messageType, optionType, icon, options, initialValue);
        pane.setInitialValue(initialValue);
        Dialog dialog = createDialog(parentComponent, title);
        pane.selectInitialValue();
        dialog.show();

        Object selectedValue = pane.getValue();
        // Null comes from closing the window through DialogWindowListener.
        if (selectedValue == null) {
            return JOptionPane.CLOSED_OPTION;
        }
        // Without custom options the pane stores the pressed button's Integer, such as
        // JOptionPane.OK_OPTION (0), and that value is returned.
        if (options == null) {
            if (selectedValue instanceof Integer) {
                return ((Integer)selectedValue).intValue();
            }
            return JOptionPane.CLOSED_OPTION;
        }
        // The index is found by equals; for example, options {"Save", "Discard"} with "Discard"
        // chosen returns 1.
        for (int counter = 0, maxCounter = options.length; counter < maxCounter; counter++) {
            if (options[counter].equals(selectedValue)) {
                return counter;
            }
        }
        return JOptionPane.CLOSED_OPTION;
    }
    
    /**
    * JOption dialog showInputDialog() method without extra layout code.<br>
    */
    public Object showInputDialog(Component parentComponent, Object msg,
                                   String title, int messageType, 
                                   Icon icon, Object[] selectionValues, 
                                   Object initialSelectionValue) {
        // Input dialogs always use OK/Cancel; null selectionValues give a text field, otherwise
        // the pane offers a chooser over those values.
        pane = new JOptionPane(msg, messageType, JOptionPane.OK_CANCEL_OPTION, icon, null, null);
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);
        dialog = createDialog(parentComponent, title);
        pane.selectInitialValue();
        dialog.show();

        Object inputValue = pane.getInputValue();
        // Cancel or close leaves the input unset, and that is returned as null.
        if (inputValue == JOptionPane.UNINITIALIZED_VALUE) {
            return null;
        }
        return inputValue;
    }

}
// end of class OptionPaneDialog
