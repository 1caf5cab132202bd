/*
 * An action that opens a small popup with a text field for setting the topic of the current room.
 * The popup is built on first use and reused after that, and entry in the field is handled by
 * TopicSubmitListener. setRoomName records the target room and refreshes the status, and isEnabled
 * enables the action only while a room name is set.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class SetTopicAction extends ObjexcelAbstractAction {
    String roomName;
    JPopupMenu topicPopup;
    JLabel topicLabel;
    JTextField topicField;
    public void performAction(ActionEvent e) {
        // Built once and reused, so the field keeps the last text typed between showings.
        if(topicPopup == null) {
            topicPopup = new JPopupMenu();
            topicLabel = new JLabel("Topic:", Images.instance.iKick, SwingConstants.LEFT);
            topicField = new JTextField(30);
            // The label is disabled, so it shows the disabled icon set next instead of the one
            // passed to its constructor.
            topicLabel.setEnabled(false);
            topicLabel.setDisabledIcon(Images.instance.iRoomTopic);
            topicField.setToolTipText("Type a topic for this room and press enter");
            topicField.addActionListener(new TopicSubmitListener(this));
            topicPopup.add(topicLabel);
            topicPopup.add(topicField);
        }
        // The label is refreshed on every showing, so it always names the current room.
        topicLabel.setText("Set topic for " + roomName);
        Component c = Context.instance.frame.getContentPane();
        Dimension parent = c.getSize();
        Dimension child = topicPopup.getSize();
        // Centers the popup on the content pane: for an 800x600 pane and a 300x40 popup, the
        // origin is (250, 280).
        topicPopup.show(c, parent.width / 2 - child.width / 2,
                        parent.height / 2 - child.height / 2);
        topicField.requestFocus();
        // Placing the caret at 0 and then moving it to the end selects the whole old topic, so
        // typing replaces it.
        topicField.setCaretPosition(0);
        topicField.moveCaretPosition(topicField.getDocument().getLength());
    }

    void setRoomName(String roomName) {
        this.roomName = roomName;
        updateStatus();
    }

    SetTopicAction() {
        super("Set Room Topic",
                Images.instance.iRoomTopic, null,
                ToolbarManager.mnemonicChars[ToolbarManager.SET_TOPIC],
                ToolbarManager.keyStrokes[ToolbarManager.SET_TOPIC]);
        // Shares ToolbarManager's rule whose text is NOT_CONNECTED_STATUS; getInstance creates the
        // manager if it doesn't exist yet.
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    public boolean isEnabled() {
        String debug;
        // A null or empty name disables the action; either way the flag and its description go to
        // updateStatus, whose result is returned.
        if(roomName == null || roomName.length() < 1) {
            debug = "Disabled: no room selected";
        } else {
            debug = "Set " + roomName + "'s topic";
            return updateStatus(true, debug);
        }
        return updateStatus(false, debug);
    }
}
