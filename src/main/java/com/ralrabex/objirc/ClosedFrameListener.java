/*
 * Reacts when a ConsoleTab's "closed" property becomes true: it unregisters itself from the source
 * component, removes that tab's row from the active chats list and tells the tab's input panel
 * that the window has closed.
 */
package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

// anonymous inner class created within ConsoleTab

final class ClosedFrameListener implements PropertyChangeListener {
    final ConsoleTab owner;

    // PropertyChangeListener implementation

    public void propertyChange(PropertyChangeEvent e) {
        String propname = e.getPropertyName();
        if (propname.equals("closed")) {
            Boolean status = (Boolean) e.getNewValue();
            // Only a true value acts. A false "closed" change passes through untouched.
            // Unregistering first means later events from this component no longer reach this
            // listener.
            if (status.booleanValue()) {
                ((JComponent) e.getSource()).removePropertyChangeListener(this);
                ChatRegistry.instance.activeChats.removeRow(owner);
                owner.inputPanel.notifyWindowClosed();
            }
        }
    }

    ClosedFrameListener(ConsoleTab owner) {
        this.owner = owner;
    }
}
