/*
 * A table model for ActiveChatsList that allows editing only in the first column, and never in the
 * first row.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelTableModel;

import java.util.Vector;

class ColumnEditableTableModel extends ObjexcelTableModel {
  final ActiveChatsList owner;

  public boolean isCellEditable(int row, int col) {
    // Row 0 is never editable; any other row is editable only in column 0. So (0,0) gives false,
    // (2,0) true and (2,1) false.
    return row == 0 ? false : col != 0 ? false : true;
  }

  ColumnEditableTableModel(
          ActiveChatsList tablePanel,
          String[] columnHeadings,
          Vector data,
          Class[] columnClasses) {
    super(columnHeadings, data, columnClasses);
    owner = tablePanel;
  }
}
