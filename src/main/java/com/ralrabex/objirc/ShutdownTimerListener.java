/*
 * Timer callback that completes shutdown by calling the owning handler's context.shutdown once the
 * delay set in WindowCloseHandler.shutdown has elapsed.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//anonymous inner class created within WindowCloseHandler.shutdown

class ShutdownTimerListener implements ActionListener {
    final WindowCloseHandler owner;

    // ShutdownTimerListener implementation

    public void actionPerformed(ActionEvent e) {
        owner.context.shutdown();
    }

    ShutdownTimerListener(WindowCloseHandler owner) {
        this.owner = owner;
    }
}
