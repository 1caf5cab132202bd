/*
 * Reads the keyword and min/max fields of a RoomListPanel and applies them through setFilter; the
 * action is enabled only while the panel has at least one room loaded.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class FilterAction extends ObjexcelAbstractAction {
    final RoomListPanel owner;

    public void performAction(ActionEvent ev) {
        int min = 0;
        int max = Integer.MAX_VALUE;
        String mins = owner.minField.getText();
        String maxs = owner.maxField.getText();
        // A blank or non-numeric bound keeps its default, so min "abc" with max "" filters from 0
        // to Integer.MAX_VALUE, which means no size limit.
        if (mins.length() > 0) {
            try {
                min = Integer.parseInt(owner.minField.getText());
            } catch (NumberFormatException e) {
            }
        }
        if (maxs.length() > 0) {
            try {
                max = Integer.parseInt(owner.maxField.getText());
            } catch (NumberFormatException e) {
            }
        }
        owner.setFilter(owner.keywordField.getText(), min, max);
    }

    FilterAction(RoomListPanel rp, String label, Icon icon,
                 String tooltip, char mnemonic, KeyStroke accelerator) {
        super(label, icon, tooltip, mnemonic, accelerator);
        this.owner = rp;
    }

    public boolean isEnabled() {
        boolean available = owner.rooms.size() > 0;
        // When rooms are present the tooltip is restored, and resetTooltip's result is returned as
        // the enabled state.
        return !available ? updateStatus(false,
                "Disabled: no data to filter")
                : resetTooltip();
    }
}
