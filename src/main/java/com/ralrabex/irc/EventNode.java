/*
 * One link of EventQueue's singly linked list, holding an event and its successor.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;

final class EventNode {
    final Sender owner;
    EventNode next;
    AWTEvent event;

    EventNode(Sender owner, AWTEvent event) {
        this.owner = owner;
        this.event = event;
    }

}//class
