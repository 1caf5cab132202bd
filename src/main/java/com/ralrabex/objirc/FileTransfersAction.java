/*
 * Action that brings the FileTransferPanel returned by getInstance to the front of the desktop. It
 * looks up the panel's tab index and selects that index.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that selects the file transfer tab in the desktop.
 */

class FileTransfersAction extends ObjexcelAbstractAction {
    final MainMenu owner;

    FileTransfersAction(MainMenu owner, String name,
            Icon largeIcon, String shortdesc, char mnemonic, KeyStroke accel) {
        super(name, largeIcon, shortdesc, mnemonic, accel);
        this.owner = owner;
    }

    public void performAction(ActionEvent e) {
        FileTransferPanel panel = FileTransferPanel.getInstance();
        // The index is resolved on every call rather than stored, so it follows the panel's
        // current position among the desktop's components.
        int index = Context.instance.desktop.getComponentIndex(panel);
        Context.instance.desktop.setSelectedComponent(index, true);
    }

}
