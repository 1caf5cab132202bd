/*
 * A toolbar action that reports the state of the friend-notify list. isEnabled builds the status:
 * when connected it lists the online nicks and colours the button orange; otherwise it gives the
 * reason it is disabled or lists the nicks still being looked for. performAction clears the online
 * list and the connected flag and restores the button colour.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.Color;
import java.awt.event.ActionEvent;

final class NotifyListAction
extends
        ObjexcelAbstractAction
{
    /**
     * Chooses between the online report and the disabled reasons in isEnabled; performAction
     * resets it to false.
     */
    boolean connected;

    public void performAction(ActionEvent e)
    {
        owner.onlineNicks.removeAllElements();
        connected = false;
        // The status is refreshed after connected is cleared, so isEnabled takes the not-connected
        // branch.
        updateStatus();
        owner.button.setBackground(null);
    }
    StringBuffer namesBuffer;
    final NickWatcher owner;

    NotifyListAction(NickWatcher owner)
    {
        super(
                "Notify List",
                Images.instance.iUser,
                "See which of your friends are connected",
                ToolbarManager.mnemonicChars[ToolbarManager.NOTIFY_LIST],
                ToolbarManager.keyStrokes[ToolbarManager.NOTIFY_LIST]
        );
        this.owner = owner;
        namesBuffer = new StringBuffer();
    }

    /**
     * The checks run in order: no favorites listed at all, then a missing or empty watch list,
     * then a stopped poll timer. Only when all of these pass are the remaining nicks reported, and
     * even then the action stays disabled.
     */
    public boolean isEnabled()
    {
        //--they are connected, turn on the selection glow
        if (connected)
        {
            namesBuffer.setLength(0);
            // Nicks are listed from last to first, each with a leading space, so a list a, b gives
            // " b a".
            for (int i = owner.onlineNicks.size() - 1; i > -1; i--)
                namesBuffer.append(" ").append((String)owner.onlineNicks.elementAt(i));
            owner.button.setBackground(Color.orange);
            return updateStatus(true,"Connected:"+namesBuffer.toString());
        }
        else
        {
            //--they dont have any favorites entered
            if (owner.count == 0)
                return updateStatus(false, "Friend Notification Disabled: no one listed in the Favorites\\Startup folder");

            //--see if there is a list
            else if (owner.nicks == null || owner.nicks.size() < 1)
            {
                //--they all connected.
                return updateStatus(false, "Friend Notification Disabled: finished looking for friends - everyone was on!");
            }

            //--test to see if the timer was started
            if (!owner.pollTimer.pollTimer.isRunning())
                return updateStatus(false, "Friend Notification Disabled: not running");

            //--report those that are still being looked for
            namesBuffer.setLength(0);
            // Uses the same format as the online list, but built from the nicks not yet found.
            for (int i = owner.nicks.size() - 1; i > -1; i--)
                namesBuffer.append(" ").append((String)owner.nicks.elementAt(i));
            return updateStatus(false, "Looking for:"+namesBuffer.toString());
        }
    }
}
