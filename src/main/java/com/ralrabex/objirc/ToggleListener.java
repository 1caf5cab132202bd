package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final OptionsPanel owner;

    /**
     * The checkbox state alone decides whether the local host setting is enabled.
     */
    public void actionPerformed(ActionEvent ev) {
        owner.setLocalHostEnabled(owner.multiHomeCheckBox.isSelected());
    }

    ToggleListener(OptionsPanel a) {
        this.owner = a;
    }
}
