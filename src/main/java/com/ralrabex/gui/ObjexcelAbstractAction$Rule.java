package com.ralrabex.gui;

/**
 * Only a false enabled flag overrides the action; its text then becomes the tooltip.
 */
public class ObjexcelAbstractAction$Rule {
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
