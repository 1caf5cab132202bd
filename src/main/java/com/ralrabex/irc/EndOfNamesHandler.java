package com.ralrabex.irc;

/**
 * An <code>EndOfNamesHandler</code> notifies listeners of the end of the
 * list of names for a particular channel. The <code>END_OF_NAMES</code>
 * message has the following syntax:
 *
 * <pre>
 *    &lt;nickname&gt; &lt;channel&gt; :End of /NAMES list.
 * </pre>
 */
final class EndOfNamesHandler extends CommandHandler
{
  /**
   * Creates an instance of this end of names message handler.
   */
  EndOfNamesHandler (IRCParser parser)
  {
    super (parser);
  }

  public void dispatchMessage (char[] buffer, int[] p, IRCMessage message)
    throws Exception
  {
    // The leading nickname is the recipient, so it is skipped.
    IRCParser.readNickname (buffer, p);
    IRCParser.skipSpaces (buffer, p);

    // Channels are lowercased so listeners see one key for each channel whatever case the server
    // sends.
    String channel = IRCParser.readChannel (buffer, p).toLowerCase ();
    IRCParser.skipSpaces (buffer, p);
    parser.expectColon (buffer, p);
    // The human-readable text is read only to move past it and is never passed on.
    IRCParser.readToken (buffer, p);

    IRCParser.skipCrLf (buffer, p);
    IRCParser.expectEnd (buffer, p);

    parser.listener.onEndOfNames (message, channel);
  }
}
