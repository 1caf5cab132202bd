/*
 * Keeps the table of open chat tabs. Each row is an Object[] of lock flag, icon, name and
 * component, and the same array sits both in the rows Vector that backs the table model and in
 * componentRows keyed by component, so addRow and removeRow change both before notifying the
 * model. Only the lock column is editable; isCloseable reads it, so a checked row marks a tab to
 * keep. Selection is single-row, and openSelectedRow copies the selected name into the toolbar.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.ObjexcelTableModel;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

final class ActiveChatsList
{
    /**
     * Indexes into each row array. COL_COMPONENT lies past the three entries of columnNames and
     * columnClasses, so the component is carried in the row but gets no visible column.
     */
    static final int COL_CHECK = 0;
    static final int COL_ICON = 1;
    static final int COL_NAME = 2;
    static final int COL_COMPONENT = 3;
    static final Class[] columnClasses =
    {
      Boolean.class,
      ImageIcon.class,
      String.class
    };
    static final String[] columnNames =
    {
        "   ", "   ", "Active Chats"
    };
    ObjexcelTableModel tableModel;

    BooleanCellRenderer checkRenderer;
    DefaultCellEditor    checkEditor;


    Hashtable componentRows;
    Vector rows = new Vector(30);
    JScrollPane scrollPane;
    SelectTabTask chatListMenu;
    JTable table;

    /**
     * ServerStatusPanel is tested first because addRow stores a null lock for it, which the
     * Boolean unboxing below would not survive. A component with no row counts as closeable;
     * otherwise a TRUE lock means not closeable.
     */
    boolean isCloseable(JComponent component)
    {
      if(component instanceof ServerStatusPanel) return false;
        Object row[] = (Object[]) componentRows.get(component);
        if(row == null) return true;

        boolean fixed = ((Boolean) row[COL_CHECK]).booleanValue();
        return !fixed;
    }

    /**
     * Needs a selected row: with none, getSelectedRow returns -1 and elementAt throws.
     */
    JComponent selectedComponent()
    {
        int irow = table.getSelectedRow();
        Object[] row = (Object[]) rows.elementAt(irow);
        return (JComponent) row[COL_COMPONENT];
    }


    /**
     * The component must already have a row; the name is written into the shared array in place,
     * then the model is told the index of the changed row.
     */
    void setRowName(JComponent component, String name)
    {
            Object row[] = (Object[]) componentRows.get(component);
            row[COL_NAME] = name;
            int i = rows.indexOf(row);
            tableModel.rowUpdated(i);

    }

    /**
     * Repaints the table; the selected row stays selected.
     */
    void refresh()
    {
        table.repaint();
    }


    /**
     * Lock defaults to TRUE for types not listed; chat windows, private chats and console tabs
     * take theirs from the options under the shown keys, and a ServerStatusPanel gets null.
     */
    void addRow(String name, String toolTip, ImageIcon icon, JComponent component)
    {
        final int nrow = rows.size();
        Boolean locked = Boolean.TRUE;
        if (component instanceof ChatWindow)
        {
            locked = (Boolean) Context.instance.getOption("ag");
        }
        else if (component instanceof PrivateChatPanel)
        {
            locked = (Boolean) Context.instance.getOption("ah");
        }
        else if (component instanceof ConsoleTab)
        {
            locked = (Boolean) Context.instance.getOption("bb");
        }
        else if (component instanceof ServerStatusPanel)
        {
            locked = null;
        }
        Object row[] =
        {
            locked, icon, name, component
        };
        rows.addElement(row);
        // We record this because we need to work back from the window.
        componentRows.put(component, row);
        // nrow was the size before the add, so it is the new last index; the first row ever added
        // (nrow 0) also becomes the selection.
        tableModel.rowAdded(nrow);
        if (nrow == 0)
        {
            // Only 1 - select it
            table.setRowSelectionInterval(0, 0);
        }
    }





    ActiveChatsList()
    {
       componentRows = new Hashtable(300);
       checkRenderer = new BooleanCellRenderer(this);
        checkEditor = new DefaultCellEditor(checkRenderer);
        chatListMenu = new SelectTabTask(this);

        table = new EditableTable(this);
       table.setDefaultRenderer(Boolean.class, checkRenderer);
        table.setDefaultEditor(Boolean.class, checkEditor);
        checkEditor.addCellEditorListener(new CellEditListener(this));
        table.setModel(tableModel = new ColumnEditableTableModel(this, columnNames, rows, columnClasses));
        table.setBackground(IRCColorText.lightyellow);
        tableModel.addSorting(table);
        tableModel.setEditableColumn(COL_CHECK);

        table.setShowVerticalLines(false);

        ListSelectionModel model = table.getSelectionModel();
        model.addListSelectionListener(new SelectionUpdateListener(this));
        table.setRowSelectionAllowed(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumnModel m = table.getColumnModel();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m.getColumn(0).setPreferredWidth(20);
        m.getColumn(1).setPreferredWidth(20);
        m.getColumn(2).setPreferredWidth(80);
        table.setRowHeight(21);
        RoomTableMouseListener le = new RoomTableMouseListener(this);
        table.addMouseListener(le);
        table.getTableHeader().setToolTipText("Click on the column headers to sort them");
        table.setToolTipText("Active chats on this server.  Click to direct text.  Right click for actions");

        Dimension rsv = table.getPreferredSize();

        rsv.width += 16;
        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackingStoreEnabled(false);
        scrollPane.setMinimumSize(rsv);
        scrollPane.setPreferredSize(rsv);

        scrollPane.setMaximumSize(rsv);
    }


    /**
     * Components without a row are ignored. When the removed row was selected and was not the
     * first, selection moves to the row above before the model hears of the deletion; removing row
     * 0 leaves selection to the table.
     */
    void removeRow(JComponent component)
    {
        Object row = componentRows.remove(component);
        if (row == null) return;

        int irow = rows.indexOf(row);
        rows.removeElementAt(irow);

        // Fix selection
        if(table.getSelectedRow() == irow && irow > 0)      {
            table.setRowSelectionInterval(irow - 1, irow - 1);
        }

        tableModel.rowDeleted(irow);
            }


  /**
   * Only the first selected index is used. A private chat's name goes to the toolbar's user text
   * and a chat window's to its room text; other components change nothing.
   */
  void openSelectedRow()
  {
  int[] selected = table.getSelectedRows();
    if(selected.length <= 0) return;
          int irow = selected[0];
          Object[] rowval = (Object[]) rows.elementAt(irow);
          JComponent component = (JComponent) rowval[COL_COMPONENT];

          if(component instanceof PrivateChatPanel)
          {
              String name = (String) rowval[COL_NAME];
              ToolbarManager.getInstance().setUserText(name);
          }
          else if(component instanceof ChatWindow)
          {
              String name = (String) rowval[COL_NAME];
              ToolbarManager.getInstance().setRoomText(name);
          }
  }
}
