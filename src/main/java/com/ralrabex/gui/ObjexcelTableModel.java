/*
 * A table model over a Vector whose elements are Object arrays, one per row, with column names and
 * classes given as parallel arrays. Row changes are announced through one reused row event, and
 * addSorting attaches a header listener that reorders the same Vector in place and reports back
 * through tableChanged.
 */
package com.ralrabex.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ObjexcelTableModel extends AbstractTableModel {
   String[] columnNames;
   Vector rows;
   Class[] columnClasses;
   /**
    * One event instance is retargeted by setRow before each fire, so listeners receive the same
    * object each time.
    */
   ObjexcelTableRowEvent rowNotifier = new ObjexcelTableRowEvent(this,this);
   /**
    * Minus one matches no column index, so nothing is editable until setEditableColumn is called.
    */
   int editableColumn = -1;

   public void rowAdded(int row) {
      rowNotifier.setRow(row,TableModelEvent.INSERT);
      fireTableChanged(rowNotifier);
   }

   public void setEditableColumn(int column) {
      editableColumn = column;
   }

   public Class getColumnClass(int column) {
      return columnClasses[column];
   }

   public void setValueAt(Object obj,int rowIndex,int columnIndex) {
   }

   public void rowUpdated(int row) {
      rowNotifier.setRow(row,TableModelEvent.UPDATE);
      fireTableChanged(rowNotifier);
   }

   public Object getValueAt(int rowIndex,int columnIndex) {
      // The row array must have at least as many elements as there are column names, or this
      // throws.
      return getRowValues(rowIndex)[columnIndex];
   }

   Object[] getRowValues(int rowIndex) {
      return (Object[])rows.elementAt(rowIndex);
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   /**
    * Does nothing until addSorting has created a sorter; then it reapplies the current sort order.
    */
   public void resort() {
      if (sorter == null) return;
      sorter.sortRows();
   }

   public boolean isCellEditable(int i,int j) {
      if (j == editableColumn) return true;
      return false;
   }

   public String getColumnName(int i) {
      return columnNames[i];
   }

   public int getRowCount() {
      return rows.size();
   }

   public void rowDeleted(int row) {
      rowNotifier.setRow(row,TableModelEvent.DELETE);
      fireTableChanged(rowNotifier);
   }

   public ObjexcelTableModel(String[] names,Vector rows,Class[] classes) {
      columnNames = names;
      // The Vector is kept by reference, so sorting reorders the caller's Vector as well.
      this.rows = rows;
      columnClasses = classes;
   }

   SortHeaderListener sorter;
   public void addSorting(JTable table) {
      sorter = new SortHeaderListener(this,table);
      table.getTableHeader().addMouseListener(sorter);
   }

   /** Notifications of changes from subobjects. */
   public void tableChanged(TableModelEvent event) {
      fireTableChanged(event);
   }
}
