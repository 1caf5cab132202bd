package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

/**
 * This class requests the chat rooms for the room list table.
 * It stays disabled while a list is loading.
 *
 */
final class LoadRoomsAction extends ObjexcelAbstractAction {

    final RoomListPanel roomsPanel;

    // user has hit the load button to load the channel list
    //
    public void performAction(ActionEvent e) {

        // fake that the filter key button was pushed first
        roomsPanel.filterAction.performAction(e);

        // get the user entered text filters (defaults are set
        // such that all reasonable rooms are loaded if the user
        // leaves the numbers blank)
        String keyword = roomsPanel.keywordField.getText();
        // Blank or non-numeric fields keep 0 and 1000; numbers are passed through as entered.
        int minTmp = 0;
        int maxTmp = 1000;
        String tmp = roomsPanel.minField.getText();
        if(tmp.length() > 0) {
            try {
                minTmp = Integer.parseInt(tmp);
            } catch(NumberFormatException nfe) {
                // we shall default to zero users
            }
        }

        // get the users entered max value
        tmp = roomsPanel.maxField.getText();
        if(tmp.length() > 0) {
            try {
                maxTmp = Integer.parseInt(tmp);
            } catch(NumberFormatException nfe) {
                // keep the default maximum
            }
        }

        // send the channel list load request
        Context.instance.controller.getSender().sendList(keyword, minTmp, maxTmp);
        // Stays set until cleared elsewhere, and isEnabled keeps the action disabled while it is
        // true.
        roomsPanel.autoLoad = true; // indicate that loading is in progress
        roomsPanel.refreshAction.updateStatus(); // disable it
    }

    LoadRoomsAction(RoomListPanel panel) {
        super("Load",
            Images.instance.iDataStore,
            "Load a list of available chat rooms " +
            "(faster if you enter a keyword or min/max numbers.)",
            ToolbarManager.mnemonicChars[ToolbarManager.LOAD_ROOMS],
            ToolbarManager.keyStrokes[ToolbarManager.LOAD_ROOMS]);
        this.roomsPanel = panel;
        // The shared disabled rule can also turn this action off.
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    /**
     * only allow enabling if the same action is not currently active
     */
    public boolean isEnabled() {
        if(roomsPanel.autoLoad) {
            return updateStatus(false,
                "Disabled: loading rooms");
        }

        return resetTooltip();
    }
}
