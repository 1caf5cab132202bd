/*
 * Blocking FIFO between Sender.sendMsg, which posts lines held back by the flood limit, and
 * FloodQueueReader, which takes them one at a time. All access synchronizes on the queue itself.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;

final class EventQueue {
    final Sender owner;

    public synchronized void postEvent(AWTEvent event) {
        EventNode node = new EventNode(this.owner, event);
        // Takers can only be waiting while the list is empty, so only the empty-to-one step needs
        // notifyAll.
        if (this.head == null) {
            this.head = node;
            notifyAll();
            return;
        }

        EventNode last;
        // Walks to the tail on each post, since only the head is stored.
        for (last = this.head; last.next != null; last = last.next)
            ;
        last.next = node;
    }

    public synchronized AWTEvent getNextEvent() throws InterruptedException {
        // Rechecks after waking, because wait may return early or another taker may have emptied
        // the list.
        while (this.head == null) {
            wait();
        }
        EventNode first = this.head;
        this.head = this.head.next;
        return first.event;
    }

    public EventQueue(Sender owner) {
        this.owner = owner;
        this.head = null;
    }

    private EventNode head;

    /**
     * Drops every queued event, so nothing left over from one connection goes out on the next.
     */
    public synchronized void clear() {
        this.head = null;
    }

    /**
     * Sender.sendMsg queues new lines whenever this is non-null, so they never overtake lines
     * already waiting.
     */
    public synchronized AWTEvent peekEvent() {
        return this.head != null ? this.head.event : null;
    }

}//class
