package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the registration dialog, reached through the owning button panel's owner, when the button
 * is pressed; the dialog is hidden, not disposed.
 */
class HideActionListener
implements
    ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        owner.owner.registerDialog.setVisible(false);
    }
    final ActionButtonPanel owner;
    HideActionListener(ActionButtonPanel owner)
    {
        this.owner = owner;
    }
}
