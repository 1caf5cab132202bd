/*
 * Daemon thread that drains Sender's event queue and writes each queued line once the flood limit
 * allows. It shares nextSendTime with Sender.sendMsg under sender.lock and follows the same rule:
 * each line moves nextSendTime forward by floodDelayMillis. A line may go out while nextSendTime
 * is less than floodWindowMillis minus floodDelayMillis ahead of now.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

final class FloodQueueReader extends Thread {
    final Sender sender;

    public void run() {
        try {
            while (true)
                try {
                    processEvent(this.sender.eventQueue.getNextEvent());
                } catch (InterruptedException e) {
                    // An interrupt while waiting for the next event ends the thread.
                    return;
                }
        } catch (Throwable t) {
        }
    }

    FloodQueueReader(Sender sender) {
        super("FloodQueueReader");
        this.sender = sender;
        // As a daemon, this thread alone does not keep the JVM running.
        setDaemon(true);
    }

    public void processEvent(AWTEvent event) {
        ActionEvent actionEvent = (ActionEvent) event;
        String message = actionEvent.getActionCommand();
        while (true) {
            long now = System.currentTimeMillis();
            long next;
            synchronized (this.sender.lock) {
                next = this.sender.nextSendTime;
            }
            // No backlog: the line goes out now and the next slot starts one delay from now.
            if (next < now) {
                synchronized (this.sender.lock) {
                    this.sender.nextSendTime = now + this.sender.floodDelayMillis;
                }
                this.sender.writeLine(message);
                break;
            }
            if (next < now + this.sender.floodWindowMillis
                    - this.sender.floodDelayMillis) {
                synchronized (this.sender.lock) {
                    this.sender.nextSendTime += this.sender.floodDelayMillis;
                }
                this.sender.writeLine(message);
                break;
            }
            // over the limit: wait until the message fits into the flood window
            long limit = now + this.sender.floodWindowMillis
                    - this.sender.floodDelayMillis;
            // With Sender's delay 2500 and window 8000, limit is now+5500; if next is now+7000,
            // the thread sleeps 1500 ms before sending.
            if (next >= limit) {
                try {
                    Thread.sleep(next - limit);
                } catch (InterruptedException e) {
                }
            }
            synchronized (this.sender.lock) {
                this.sender.nextSendTime += this.sender.floodDelayMillis;
            }
            this.sender.writeLine(message);
            break;
        }
    }

}//class
