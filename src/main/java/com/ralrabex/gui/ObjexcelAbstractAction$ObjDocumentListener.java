package com.ralrabex.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-evaluates the owning action's enabled state on every kind of document edit: insert, remove or
 * attribute change.
 */
public final class ObjexcelAbstractAction$ObjDocumentListener implements DocumentListener {
   final ObjexcelAbstractAction owner;

   void refresh() {
      owner.updateStatus();
   }

   public void removeUpdate(DocumentEvent docEvent) {
      refresh();
   }
   public void changedUpdate(DocumentEvent docEvent) {
      refresh();
   }
   public void insertUpdate(DocumentEvent docEvent) {
      refresh();
   }

   public ObjexcelAbstractAction$ObjDocumentListener(ObjexcelAbstractAction owner) {
      this.owner = owner;
   }
}
