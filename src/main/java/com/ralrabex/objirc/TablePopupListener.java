/*
 * Shows FileTransferPanel's context menu on a popup trigger, first selecting only the row under
 * the pointer; a trigger outside any row is ignored.
 */
package com.ralrabex.objirc;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter {
    final FileTransferPanel owner;

    public void mouseReleased(MouseEvent ev) {
        handlePopup(ev, 1);
    }

    public void mouseClicked(MouseEvent ev) {
        handlePopup(ev, 0);
    }

    public void mousePressed(MouseEvent ev) {
        handlePopup(ev, 2);
    }

    /**
     * Press, release and click are all forwarded here because platforms differ in which of those
     * events reports isPopupTrigger.
     */
    void handlePopup(MouseEvent ev, int arg) {
        if (!ev.isPopupTrigger())
            return;
        Point mousePoint = ev.getPoint();
        int row = owner.transferTable.rowAtPoint(mousePoint);
        if (-1 == row)
            return;
        owner.transferTable.clearSelection();
        owner.transferTable.addRowSelectionInterval(row, row);
        owner.contextMenu.show(owner.transferTable,
                ev.getX(), ev.getY());
    }

    TablePopupListener(FileTransferPanel a) {
        this.owner = a;
    }
}
