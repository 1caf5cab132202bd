/*
 * A table for the active chats list in which only column 0 is editable, and never in row 0. When
 * added to a viewport, it turns off that viewport's backing store.
 */
package com.ralrabex.objirc;

import javax.swing.JTable;
import javax.swing.JViewport;

class EditableTable
extends
        JTable
{
    public boolean isCellEditable(int row, int column)
    {
        if (row == 0)
            return false;

        if (column != 0)
            return false;

        return true;
    }

    public void addNotify() {
        super.addNotify();
        JViewport viewport = (JViewport)getParent();
        // addNotify can run before the table sits in a viewport, and then there is nothing to
        // change.
        if (viewport == null) return;

        viewport.setBackingStoreEnabled(false);
    }

    final ActiveChatsList owner;
    EditableTable(ActiveChatsList owner)
    {
        this.owner = owner;
    }
}
