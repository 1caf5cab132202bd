/*
 * Document listener that forwards every insert, remove and attribute change to the register
 * dialog's skip action, so that action's state follows the edited text.
 */
package com.ralrabex.objirc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the owner's status whenever the watched document changes.
 */
class StatusDocumentListener implements DocumentListener {
    final RegisterDialog panel;

    /**
     * All three callbacks come here, and the event details are ignored.
     */
    void refreshStatus() {
        panel.skipAction.updateStatus();
    }
    public void removeUpdate(DocumentEvent event) {
        refreshStatus();
    }
    StatusDocumentListener(RegisterDialog panel) {
        this.panel = panel;
    }
    public void changedUpdate(DocumentEvent event) {
        refreshStatus();
    }
    public void insertUpdate(DocumentEvent event) {
        refreshStatus();
    }
}
