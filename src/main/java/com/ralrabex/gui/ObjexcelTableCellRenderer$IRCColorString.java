package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

import java.io.Serializable;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

public final class ObjexcelTableCellRenderer$IRCColorString implements Serializable {
   private static Class cachedClass;

   /**
    * Built once and cached; being transient, it is rebuilt after deserialization.
    */
   StyledDocument getDocument() {
      if (document != null) return document;
      document = new DefaultStyledDocument();
      IRCColorText.getInstance().addColorText(document,text,null);
      // colorText is only filled here, from the shared parser's buffer, so it stays null until
      // getDocument runs.
      colorText = IRCColorText.getInstance().parser.buffer.toString();
      return document;
   }

   String text;
   String colorText;
   transient StyledDocument document;

   public ObjexcelTableCellRenderer$IRCColorString(String text) {
      this.text = text;
   }
   static {
      // Registers the column comparer when this class is first loaded.
      Sorting.getInstance().registerComparer(
            (cachedClass != null)
            ? cachedClass :
            (cachedClass = loadClass("com.ralrabex.gui.ObjexcelTableCellRenderer$IRCColorString" )),
                                             new ColorStringComparer());
   }
   private static Class loadClass(String name) {
      Class clazz = null;
      try {
         clazz = Class.forName(name);
      } catch (java.lang.ClassNotFoundException e) {
         throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
      return clazz;
   }
}
