/*
 * Passes socksCheckBox's selected state from the connection options to
 * OptionsPanel.setConnectionEnabled whenever the box fires an action.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SocksToggleListener implements ActionListener {
    final OptionsPanel owner;

    public void actionPerformed(ActionEvent ev) {
        owner.setConnectionEnabled(owner.connectionOptions.socksCheckBox.isSelected());
    }

    SocksToggleListener(OptionsPanel a) {
        this.owner = a;
    }
}
