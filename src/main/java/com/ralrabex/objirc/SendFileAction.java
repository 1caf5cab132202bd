/*
 * Action that lets the user choose files and offers each one to the current recipient through
 * FileTransferPanel. The chosen folder is stored under option "ak" as the next start directory.
 * setRecipient changes the target and refreshes the action's status. isEnabled derives that status
 * from whether a recipient is set.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.util.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Abstract Action class defining a request for file transfer.
 */
final class SendFileAction extends ObjexcelAbstractAction {
    String recipient;

    // SendFileAction implementation

    public void performAction(ActionEvent e) {
        // The folder saved by the previous send becomes the file chooser's starting location.
        File current = (File) Context.instance.getOption("ak");
        Component source = (Component) e.getSource();

        // With no event source, the send file button is used as the chooser's source component.
        if (source == null) {
            source = ToolbarManager.getInstance().sendFileButton;
        }

        File files[] = Util.getInstance().selectFiles(source,
                "Select files to send to " + recipient, current,
                JFileChooser.FILES_ONLY, true, "Send");

        // An empty selection ends the action without changing the stored folder.
        if (files.length < 1)
            return;

        Context.instance.setOption("ak",
                new File(files[0].getParent()), true);

        // Files are offered from the last selected to the first.
        for (int i = files.length - 1; i > -1; i--) {
            FileTransferPanel.getInstance().offerFile(recipient, files[i]);
        }
    }

    void setRecipient(String u) {
        recipient = u;
        updateStatus();
    }

    SendFileAction() {
        super("Send File...", Images.instance.iFolderIn, null,
                ToolbarManager.mnemonicChars[ToolbarManager.SEND_FILE],
                ToolbarManager.keyStrokes[ToolbarManager.SEND_FILE]);
        addRule(ToolbarManager.getInstance().disabledRule);
    }

    public boolean isEnabled() {
        // A null or empty recipient disables the action with an explanatory tooltip. Any non-empty
        // name enables it.
        if (recipient != null && recipient.length() >= 1)
            return super.updateStatus(true, "Offer a file to " + recipient);

        return super.updateStatus(false, "Disabled: no user selected");
    }

}
