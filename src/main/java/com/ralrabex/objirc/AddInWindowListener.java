/*
 * Links an add-in window to its ConsoleTab so that closing the window removes that tab from the
 * owning AddInApp's windowMap; user input is ignored.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;

final class AddInWindowListener implements IAddInInputListener {
    ConsoleTab window;

    public void onWindowClosed(IAddInWin win) {
        owner.windowMap.remove(window);
    }

    public void onUserInput(IAddInWin win, String input) {}

    AddInWindowListener(AddInApp owner, ConsoleTab window) {
        this.owner = owner;
        this.window = window;
    }

    final AddInApp owner;
}
