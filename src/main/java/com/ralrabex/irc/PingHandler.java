/*
 * Parses a PING whose argument must start with a colon. It reads one server name, plus a second
 * when a space follows, otherwise leaving it null. It then requires the line end before calling
 * the listener's onPing.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class PingHandler extends CommandHandler
{
  public void dispatchMessage(char[] buffer, int[] pos, IRCMessage message) throws Exception
  {
    if (buffer[pos[0]] != ':')
    {
      // The error offset is the position where the colon was expected.
      throw new ParseException("Expecting a colon", pos[0]);
    }
    pos[0]++;
    String server1 = null;
    String server2 = null;
    server1 = IRCParser.readServerName(buffer, pos);

    if (' ' == buffer[pos[0]])
    {
      IRCParser.skipSpaces(buffer, pos);
      server2 = IRCParser.readServerName(buffer, pos);
    }
    IRCParser.skipCrLf(buffer, pos);
    IRCParser.expectEnd(buffer, pos);

    parser.listener.onPing(message, server1, server2);
  }

  PingHandler(IRCParser irc)
  {
    super(irc);
  }
}
