package com.ralrabex.irc;

/**
 * One node in a singly linked list of listeners, each tied to the owner given at construction.
 */
final class ListenerEntry
{
  final ListenerOwner owner;
  DCCEventListener listener;
  ListenerEntry next;

  ListenerEntry(ListenerOwner o)
  {
    owner = o;
  }
}
