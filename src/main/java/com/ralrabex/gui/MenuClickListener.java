/*
 * Forwards a menu item's action to a button by programmatically clicking the button held in the
 * given ActionButtonListener.
 */
package com.ralrabex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

class MenuClickListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        // Clearing the selection path first closes the open menus before the click runs.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        button.button.doClick();
    }

    final ActionButtonListener button;

    MenuClickListener(ActionButtonListener a) {
        button = a;
    }
}
