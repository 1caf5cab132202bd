package com.ralrabex.irc;

import java.text.ParseException;

/**
 * Generated when a user quits from IRC. The message format is as follows:
 *
 * <pre>
 *    &lt;prefix&gt; QUIT :&lt;reason&gt;
 * </pre>
 */
final class QuitHandler extends CommandHandler
{
  public void dispatchMessage (char[] buffer, int[] p, IRCMessage message)
    throws Exception
  {
    // The reason must start with a colon; otherwise the parse fails at the current offset.
    if (':' != buffer[p[0]]) {
      throw new ParseException ("Expecting a colon", p[0]);
    }

    p[0]++;

    String reason = IRCParser.readTrailing (buffer, p);
    IRCParser.skipCrLf (buffer, p);
    IRCParser.expectEnd (buffer, p);

    // The quitting user comes from the message prefix, since the QUIT parameters hold only the
    // reason.
    parser.listener.onQuit (message, message.nickname, reason);
  }

  QuitHandler (IRCParser parser)
  {
    super (parser);
  }
}
