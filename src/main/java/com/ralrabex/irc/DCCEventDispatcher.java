/*
 * Fans each DCC event out to a singly linked list of listeners, in the order they were added. The
 * list always ends in an empty sentinel entry held by tail, and head equals tail while no listener
 * is registered, so every loop stops at tail rather than at null. addListener fills the sentinel
 * and appends a fresh one, and removeListener unlinks an entry.
 */
package com.ralrabex.irc;

final class DCCEventDispatcher implements DCCEventListener
{

	void removeListener(DCCEventListener dcceventlistener)
	{
		ListenerEntry last = null;
		// Matches by identity and unlinks only the first match; an unknown listener leaves the
		// list unchanged. The loop never reaches the sentinel, so tail stays valid after any
		// removal.
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
		{
			if(tmp.listener != dcceventlistener)
			{
				last = tmp;
				continue;
			}
			if(last == null)
			{
				head = tmp.next;
				return;
			}
			last.next = tmp.next;
			return;
		}

	}

	public void onDCCStarted(DCCEvent dccevent) throws Exception
	{
		// If a listener throws, the exception stops the loop, so later listeners miss this event.
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCStarted(dccevent);

	}

	public void onDCCFileProgress(DCCEvent dccevent, int i) throws Exception
	{
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCFileProgress(dccevent, i);

	}

	public void onDCCTerminated(DCCEvent dccevent) throws Exception
	{
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCTerminated(dccevent);

	}

	public void onDCCEvent(DCCEvent dccevent) throws Exception
	{
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCEvent(dccevent);

	}

	public void onDCCInfo(DCCEvent dccevent, String s) throws Exception
	{
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCInfo(dccevent, s);

	}

	// the tail is an empty sentinel: fill it and append a fresh one
	void addListener(DCCEventListener dcceventlistener)
	{
		tail.listener = dcceventlistener;
		tail.next = new ListenerEntry(this);
		tail = tail.next;
	}

	public void onDCCMsg(DCCEvent dccevent, String s) throws Exception
	{
		for(ListenerEntry tmp = head;tmp != tail;tmp = tmp.next)
			tmp.listener.onDCCMsg(dccevent, s);
		
	}

	ListenerEntry head;
	ListenerEntry tail;

	DCCEventDispatcher(DCCConnection dccconnection)
	{
		super();
		connection = dccconnection;
		// One sentinel entry serves as both head and tail, which is the empty list.
		head = new ListenerEntry(this);
		tail = head;
	}

	final DCCConnection connection;
}
