package com.ralrabex.objirc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-applies the room list filter on every edit of the keyword, min or max field.
 */
final class FilterFieldListener implements DocumentListener {
    final RoomListPanel owner;

    void refilter() {
        // Passes a null event, so filterAction must not read it.
        owner.filterAction.actionPerformed(null);
    }
    public void removeUpdate(DocumentEvent event) {
        refilter();
    }
    FilterFieldListener(RoomListPanel owner) {
        this.owner = owner;
    }
    /**
     * Attribute changes refilter as well, so no edit is missed.
     */
    public void changedUpdate(DocumentEvent event) {
        refilter();
    }
    public void insertUpdate(DocumentEvent event) {
        refilter();
    }
}
