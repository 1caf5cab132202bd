package com.ralrabex.objirc;

import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.DCCEventListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;

/**
 * Whenever a transfer windows closes, we need to do some cleanup.
 */
final class TransferWindowCloseListener implements PropertyChangeListener {

    final FileTransferPanel transferWindow;

    /**
     * Acts only when the "closed" property becomes true; other property changes and closed=false
     * are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // check for the event we are looking for
        String property = e.getPropertyName();
        if(!property.equals("closed")) return;
        Boolean isClosed = (Boolean)e.getNewValue();
        // Throws if a "closed" event carries a null value.
        if(!isClosed.booleanValue()) return;

        // indicate that the file transfers window is now closed
        Context.getInstance().transfers = null;

        // indicate that this object is no longer to be used
        Context.instance.controller.removeIRCMessageListener(
                transferWindow.messageListener);
        // Cleared after removal so the panel no longer holds a listener the controller has
        // dropped.
        transferWindow.messageListener = null;

        // make sure all of the file transfer connections are closed
        int i = transferWindow.transfers.size() - 1;
        // Runs from last to first; no rows are removed inside the loop, they are all cleared
        // afterward.
        while(i > -1) {
            Object[] vals = (Object[]) transferWindow.transfers.elementAt(i);
            DCCConnection conn = (DCCConnection) vals[
                FileTransferPanel.CONNECTION_COLUMN];
            DCCEventListener list = (DCCEventListener) vals[
                FileTransferPanel.LISTENER_COLUMN];
            // A row with no listener is allowed; its connection is still disconnected if open.
            if(list != null) conn.removeDCCEventListener(list);
            if(conn.isConnected()) conn.disconnect();
            --i;
        }

        // remove all of the custom file transfer listeners
        transferWindow.transfers.removeAllElements();
        // Tells the table the whole model changed, so the emptied list shows at once.
        transferWindow.transferTableModel.tableChanged(
                new TableModelEvent(transferWindow.transferTableModel));

        // remove ourself as a listener
        ((JComponent)e.getSource()).removePropertyChangeListener(this);
        ((JComponent)e.getSource()).removePropertyChangeListener(Context.instance.messageArea.statusHandler);
    }

    TransferWindowCloseListener(FileTransferPanel transferWindow) {
        this.transferWindow = transferWindow;
    }
}
