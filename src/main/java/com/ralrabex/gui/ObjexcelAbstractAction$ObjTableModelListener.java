package com.ralrabex.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Re-evaluates the owning action's enabled state on any change to the table model.
 */
public final class ObjexcelAbstractAction$ObjTableModelListener implements TableModelListener {
   final ObjexcelAbstractAction owner;

   public void tableChanged(TableModelEvent e) {
      owner.updateStatus();
   }

   public ObjexcelAbstractAction$ObjTableModelListener(ObjexcelAbstractAction owner) {
      this.owner = owner;
   }
}
