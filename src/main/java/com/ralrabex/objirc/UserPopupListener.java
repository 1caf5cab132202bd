package com.ralrabex.objirc;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * javax.swing.event.PopupMenuListener used to maintain the state of
 * the users popup menu button.
 *
 * @see com.ralrabex.objirc.ToolbarManager
 */

class UserPopupListener implements PopupMenuListener {
    /**
     * The ToolbarManager whose roomNameText and userNameText this listener moves between.
     */
    final ToolbarManager owner;

    //PopupMenuListener implementation
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Showing the popup puts chatAction.user into roomNameText and clears userNameText
        // before the user list is rebuilt.
        owner.roomNameText = owner.chatAction.user;
        owner.userNameText = null;
        // Builds the same user list as UserMenuListener does for userMenu, here into userPopup.
        FavoritesManager.getInstance().populateUsers(owner.userPopup,
                ToolbarManager.userMenuIndex);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // On hiding, the held value moves to userNameText; cancelling clears both.
        owner.userNameText = owner.roomNameText;
        owner.roomNameText = null;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.roomNameText = owner.userNameText = null;
    }

    UserPopupListener(ToolbarManager owner) {
        this.owner = owner;
    }

}
