/*
 * Checkbox menu listener that sets or clears one bit in the toolbar manager's visible-group mask
 * and passes the new mask to setVisibleGroups.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class FlagToggleListener implements ActionListener {
    final ToolbarManager owner;
    int flag;

    public void actionPerformed(ActionEvent actionEvent) {
        if (((JCheckBoxMenuItem) actionEvent.getSource()).isSelected()) {
            // Selecting ORs the flag into the mask; for example a mask of 5 with flag 2 gives 7,
            // and clearing the box gives 5 back.
            owner.setVisibleGroups(owner.visibleGroupMask | flag);
        } else {
            owner.setVisibleGroups(owner.visibleGroupMask & ~flag);
        }
    }

    FlagToggleListener(ToolbarManager owner, int flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
