package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

/**
 * This action displays the user commands popup menu
 */
final class UserCommandsAction extends ObjexcelAbstractAction {

    // the user interface container for this action
    final ToolbarManager owner;
    /**
     * Refreshed by each isEnabled call, so performAction uses the text as of the last status
     * check.
     */
    String nickname;

    // show the user commands popup under the user button
    public void performAction(ActionEvent e) {
        FavoritesManager fm = FavoritesManager.getInstance();
        // The popup is repopulated with the user favorites on every show.
        fm.populateUsers(owner.userPopup, ToolbarManager.userMenuIndex);
        owner.roomNameText = nickname;
        // Placed at the button's left edge, one button height down, so it opens directly below the
        // button.
        owner.userPopup.show(owner.userBasicButton,
        0, owner.userBasicButton.getSize().height);
        return;
    }
    /**
    * constructor
    */
    UserCommandsAction(ToolbarManager owner) {
        super(
            "User Commands",
            Images.instance.iUser,
            "Show a menu of user commands",
            ToolbarManager.mnemonicChars[ToolbarManager.USER_COMMANDS],
            ToolbarManager.keyStrokes[ToolbarManager.USER_COMMANDS]);
        this.owner = owner;
        // Edits to the nickname field trigger this action's status refresh, which runs isEnabled
        // below.
        owner.userField.getDocument().addDocumentListener(
                new ObjDocumentListener(this));
    }
    /**
     * Besides the enabled state, this pushes the current nickname into the popup labels and every
     * user action, so those targets track each keystroke.
     */
    public boolean isEnabled() {
        nickname = owner.userField.getText();
        owner.userMenuItem.setText(nickname);
        owner.userPopupItem.setText(nickname);

        // pass the nickname to the user actions
        owner.chatAction.setUser(nickname);
        owner.directChatAction.setNick(nickname);
        owner.getInfoAction.setNick(nickname);
        owner.sendFileAction.setRecipient(nickname);
        owner.kickBanAction.setUser(nickname);
        owner.addUserFavoriteAction.setNick(nickname);

        // without a nickname the action is disabled
        if(nickname.length() < 1) {
            // An empty field still sets the targets above to the empty string before disabling.
            return updateStatus(false, "Disabled: no nickname entered");
        }
        else return resetTooltip();
    }
}
