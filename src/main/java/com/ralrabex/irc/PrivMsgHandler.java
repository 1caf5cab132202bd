package com.ralrabex.irc;

import java.util.Hashtable;

final class PrivMsgHandler extends CommandHandler
{
  public void dispatchMessage(char[] buffer, int pos[], IRCMessage message) throws Exception
  {
    Hashtable victims = new Hashtable();

    String victim = IRCParser.readVictim(buffer, pos);
    // Victims are keyed by lower-cased name, so targets differing only in case collapse to one
    // entry; the last spelling read wins.
    victims.put(victim.toLowerCase(), victim);

    //Loop to find multiple victims
    while(',' == buffer[pos[0]])
    {
      pos[0]++;
      victim = IRCParser.readVictim(buffer, pos);
      victims.put(victim.toLowerCase(), victim);
    }

    IRCParser.skipSpaces(buffer, pos);
    parser.expectColon(buffer, pos);

  // CTCP is implemented as an extension of the syntax for
  // PRIVMSG commands, so do a quick test for CTCP markers.
    if(-1 >= IRCParser.indexOfChar(buffer, pos[0], (char) 1) &&
       -1 >= IRCParser.indexOfChar(buffer, pos[0], '\\'))
    {
      //Parse a normal PRIVMSG message
      String msg = IRCParser.readToken(buffer, pos);
      IRCParser.skipCrLf(buffer, pos);
      IRCParser.expectEnd(buffer, pos);

      // The sender's nickname comes from the message prefix parsed before this handler runs.
      parser.listener.onPrivMsg(message, message.nickname, victims, msg);
    }
    else
    {
      //Maybe it's a CTCP command
      parser.ctcpProcessor.startMultiTarget(buffer, pos, message, victims, message.nickname);
    }
  }
  
  PrivMsgHandler(IRCParser irc)
  {
    super(irc);
  }
}
