package com.ralrabex.objirc;

import com.ralrabex.images.Images;
import com.ralrabex.irc.Sender;

import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Singleton that watches the traffic between the client and the IRC
 * server and drives the traffic light label.
 *
 * @see		com.ralrabex.objirc.TrafficArrowIcon to draw icons
 * @see		com.ralrabex.objirc.TrafficLabel to inspect text
 */
final class TrafficMonitor implements Sender.SentDataListener {
    /**
     * The single shared instance, created by getInstance.
     */
    static TrafficMonitor instance;

    /** Label showing the traffic lights */
    JLabel label;

    /** Threads that switch the arrows off again */
    TrafficThread outputThread, inputThread;

    /** One set of locks/timers for input and one for output */
    Object outputLock, inputLock;
    long outputDeadline, inputDeadline;

    /** Greyed icons shown while there is no traffic */
    ImageIcon disabledRightIcon, disabledLeftIcon;

    /** Boolean flow states to trigger repaints for animation */
    boolean disconnected, inputPending, outputPending;

    /** Appears in the tooltip */
    String lastMessage=new String();

    // PUBLIC CONTROL METHODS

    /** Called when we change socket status */
    void setConnected(boolean isConnected) {
        // Returns when the state is unchanged, so repeated calls cause no repaint.
        if (!isConnected == disconnected) return;
        disconnected=!isConnected;
        label.repaint();
    }

    /**
     * Records a received message and lights the input arrow
     */
    void setLastMessage(String lastMessage) {
        this.lastMessage=lastMessage;
        // Each message moves the deadline 200 ms ahead, so steady traffic keeps the arrow lit
        // until 200 ms after the last message.
        inputDeadline=System.currentTimeMillis()+200;
        // When the arrow is already lit only the deadline moves; the thread is not woken again.
        if (inputPending) return;
        // notify needs the lock's monitor, hence the synchronized block.
        synchronized (inputLock) {
            inputLock.notify();
        }
        inputPending=true;
        label.repaint();
    }

    // finalizer

    protected void finalize() {
        // Both threads are interrupted and woken, so neither stays blocked once the monitor is
        // collected.
        inputThread.interrupt();
        outputThread.interrupt();
        synchronized(inputLock) {
            inputLock.notify();
        }
        synchronized(outputLock) {
            outputLock.notify();
        }
    }

    void scheduleOutputRepaint() {
        outputDeadline=System.currentTimeMillis()+200;
        if (outputPending) return;
        synchronized (outputLock) {
            outputLock.notify();
        }
        outputPending=true;
        label.repaint();
    }

    /**
     * Notice of sent data; marks a parted room as left and lights the
     * output arrow
     */
    public void sentData(String command, String data) {
        lastMessage=data;
        // An outgoing part command closes its room's window at once, matched without regard to
        // case: "PART #Java" looks up "#java".
        if (data.toLowerCase().indexOf("part ")==0) {
            String room=data.substring("part ".length()).toLowerCase();
            ChatWindow w = (ChatWindow) Context.instance.rooms.get(room);
            if (w!=null) w.leave(false, false, false);
        }
        scheduleOutputRepaint();
    }

    static TrafficMonitor getInstance() {
        // Created on first use; the constructor also starts both light threads.
        if (instance==null) instance=new TrafficMonitor();
        return instance;
    }

    private TrafficMonitor() {
        super();

        // Starts disconnected, so the X shows until setConnected(true) is called.
        disconnected=true;

        // 4 is SwingConstants.RIGHT, the label's horizontal alignment.
        label=new TrafficLabel(this, "", new TrafficArrowIcon(this), 4);

        // The locks must exist before the threads are built, since each thread is handed its lock.
        inputLock=new Object();
        outputLock=new Object();

        inputThread=new TrafficThread(this, inputLock, true, "IOLight input");
        outputThread=new TrafficThread(this, outputLock, false, "IOLight output");

        label.setAlignmentY(0.0F);
        label.setBorder(BorderFactory.createEtchedBorder());
        inputThread.start();
        outputThread.start();

        disabledLeftIcon=new ImageIcon(
                GrayFilter.createDisabledImage(
                    Images.instance.iLittleLeft.getImage()));
        disabledRightIcon=new ImageIcon(
                GrayFilter.createDisabledImage(
                    Images.instance.iLittleRight.getImage()));

        // Registers the label for tooltips; the text actually shown comes from
        // TrafficLabel.getToolTipText.
        label.setToolTipText("IRC traffic monitor");
    }
}
