/*
 * Parses a NOTICE: the target is read as a channel when it starts with '#', otherwise as a
 * nickname, and a colon must follow. Text containing \001 or a backslash goes to the CTCP
 * processor; any other text is reported as a plain notice.
 */
package com.ralrabex.irc;

final class NoticeHandler extends CommandHandler
{
	public void dispatchMessage(char data[], int index[], IRCMessage msg) throws Exception
	{
		String notice = null;
		String target;
		if(data[index[0]]=='#')
			target = IRCParser.readChannel(data,  index);
		else
			target = IRCParser.readNickname(data,  index);
		IRCParser.skipSpaces(data,  index);
		parser.expectColon(data,  index);
		// A result above -1 means the character was found after the colon, so the CTCP processor
		// takes over the rest of the parsing.
		if(-1 < IRCParser.indexOfChar( data,  index[0], '\001') || -1 < IRCParser.indexOfChar( data,  index[0], '\\'))
		{
			parser.ctcpProcessor.startSingleTarget(data,  index, msg, target, msg.nickname);
			return;
		}
		notice = IRCParser.readTrailing(data,  index);
		IRCParser.skipCrLf(data,  index);
		IRCParser.expectEnd(data,  index);
		parser.listener.onNotice(msg, msg.nickname, target, notice);
	}

	NoticeHandler(IRCParser irc)
	{
		super(irc);
	}
}
