/*
 * Renders table cells through two shared renderers, one built around a progress bar and one around
 * a label and text pane. getTableCellRendererComponent first asks prepareComponent to pick and
 * fill a component by the value's type, then applies selection, default and focus colors and a
 * border to it. Colors set through setForeground and setBackground are remembered as defaults for
 * unselected cells, and updateUI clears them back to the table's own colors. IRCColorString wraps
 * text whose styled document is built once on demand and registers its own comparer for sorting.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public final class ObjexcelTableCellRenderer implements TableCellRenderer {
   private JComponent currentComponent;
   private JProgressBar progressBar;
   private JTextPane textPane;
   private JLabel label = new JLabel();

   Style style;
   StyleContext styleContext;
   private Color foreground;
   private Color background;

   /**
    * Looks up one of the shared renderers by PROGRESSBAR (0) or LABEL (1); any other index is
    * outside the two-element array and throws.
    */
   public static ObjexcelTableCellRenderer getInstance(int ofClass) {
      return instances[ofClass];
   }

   public void setForeground(Color foreground) {
      currentComponent.setForeground(foreground);
      this.foreground = foreground;
   }

   /**
    * Clearing both stored colors makes unselected cells fall back to the table's foreground and
    * background again.
    */
   public void updateUI() {
      currentComponent.updateUI();
      setForeground(null);
      setBackground(null);
   }

   static ObjexcelTableCellRenderer[] instances;
   /**
    * These values are the array positions used by the static block below, so they must stay 0 and
    * 1 to match getInstance.
    */
   public static int PROGRESSBAR = 0, LABEL = 1;
   public static final Border NOFOCUSBORDER
      = BorderFactory.createEmptyBorder(1, 2, 1, 2);

   static {
      instances = new ObjexcelTableCellRenderer[] {
         new ObjexcelTableCellRenderer(PROGRESSBAR),
         new ObjexcelTableCellRenderer(LABEL)
      };
   }

   /**
    * The k pattern counts hours 1 to 24, so a time five minutes after midnight shows as "24:05",
    * not "00:05".
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm");

   /**
    * The progress bar variant returns early with its flat borderless look, while the label variant
    * also creates the text pane and a private style context used for colored strings.
    */
   private ObjexcelTableCellRenderer(int forClass) {
      if (forClass == PROGRESSBAR) {
         progressBar = new JProgressBar();
         currentComponent = progressBar;
         progressBar.setBorderPainted(false);
         progressBar.setOpaque(true);
         progressBar.setBorder(NOFOCUSBORDER);
         return;
      } else {
         textPane = new JTextPane();
         currentComponent = label;
         label.setOpaque(true);
         styleContext = new StyleContext();
         style = styleContext.addStyle("text",null);
      }
      textPane.setEditable(false);
   }

   /**
    * Chooses a component by the value's runtime type in a fixed order: null becomes an empty
    * label, colored strings go to the text pane, dates and integers become label text in the
    * table's font, components are returned as they are, and range models drive the progress bar.
    */
   protected JComponent prepareComponent(Object value,JTable table) {
      if (value == null) {
         label.setText("");
         label.setFont(table.getFont());
         return label;
      } else if (value instanceof IRCColorString) {
         IRCColorString string = (IRCColorString)value;
         textPane.setStyledDocument(string.getDocument());

         StyleConstants.setFontFamily(style, "Helvetica");

         return textPane;
      } else if (value instanceof Date) {
         Date date = (Date)value;
         label.setText(dateFormat.format(date));
         label.setFont(table.getFont());
         return label;
      } else if (value instanceof Integer) {
         Integer integer = (Integer)value;
         label.setText(integer.toString());
         label.setFont(table.getFont());
         return label;
      } else if (value instanceof JComponent) {
         // A component value is returned itself, so the colors and border set by the caller are
         // applied directly to that component.
         return (JComponent)value;
      } else if (value instanceof BoundedRangeModel) {
         BoundedRangeModel range = (BoundedRangeModel)value;
         // Sharing the model means the bar shows the model's value between its minimum and maximum
         // without copying them.
         progressBar.setModel(range);
         return progressBar;
      }
      // Any other type shows a question mark; the font is not reset here, so the label keeps
      // whatever font it had last.
      label.setText("?");
      return label;
   }

   public void setBackground(Color background) {
      currentComponent.setBackground(background);
      this.background = background;
   }

   public Component getTableCellRendererComponent(
                   JTable table, Object value,
                   boolean isSelected, boolean hasFocus,
                   int row, int column) {

      // The chosen component replaces currentComponent on every call, so later setForeground or
      // setBackground calls reach whichever component was rendered last.
      currentComponent = prepareComponent(value,table);

      if (isSelected) {
         currentComponent.setForeground(table.getSelectionForeground());
         currentComponent.setBackground(table.getSelectionBackground());
      } else {
         currentComponent.setForeground(foreground != null ? foreground : table.getForeground());
         currentComponent.setBackground((background != null) ? background : table.getBackground());
      }

      // A focused cell gets the look-and-feel highlight border, and if it is editable its focus
      // colors override the selection colors set just above.
      if (hasFocus) {
         currentComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
         if (table.isCellEditable(row, column)) {
            currentComponent.setForeground(UIManager.getColor("Table.focusCellForeground"));
            currentComponent.setBackground(UIManager.getColor("Table.focusCellBackground"));
         }
      } else {
         currentComponent.setBorder(NOFOCUSBORDER);
      }

      return currentComponent;
   }

   public static final class IRCColorString implements Serializable {
      /**
       * The document is built from text on first use and cached; being transient, it is rebuilt
       * after deserialization, and colorText is filled from the parser's output at that time.
       */
      StyledDocument getDocument() {
         if (document != null) return document;
         document = new DefaultStyledDocument();
         IRCColorText.getInstance().addColorText(document,text,null);
         colorText = IRCColorText.getInstance().parser.output.toString();
         return document;
      }

      String text;
      String colorText;
      transient StyledDocument document;

      public IRCColorString(String text) {
         this.text = text;
      }
      static {
         Sorting.getInstance().registerComparer(
               IRCColorString.class,
                                                new ColorStringComparer());
      }
   }
}
