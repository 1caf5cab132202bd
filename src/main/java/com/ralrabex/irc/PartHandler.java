/*
 * Parses a PART argument list: one or more comma-separated victims, then optional extra
 * parameters, which are read and dropped. It then requires the line end and passes the victims to
 * the listener's onPart.
 */
package com.ralrabex.irc;

import java.util.Hashtable;

final class PartHandler extends CommandHandler
{
  public void dispatchMessage(char[] buffer, int[] pos, IRCMessage message) throws Exception
  {
    Hashtable victims = new Hashtable();
    String victim = IRCParser.readVictim(buffer, pos);
    // The lower-case key merges names that differ only in case; the last spelling seen is kept.
    victims.put(victim.toLowerCase(), victim);

    //Loop to find multiple victims
    while(',' == buffer[pos[0]])
    {
      pos[0]++;
      victim = IRCParser.readVictim(buffer, pos);
      victims.put(victim.toLowerCase(), victim);
    }
    if(!IRCParser.EX_TRAILING[buffer[pos[0]]])
    {
      parser.readParams(buffer, pos);
    }
    IRCParser.skipCrLf(buffer, pos);
    IRCParser.expectEnd(buffer, pos);

    parser.listener.onPart(message, message.nickname, victims);
  }

  PartHandler(IRCParser irc)
  {
    super(irc);
  }
}
