package com.ralrabex.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

public abstract class ObjexcelAbstractAction extends AbstractAction {

   static final Insets NO_INSETS = new Insets(0,0,0,0);

   /** Create a button based on the action. */
   public JButton createButton() {
      return createButton(false);
   }

   /** Paints a lowered bevel around the given area. */
   public static void paintLoweredBevel(Component parent,Graphics g,
                                        int x,int y,int w,int h) {
      Color origColor = g.getColor();
      int w2=w, h2=h;
      g.translate(x,y);

      Color lite = Color.white;
      Color shadow = parent.getBackground().darker().darker();
      g.setColor(shadow);
      g.drawLine(1,1,1,h2-2);
      g.drawLine(2,1,w2-2,1);
      g.setColor(lite);
      g.drawLine(1,h2-1,w2-1,h2-1);
      g.drawLine(w2-1,1,w2-1,h2-2);

      g.translate(-x,-y);
      g.setColor(origColor);
   }

   public static void paintRaisedBevel(Component parent,Graphics g,
                                       int x,int y,int w,int h) {
      Color origColor = g.getColor();
      int w2=w, h2=h;
      g.translate(x,y);

      Color lite = Color.white;
      Color shadow = parent.getBackground().darker().darker();
      g.setColor(lite);
      g.drawLine(0,0,0,h2-1);
      g.drawLine(1,0,w2-1,0);
      g.setColor(shadow);
      g.drawLine(1,h2-1,w2-1,h2-1);
      g.drawLine(w2-1,1,w2-1,h2-2);

      g.translate(-x,-y);
      g.setColor(origColor);
   }

   String description;

   public boolean resetTooltip() {
      if (toolTipText == null && description == null ||
          description != null && description.equals(toolTipText)) return true;
      firePropertyChange("ToolTipText",null,description);
      toolTipText = description;
      return true;
   }

   public void updateStatusOnListSelectionChange(JList list) {
      list.addListSelectionListener(new StatusSelectionListener(this));
   }

   Rule rule;
   public void addRule(Rule rule) {
      this.rule = rule;
      updateStatus();
      if (toolTipText != null) putValue("ToolTipText",toolTipText);
   }

   public void updateStatusOnDocumentChanged(JTextComponent text) {
      text.getDocument().addDocumentListener(new ObjDocumentListener(this));
   }

   public void updateStatusOnTableChanged(JTable table) {
      table.getModel().addTableModelListener(new ObjTableModelListener(this));
   }

   boolean statusReported = false;
   public void updateStatus() {
      if (rule != null) {
         boolean status = rule.isEnabled();
         if (status == false) { // force it
            if (enabledState != status || statusReported == false) {
               statusReported = true;
               firePropertyChange("enabled",
                                  status == false ? Boolean.TRUE : Boolean.FALSE,
                                  status ? Boolean.TRUE : Boolean.FALSE);
               String newToolTip = rule.getText();
               if (toolTipText != null && newToolTip == null ||
                     newToolTip != null && newToolTip.equals(toolTipText) == false) {
                  firePropertyChange("ToolTipText",null,newToolTip);
                  toolTipText = newToolTip;
               }
               enabledState = status;
            }
            return;
         }
         // else default to testing our state below
      }
      boolean status = isEnabled();
      if (enabledState != status || statusReported == false) {
         statusReported = true;
         firePropertyChange("enabled",
                            status == false ? Boolean.TRUE : Boolean.FALSE,
                            status ? Boolean.TRUE : Boolean.FALSE);
         enabledState = status;
      }
   }

   public boolean updateStatus(boolean newEnable,String newToolTip) {
      if (toolTipText != null && newToolTip == null ||
            newToolTip != null && newToolTip.equals(toolTipText) == false) {
         firePropertyChange("ToolTipText",null,newToolTip);
         toolTipText = newToolTip;
      }
      return newEnable;
   }

   public abstract void performAction(ActionEvent e);

   boolean enabledState = true;

   public final void actionPerformed(ActionEvent e) {
      updateStatus();
      if (enabledState) performAction(e);
   }

   public static final String ACCELERATOR = "a";
   public static final String MNEMONIC = "m";

   /** Create a toolbar button based on the action. */
   public JButton createToolbarButton() {
      return createButton(true);
   }

   String toolTipText;

   public JMenuItem createMenuItem() {
      JMenuItem button = new JMenuItem((String)getValue(Action.NAME),(Icon)getValue(Action.SMALL_ICON));
      button.setHorizontalTextPosition(SwingConstants.RIGHT);
      button.setVerticalTextPosition(SwingConstants.CENTER);
      button.addActionListener(this);
      toolTipText = (String)getValue("ToolTipText");

      // shared listener
      ActionButtonListener l = new ActionButtonListener(this,button);
      KeyStroke key = (KeyStroke)getValue(ACCELERATOR);
      if (key != null) l.updateAccelerator(key);
      Character keycode = (Character)getValue(MNEMONIC);
      if (keycode != null) button.setMnemonic(keycode.charValue());
      updateStatus();
      addPropertyChangeListener(l);
      button.setToolTipText(toolTipText);
      button.setEnabled(enabledState);
      return button;
   }

   public JButton createButton(boolean toolbar) {
      JButton button;
      if (toolbar == false) {
         button = new JButton((String)getValue(Action.NAME),(Icon)getValue(Action.SMALL_ICON));
      } else {
         button = new ActionButton(this,(String)getValue(Action.NAME),(ImageIcon)getValue(Action.SMALL_ICON));
      }
      button.addActionListener(this);
      toolTipText = (String)getValue("ToolTipText");

      // shared listener
      ActionButtonListener l = new ActionButtonListener(this,button);
      KeyStroke key = (KeyStroke)getValue(ACCELERATOR);
      if (key != null) l.updateAccelerator(key);
      if (toolbar == false) {
         Character keycode = (Character)getValue(MNEMONIC);
         if (keycode != null) button.setMnemonic(keycode.charValue());
      }
      updateStatus();
      addPropertyChangeListener(l);
      button.setToolTipText(toolTipText);
      button.setEnabled(enabledState);
      return button;
   }

   public ObjexcelAbstractAction(String title,Icon smallIcon,String toolTipDescription,
                             char keycode, KeyStroke key) {
      this(title,smallIcon,toolTipDescription);
      if (key != null) putValue(ACCELERATOR,key);
      if (keycode != '\u0000') putValue(MNEMONIC,new Character(keycode));
   }

   public ObjexcelAbstractAction(String title,Icon smallIcon,String toolTipDescription) {
      this(title,smallIcon);
      description = toolTipDescription;
      if (toolTipDescription != null) putValue("ToolTipText",toolTipDescription);
   }

   public ObjexcelAbstractAction(String title,Icon smallIcon) {
      super(title);
      if (smallIcon != null) putValue(Action.SMALL_ICON,smallIcon);
   }

   public ObjexcelAbstractAction(String title) {
      super(title);
   }

   public ObjexcelAbstractAction() {
   }

   /**
    * Only a false enabled flag overrides the action; its text then becomes the tooltip.
    */
   public static class Rule {
      public String getText() {
         return text;
      }
      public void setText(String text) {
         this.text = text;
      }
      public void setEnabled(boolean enabled) {
         this.enabled = enabled;
      }
      public boolean isEnabled() {
         return enabled;
      }

      String text;
      boolean enabled;

   }

   /**
    * Re-evaluates the owning action's enabled state on every kind of document edit: insert, remove or
    * attribute change.
    */
   public static final class ObjDocumentListener implements DocumentListener {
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

      public ObjDocumentListener(ObjexcelAbstractAction owner) {
         this.owner = owner;
      }
   }

   /**
    * Re-evaluates the owning action's enabled state on any change to the table model.
    */
   public static final class ObjTableModelListener implements TableModelListener {
      final ObjexcelAbstractAction owner;

      public void tableChanged(TableModelEvent e) {
         owner.updateStatus();
      }

      public ObjTableModelListener(ObjexcelAbstractAction owner) {
         this.owner = owner;
      }
   }
}
