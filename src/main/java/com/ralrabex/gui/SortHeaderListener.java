package com.ralrabex.gui;

import com.ralrabex.util.Sorting;
import com.ralrabex.util.Sorting.Comparer;
import com.ralrabex.util.Sorting.ObjectArrayComparer;
import com.ralrabex.util.Sorting.ReverseComparer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
 * Sorts a table model's rows when a column header is clicked once. The constructor builds, for
 * each column whose class has a registered comparer, a plain row comparer at index 1 and its
 * reverse at index 0, and picks the first such plain comparer as the starting order. Each click
 * flips that column's state between the two and re-sorts the shared rows in place, then tells the
 * model that the rows changed.
 */
final class SortHeaderListener extends MouseAdapter {
   final ObjexcelTableModel model;
   Sorting.Comparer activeComparer;
   Sorting.Comparer[][] comparers;
   JTable table;
   int[] sortStates;

   void sortRows() {
      if (activeComparer == null) return;

      Sorting.getInstance().sort(model.rows,activeComparer);
      // Announces an update over rows 0 to the row count; with 5 rows that is rows 0 through 5, so
      // the table repaints every row.
      model.tableChanged(new TableModelEvent(model,0,model.getRowCount()));
   }

   SortHeaderListener(ObjexcelTableModel model,JTable table) {
      this.model = model;
      this.table = table;

      int columns = model.getColumnCount();
      comparers = new Sorting.Comparer[columns][2];
      sortStates = new int[columns];
      for (int i = 0; i < columns; ++i) {
         sortStates[i] = 0;
         Sorting.Comparer comparer = Sorting.getInstance().getComparer(model.getColumnClass(i));
         // Columns whose class has no comparer keep null entries, and clicks on them are ignored
         // later.
         if (comparer == null) continue;

         Sorting.ObjectArrayComparer rowComparer = new Sorting.ObjectArrayComparer(comparer,i);
         comparers[i][0] = new Sorting.ReverseComparer(rowComparer);
         comparers[i][1] = rowComparer;
         if (activeComparer == null) activeComparer = comparers[i][1];
      }
   }

   public void mouseClicked(MouseEvent e) {
      // Only single clicks sort; double clicks and higher counts return without changing the
      // order.
      if (e.getClickCount() != 1) return;
      TableColumnModel columnModel = table.getColumnModel();
      // Converts from the view's column position to the model's index so the right column sorts
      // even after columns are dragged into a new order; a click past the last column gives -1.
      int index = table.convertColumnIndexToModel(columnModel.getColumnIndexAtX(e.getX()));
      if (index == -1) return;
      if (comparers[index][0] == null) return;
      // Each column keeps its own state starting at 0, so the first click selects the plain
      // comparer at index 1 and the second the reversed one at index 0.
      if (sortStates[index] == 0) sortStates[index] = 1;
      else sortStates[index] = 0;
      activeComparer = comparers[index][sortStates[index]];
      sortRows();
   }
}
