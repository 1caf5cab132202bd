package com.ralrabex.irc;

/**
 * A singly-linked list of message listeners associated with a particular
 * message handler.
 */
final class ListenerNode {
	/**
	 * The next listener in the list.
	 */
	ListenerNode next;

	/**
	 * The message listener.
	 */
	IRCMessageListener listener;

	/**
	 * The message handler associated with this listener.
	 */
	final MessageDispatcher handler;

	/**
	 * Creates an empty listener node for the specified handler.
	 */
	ListenerNode(MessageDispatcher handler) {
		// The listener starts as null and the node is not linked to any other until next is set.
		this.handler = handler;
	}
}
