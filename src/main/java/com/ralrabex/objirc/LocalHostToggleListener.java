/*
 * Passes the multi-home check box's selected state to OptionsPanel.setLocalHostEnabled each time
 * the box fires an action.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalHostToggleListener implements ActionListener {
    final OptionsPanel owner;

    public void actionPerformed(ActionEvent ev) {
        owner.setLocalHostEnabled(owner.multiHomeCheckBox.isSelected());
    }

    LocalHostToggleListener(OptionsPanel a) {
        this.owner = a;
    }
}
