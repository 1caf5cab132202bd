package com.ralrabex.objirc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Moves keyboard focus to the owner's name field each time the window it listens to is activated.
 */
class FocusWindowListener extends WindowAdapter
{
    public void windowActivated(WindowEvent evt)
    {
        owner.nameField.requestFocus();
    }

    final AddFavoriteCommandsAction owner;
    FocusWindowListener(AddFavoriteCommandsAction owner)
    {
        this.owner = owner;
    }
}
