/*
 * Toolbar action that opens and selects a private chat with the user given to setUser; it is
 * enabled only when a user is set and no direct chat with that user exists yet.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class ChatAction extends ObjexcelAbstractAction {
    String lowerUser;
    String user;

    public void performAction(ActionEvent ev) {
        // openChat returns the chat panel, and that panel's desktop index is then used to select
        // it.
        int index = Context.instance.desktop.getComponentIndex(
                PrivateChatPanel.
                openChat(user, true));
        Context.instance.desktop.setSelectedComponent(index, true);
    }

    void setUser(String u) {
        this.user = u;
        // The lower-case form is the key isEnabled looks up in Context.instance.directChats, and u
        // must be non-null because toLowerCase is called on it.
        this.lowerUser = u.toLowerCase();
        updateStatus();
    }

    ChatAction() {
        super("Chat ",
                Images.instance.iSpeech,
                null,
                ToolbarManager.
                        mnemonicChars[
                        ToolbarManager.SLOT_0],
                ToolbarManager.
                        keyStrokes[
                        ToolbarManager.SLOT_0]);
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    public boolean isEnabled() {
        // Each branch returns the result of updateStatus, which pairs the enabled state with the
        // tooltip text explaining it.
        if (user == null || user.length() < 1)
            return updateStatus(false, "Disabled: no user selected");
        PrivateChatPanel existing =
                (PrivateChatPanel) Context.instance.directChats.get(lowerUser);
        if (existing != null)
            return updateStatus(false, "Disabled: Already talking to "
                    + user);
        return updateStatus(true, "Open a window for a private chat with "
                + user);
    }
}
