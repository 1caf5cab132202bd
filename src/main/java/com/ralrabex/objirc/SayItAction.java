package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JTextField;

/**
 * This class send the input panel the message to say.
 *
 */
final class SayItAction
extends ObjexcelAbstractAction {

    JTextField input;

    // the label and tooltip text for this button
    static final String LABEL = "Say It";
    static final String TOOLTIP = "Send your message (or press Enter)";

     // fire the input field's action event
    public void performAction(ActionEvent e) {
        // Reuses the text field's own action listeners, so clicking the button matches pressing
        // Enter; input must be set first.
        input.postActionEvent();
    }

    /**
     * constructor for the send button of the given input panel
     */
    SayItAction(InputPanel owner, Icon icon) {
        super(LABEL, icon, TOOLTIP,
        ToolbarManager.mnemonicChars[ToolbarManager.SAY_IT],
        ToolbarManager.keyStrokes[ToolbarManager.SAY_IT]);
        input = owner.inputField;
    }
}
