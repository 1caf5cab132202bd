/*
 * Mouse listener for a private chat panel that, on a popup trigger, points the toolbar's user
 * popup at the panel's nick and shows it at the pointer.
 */
package com.ralrabex.objirc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter {
    final PrivateChatPanel window;

    PopupMouseAdapter(PrivateChatPanel window) {
        super();
        this.window=window;
    }

    void showPopup(MouseEvent m) {
        // All three mouse handlers call here because the popup trigger arrives on press or on
        // release depending on the platform.
        if (!m.isPopupTrigger())
            return;
        ToolbarManager manager=ToolbarManager.getInstance();
        // Both the user text and roomNameText are set before showing, so popup actions act on this
        // panel's nick.
        manager.setUserText(window.nick);
        manager.roomNameText=window.nick;
        manager.userPopup.show(window, m.getX(), m.getY());
    }

    public void mouseReleased(MouseEvent m) {
        showPopup(m);
    }

    public void mousePressed(MouseEvent m) {
        showPopup(m);
    }

    public void mouseClicked(MouseEvent m) {
        showPopup(m);
    }
}
