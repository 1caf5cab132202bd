/*
 * Keeps the notify list and runs polling for it: setWatchList stores the nicks lowercased and
 * starts the IsonPoller timer, or stops it for an empty list, and stop also detaches the message
 * listener when listening is set. NotifyListAction shows the status and supplies the button.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessageListener;

import java.util.Vector;

import javax.swing.JButton;

/**
 * <p>Implements the basic notify feature.</p>
 */
final class NickWatcher
{
  NotifyListAction statusPanel;
  Vector onlineNicks = new Vector();
  int count;
  Vector nicks;
  IsonPoller pollTimer;
  boolean  listening;
  IRCMessageListener messageListener;
  JButton button;

  void stop()
  {
    pollTimer.pollTimer.stop();
    if(listening)
    {
      Context.instance.controller.removeIRCMessageListener(messageListener);
      listening = false;
    }
    statusPanel.updateStatus();
  }

  void setWatchList(String[] watchlist)
  {
      // Found nicks are cleared and the status marked disconnected before either branch, so a new
      // list starts from nothing.
      onlineNicks.removeAllElements();
      count = watchlist.length;
      statusPanel.connected = false;
    if ((watchlist == null) || (count < 1))
    {
      nicks = null;
      stop();
      return;
    }
    nicks = new Vector();
    for (int i = watchlist.length - 1; i > -1; i--)
    {
      nicks.addElement(watchlist[i].toLowerCase());
    }
    pollTimer.pollTimer.start();
    statusPanel.updateStatus();
  }

  NickWatcher()
  {
    statusPanel = new NotifyListAction(this);
    messageListener = new IsOnListener(this);
    pollTimer = new IsonPoller(this);
    nicks = nicks;
    button = statusPanel.createButton(true);
    button.setAlignmentY(0f);
  }
}
