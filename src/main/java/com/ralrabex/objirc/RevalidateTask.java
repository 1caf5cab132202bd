/*
 * Runnable that revalidates the application's main panel when run, so its layout is recomputed.
 */
package com.ralrabex.objirc;

final class RevalidateTask implements Runnable {
    final ServerStatusPanel owner;

    public void run() {
        Context.instance.mainPanel.revalidate();
    }

    RevalidateTask(ServerStatusPanel owner) {
        this.owner = owner;
    }
}
