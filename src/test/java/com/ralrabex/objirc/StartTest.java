package com.ralrabex.objirc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /** Started as Objirc.main starts it and continued unregistered: the main window and server tab are up. */
    @Test(timeout = 60000)
    public void startsUnregistered() throws Exception {
        // Harness.start continues unregistered.
        Harness.start();
        assertTrue(Context.instance.frame.isShowing());
        // A negative index means the server tab is not in the desktop.
        assertTrue(Context.instance.desktop.getComponentIndex(Context.instance.messageArea) >= 0);
    }
}
