/*
 * JTable for RoomUserList that disables backing store on its enclosing JViewport after addNotify,
 * skipping this step when the table has no parent.
 */
package com.ralrabex.objirc;

import javax.swing.JTable;
import javax.swing.JViewport;

class NoBackingStoreTable extends JTable {
    final RoomUserList owner;

    public void addNotify() {
        super.addNotify();
        JViewport p = (JViewport) getParent();
        if (p == null) // Something else above me?
            return;
        p.setBackingStoreEnabled(false);
    }

    NoBackingStoreTable(RoomUserList a) {
        this.owner = a;
    }
}
