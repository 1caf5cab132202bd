package com.ralrabex.objirc;

import javax.swing.JComponent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * javax.swing.event.MenuListener used to maintain the state of
 * the users popup menu button.
 *
 * @see com.ralrabex.objirc.ToolbarManager
 */

class UserMenuListener implements MenuListener {
    final ToolbarManager owner;

    //MenuListener implementation
    public void menuSelected(MenuEvent e) {
        // Opening the menu puts chatAction.user into roomNameText and clears userNameText
        // before the user list is rebuilt.
        owner.roomNameText = owner.chatAction.user;
        owner.userNameText = null;
        // UserPopupListener builds the same user list for userPopup, also from
        // ToolbarManager.userMenuIndex.
        FavoritesManager.getInstance().populateUsers((JComponent) owner.userMenu,
                ToolbarManager.userMenuIndex);
    }

    /**
     * Cancelling clears both fields, so a cancelled menu leaves no user text behind.
     */
    public void menuCanceled(MenuEvent e) {
        owner.roomNameText = owner.userNameText = null;
    }

    public void menuDeselected(MenuEvent e) {
        // On deselect the held value moves to userNameText; cancelling clears both instead.
        owner.userNameText = owner.roomNameText;
        owner.roomNameText = null;
    }

    UserMenuListener(ToolbarManager owner) {
        this.owner = owner;
    }

}
