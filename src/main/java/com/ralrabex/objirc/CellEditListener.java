/*
 * Copies the check-box editor's value back into the selected row of the active chats table once
 * editing stops, then tells the table model that the row changed so it repaints.
 */
package com.ralrabex.objirc;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditListener implements CellEditorListener
{
    public void editingStopped(ChangeEvent evt)
    {
        Boolean value = (Boolean)owner.checkEditor.getCellEditorValue();

        // The edited row is assumed to be the selected one, and its array is changed in place.
        int row = owner.table.getSelectedRow();
        Object[] rowObj = (Object[])owner.rows.elementAt(row);
        rowObj[ActiveChatsList.COL_CHECK] = value;

        owner.tableModel.fireTableRowsUpdated(row, row);
    }

    public void editingCanceled(ChangeEvent evt)
    {}


    final ActiveChatsList owner;
    CellEditListener(ActiveChatsList owner)
    {
        this.owner = owner;
    }
}
