/*
 * Keeps the favorites menu current while it is open: selection enables tooltips, repopulates the
 * menu and registers an IsOnHandler so online status replies refresh it. Deselection unregisters
 * that handler, so the add and remove calls must stay paired; cancelling only turns tooltips off.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessageListener;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class FavoritesMenuListener implements MenuListener {
    final MainMenu menu;

    IRCMessageListener messageListener;  // receives the online status replies

    FavoritesMenuListener(MainMenu menu) {
        super();
        this.menu=menu;
        // One handler is created per listener and reused, so the same instance is removed on
        // deselect as was added on select.
        messageListener=new IsOnHandler(this);
    }

    public void menuCanceled(MenuEvent e) {
        menu.toolTipsEnabled=false;
    }

    public void menuDeselected(MenuEvent e) {
        Context.instance.controller.removeIRCMessageListener(messageListener);
    }

    public void menuSelected(MenuEvent e) {
        menu.toolTipsEnabled=true;
        JMenu theMenu=(JMenu)(e.getSource());
        FavoritesManager.getInstance().populateMenu(theMenu, 6);
        Context.instance.controller.addIRCMessageListener(messageListener);
    }
}
