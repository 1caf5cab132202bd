/*
 * A panel pairing an editable path field with a browse button, laid out in one row by ArrayLayout.
 * The button's listener is handed this panel, and getFile reads whatever text the field holds when
 * called, so typed edits and any chosen path both end up in the returned File.
 */
package com.ralrabex.gui;

import com.ralrabex.images.Images;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ObjexcelFileChooser extends JPanel {

   /** Returns the file named in the path field. */
   public File getFile() {
      // Built fresh from the field's current text on each call, so an empty field yields a File
      // with an empty path rather than null.
      return new File(pathField.getText());
   }

   JTextField pathField;
   boolean readOnly;
   boolean selectDirectories;
   String label;

   /**
    * The path must be non-null because its absolute path seeds the field; the three flags and the
    * label are only kept on the panel, which the button's listener receives.
    */
   public ObjexcelFileChooser(File path,boolean selectDirectories,String label,boolean readOnly) {
      super();

      this.label = label;
      this.readOnly = readOnly;
      this.selectDirectories = selectDirectories;
      pathField = new JTextField(path.getAbsolutePath(),20);
      JButton pathButton;
      // Uses the folder icon with an etched border when the image set supplies one, and falls back
      // to a plain "Browse" text button otherwise.
      if (Images.instance.iFolder != null) {
         pathButton = new JButton(Images.instance.iFolder);
         pathButton.setBorder(BorderFactory.createEtchedBorder());
      } else {
         pathButton = new JButton("Browse");
      }
      pathField.requestDefaultFocus();
      pathButton.addActionListener(new FileChooserListener(this));
      Component[][] group = {{pathField,pathButton}};
      ArrayLayout arrayLayout = new ArrayLayout(this);
      arrayLayout.add(group);
   }
}
