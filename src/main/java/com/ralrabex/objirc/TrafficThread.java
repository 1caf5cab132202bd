package com.ralrabex.objirc;

/**
 * Switches one arrow of the traffic monitor off again: woken through the lock when the arrow
 * lights, it waits until the monitor's deadline for that direction has passed (each new message
 * moves the deadline on), then clears the pending flag and repaints the label.
 *
 * @see		com.ralrabex.objirc.TrafficMonitor
 */
final class TrafficThread extends Thread {
    final TrafficMonitor monitor;
    final Object lock;
    /** true for the input arrow, false for the output arrow */
    final boolean input;

    /**
     * Clearing the flag and waiting again happen under the lock, so a notify sent in between is
     * not lost; an arrow already lit (its notify came before this thread waited) is not waited
     * for. An interrupt ends the thread.
     */
    public void run() {
        try {
            synchronized (lock) {
                while (true) {
                    // A spurious wakeup falls through to the deadline loop, which waits only while
                    // the deadline is still ahead.
                    if (!(input ? monitor.inputPending : monitor.outputPending))
                        lock.wait();
                    long delay;
                    // This loops because wait(delay) can return early and the deadline can move;
                    // the deadline is reread on each pass.
                    while ((delay=(input ? monitor.inputDeadline : monitor.outputDeadline)-System.currentTimeMillis()) > 0)
                        lock.wait(delay);
                    if (input)
                        monitor.inputPending=false;
                    else
                        monitor.outputPending=false;
                    monitor.label.repaint();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    TrafficThread(TrafficMonitor monitor, Object lock, boolean input, String name) {
        super(name);
        this.monitor=monitor;
        this.lock=lock;
        this.input=input;
        // Daemon, so these threads do not keep the JVM alive.
        setDaemon(true);
    }
}
