/*
 * A singly linked list node that pairs a DCC event listener with the dispatcher owning it.
 */
package com.ralrabex.irc;

final class ListenerEntry
{
  final DCCEventDispatcher owner;
  DCCEventListener listener;
  ListenerEntry next;

  ListenerEntry(DCCEventDispatcher o)
  {
    owner = o;
  }
}
