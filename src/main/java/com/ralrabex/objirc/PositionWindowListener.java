/*
 * Moves the window it listens to to 30,30 the first time it opens, so the window appears at a
 * fixed spot.
 */
package com.ralrabex.objirc;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PositionWindowListener
extends
        WindowAdapter
{
    public void windowOpened(WindowEvent evt)
    {
        Component comp = (Component)evt.getSource();
        comp.setLocation(30,30);
    }

    final FavoritesMenuBuilder owner;
    PositionWindowListener(FavoritesMenuBuilder owner)
    {
        this.owner = owner;
    }
}
