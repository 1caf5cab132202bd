/*
 * Runnable that asks the shared context's desktop to arrange its windows when run.
 */
package com.ralrabex.objirc;

class ArrangeWindowsTask implements Runnable {
    final Context context;

    public void run() {
        Context.instance.desktop.arrangeWindows();
    }

    ArrangeWindowsTask(Context context) {
        super();
        this.context=context;
    }
}
