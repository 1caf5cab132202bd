/*
 * A JTable for FileTransferPanel that turns off backing store on its enclosing viewport once the
 * table joins a component hierarchy.
 */
package com.ralrabex.objirc;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

class NoBackingStoreModelTable extends JTable {
    final FileTransferPanel owner;

    public void addNotify() {
        super.addNotify();
        JViewport p = (JViewport) getParent();
        // With no parent there is no viewport to configure, so the method stops here.
        if (p == null) // Something else above me?
            return;
        p.setBackingStoreEnabled(false);
    }

    NoBackingStoreModelTable(FileTransferPanel a, TableModel m) {
        super(m);
        this.owner = a;
    }
}
