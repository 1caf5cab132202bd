package com.ralrabex.objirc;

import com.ralrabex.irc.DCCConnection;

import java.io.File;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * updates the details pane when a user selects a table row
 */
final class TransferTableListener implements TableModelListener,
ListSelectionListener {

    final FileTransferPanel transfers;
    /**
     * Last settled selection; -1 when nothing is selected or a row was removed.
     */
    int selectedRow;

    /**
     * update the fields in the details pane whenever a new row
     * is selected or created.
     * @param row is the selected row when this call was queued
     */
    void updateSelection(int row) {
        // update the available actions
        transfers.cancelAction.updateStatus();
        transfers.openFolderAction.updateStatus();
        transfers.clearCompletedAction.updateStatus();

        // ignore updates for a row that is not the selected one
        if(row != selectedRow) return;

        // without a single selected row the details pane is cleared
        int[] rows = transfers.transferTable.getSelectedRows();
        // Clears the pane for no selection, a multiple selection or an empty transfer list.
        if((row == -1) || (rows.length != 1) ||
        (transfers.transfers.size() < 1)) {
            transfers.nickValue.setText("");
            transfers.fileValue.setText("");
            transfers.statusValue.setText("");
            transfers.messagesValue.setText("");
            transfers.messagesValue.setToolTipText("");
            transfers.progressValue.setText("");
            transfers.progressBar.setModel(
                transfers.defaultProgressModel);
            return;
        }

        //  get the selected row
        Object[] vals = (Object[]) transfers.transfers.elementAt(row);

        // update the nickname display and frob the corresponding entry
        // in the toolbar component
        String nick = (String)vals[FileTransferPanel.WHO_COLUMN];
        transfers.nickValue.setText(nick);
        ToolbarManager tbm = ToolbarManager.getInstance();
        // Selecting a transfer also sets the toolbar user to that nick.
        tbm.setUserText(nick);

        // set the messages to this current state
        String messages = (String)vals[FileTransferPanel.MESSAGE_COLUMN];
        transfers.messagesValue.setText(messages);
        transfers.messagesValue.setToolTipText(messages);

        // set the status to the currently status
        transfers.statusValue.setText((String) vals[
            FileTransferPanel.STATUS_COLUMN]);

        // get the key fields from this connection
        DCCConnection conn = (DCCConnection) vals[
            FileTransferPanel.CONNECTION_COLUMN];
        // Assumes every row has a connection with a file; a null either way throws.
        File file = conn.getFile();

        // set the progress bar and progress text
        BoundedRangeModel progressModel = (BoundedRangeModel) vals[
            FileTransferPanel.PROGRESS_COLUMN];
        transfers.progressBar.setModel(progressModel);
        transfers.fileValue.setText(file.getAbsolutePath());
        transfers.progressValue.setText((String) vals[
            FileTransferPanel.ANNOTATION_COLUMN]);
    }

    TransferTableListener(FileTransferPanel transfers) {
        this.transfers = transfers;
    }

    /**
     * handles activity in the file transfer table
     */
    public void tableChanged(TableModelEvent e) {
        // ignore changes in the header
        int row = e.getFirstRow();
        // A first row of -1 marks a header change and is skipped.
        if(row == -1) return;
        // A row past the end of the list means rows were removed, so the selection is reset and
        // the pane cleared.
        if(row >= transfers.transfers.size()) {
            row = -1;
            selectedRow = -1;
        }
        updateSelection(row);
    }

    /**
     * list selection handler
     * updates the nick of the toolbar whenver a user selects a
     * file transfer row
     */
    public void valueChanged(ListSelectionEvent e) {
        // Waits until the selection settles, so a drag produces one update.
        if(e.getValueIsAdjusting()) return;
        selectedRow = transfers.transferTable.getSelectionModel(
        ).getMinSelectionIndex();
        updateSelection(selectedRow);
    }
}
