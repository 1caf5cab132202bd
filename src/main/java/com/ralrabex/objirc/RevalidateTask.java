package com.ralrabex.objirc;

/**
 * Revalidates the main panel when run. The owner reference is kept but not used.
 */
final class RevalidateTask implements Runnable {
    final RevalidateOwner owner;

    public void run() {
        Context.instance.networkManager.revalidate();
    }

    RevalidateTask(RevalidateOwner owner) {
        this.owner = owner;
    }
}
