/*
 * Table model event that reports a change to one row, tied to its model.
 */
package com.ralrabex.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

final class ObjexcelTableRowEvent
	extends TableModelEvent {
	final ObjexcelTableModel model;
	/**
	 * Sets the event to a single row and a change type.
	 */
	void setRow(int row, int type) {
	    firstRow = row;
	    lastRow = row;
	    this.type = type;
	}

	ObjexcelTableRowEvent(ObjexcelTableModel model,
						  TableModel source) {
		super(source);
		this.model = model;
		column = HEADER_ROW;
	};
}
