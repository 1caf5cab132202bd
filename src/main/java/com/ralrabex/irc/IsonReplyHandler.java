package com.ralrabex.irc;

import com.ralrabex.util.StringVector;

/**
 * ISON response reports which of the supplied nicknames are currently on IRC.
 * 
 * Delimiters
 *   <space>
 *   :
 */
final class IsonReplyHandler extends CommandHandler
{
  /**
   * The cursor p[0] advances in place as the line is consumed, and a malformed line stops the
   * parse before the listener is told anything.
   */
  public void dispatchMessage (char[] buffer, int[] p, IRCMessage message)
    throws Exception
  {
    // The first nickname is the recipient and is dropped.
    IRCParser.readNickname (buffer, p);
    IRCParser.skipSpaces (buffer, p);
    parser.expectColon (buffer, p);

    // Now, read in a list of nicknames.
    StringVector results = new StringVector ();

    // An empty trailing part is allowed and reports an empty nickname array.
    if (!IRCParser.EX_TRAILING[buffer[p[0]]]) {
      results.addElement (IRCParser.readNickname (buffer, p));

      while (' ' == buffer[p[0]]) {
        p[0]++;

        // A trailing space, or a run of spaces, only moves the cursor and adds no empty nickname.
        if (!IRCParser.EX_TRAILING[buffer[p[0]]]) {
          results.addElement (IRCParser.readNickname (buffer, p));
        }
      }
    }

    IRCParser.skipCrLf (buffer, p);
    IRCParser.expectEnd (buffer, p);

    parser.listener.onIsOn (message, results.getArray ());
  }

  /**
   * Creates an instance of this ISON message handler.
   */
  IsonReplyHandler (IRCParser parser)
  {
    super (parser);
  }
}
