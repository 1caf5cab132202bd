/*
 * Calls updateStatus on the owning action for every list selection change, including adjusting
 * events, since valueIsAdjusting is never checked.
 */
package com.ralrabex.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class StatusSelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
        abstractAction.updateStatus();
    }

    final ObjexcelAbstractAction abstractAction;

    StatusSelectionListener(ObjexcelAbstractAction a) {
        abstractAction = a;
    }
}
