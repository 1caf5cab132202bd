/*
 * Toolbar action that opens a kick/ban dialog for the current user and room; setUser and setRoom
 * store the target and call updateStatus, so the enabled state and tooltip follow the selection.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class KickBanAction extends ObjexcelAbstractAction {
    String room;
    String user;
    KickBanDialog kickBanDialog;

    public void performAction(ActionEvent ev) {
        // The dialog is built on first use and reused after that, and showFor fills in the current
        // target each time.
        if (kickBanDialog == null)
            kickBanDialog = new KickBanDialog();
        kickBanDialog.showFor(user, room);
    }

    void setRoom(String r) {
        this.room = r;
        updateStatus();
    }

    void setUser(String u) {
        this.user = u;
        updateStatus();
    }

    KickBanAction() {
        super("Kick/Ban",
                Images.instance.iBan,
                null,
                ToolbarManager.
                        mnemonicChars[
                        ToolbarManager.KICK_BAN],
                ToolbarManager.
                        keyStrokes[
                        ToolbarManager.KICK_BAN]);
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    public boolean isEnabled() {
        // Both a non-empty user and a non-empty room are required; the user is checked first, so
        // when neither is set the tooltip reports the missing user.
        if (user == null || user.length() < 1)
            return updateStatus(false, "Disabled: no user selected");
        if (room == null || room.length() < 1)
            return updateStatus(false, "Disabled: no room selected");
        return updateStatus(true, "Kick/Ban " + user +
                " from " + room);
    }
}
