/*
 * Ends the current IRC session. When fully connected it sends a QUIT before dropping the link;
 * while a connection is still being set up it just drops it. isEnabled reads the shared controller
 * state on each check. The action is live while connecting or connected, and disabled with a
 * reason tooltip while disconnecting or idle.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCController;

import java.awt.event.ActionEvent;

/**
 * disconnect from the server
 */
final class LeaveServerAction extends ObjexcelAbstractAction {

    /**
     * disconnect from the server
     */
    public void performAction(ActionEvent e) {
        IRCController controller = Context.instance.controller;
        if(controller.isConnected()) {
            controller.getSender().sendQuit();
            Context.instance.controller.disconnect();
        }
        else if(controller.isConnecting()) {
            Context.instance.controller.disconnect();
        }
        // Both this action and the rejoin action are re-evaluated now, because the connection
        // state their status checks read has just changed.
        updateStatus();
        ToolbarManager.getInstance().rejoinAction.updateStatus();
    }

    LeaveServerAction() {
        super("Leave Server",
            Images.instance.iUnplug,
            "Disconnect from this server (terminates any private chats)",
            ToolbarManager.mnemonicChars[ToolbarManager.LEAVE_SERVER],
            ToolbarManager.keyStrokes[ToolbarManager.LEAVE_SERVER]);
    }

    /**
     * disable this action if it is disconnected
     */
    public boolean isEnabled() {
        if(Context.instance.controller.isDisconnecting()) {
            return updateStatus(false,
                "Disabled: already trying to disconnect");
        }
        else if(Context.instance.controller.isConnecting()) {
            return resetTooltip();
        }
        else if(Context.instance.controller.isConnected()) {
            return resetTooltip();
        }
        return updateStatus(false, "Disabled: not connected");
    }
}
