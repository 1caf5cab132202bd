/*
 * Renders a table cell holding a Boolean as a centered check box, reusing this one component for
 * every cell. getTableCellRendererComponent sets the checked and enabled state from the value and
 * picks selection or normal table colors, routing them through setCompForeground and
 * setCompBackground so the last colors applied are also kept in fields.
 */
package com.ralrabex.objirc;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class BooleanCellRenderer extends JCheckBox
        implements TableCellRenderer {
    final ActiveChatsList owner;

    private Color backgroundColor;
    private Color foregroundColor;

    /**
     * Clearing both colors after a look-and-feel change drops whatever colors the previous cell
     * left on the shared component.
     */
    public void updateUI() {
        super.updateUI();
        setCompForeground(null);
        setCompBackground(null);
    }

    public void setCompBackground(Color c) {
        setBackground(c);
        backgroundColor = c;
    }

    BooleanCellRenderer(ActiveChatsList a) {
        this.owner = a;
        setHorizontalAlignment(JLabel.CENTER);
    }

    public void setCompForeground(Color c) {
        setForeground(c);
        foregroundColor = c;
    }

// Implemented to implement the TableCellRenderer interface.

    public Component
    getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // Cast the value to a boolean.
        Boolean val = (Boolean) value;
        // A null value shows as checked but disabled, so a missing value looks different from both
        // true and false.
        setSelected(val == null ? true : val.booleanValue());

        // Disable if the value is null.
        setEnabled(val != null);
        // && binds tighter than ||, so a selected cell always gets selection colors, while a
        // focused cell gets them only if it is editable.
        if (isSelected || hasFocus &&
                table.isCellEditable(row, column)) {
            setCompForeground(table.getSelectionForeground());
            setCompBackground(table.getSelectionBackground());
        } else {
            setCompForeground(table.getForeground());
            setCompBackground(table.getBackground());
        }
        return this;
    }

}
