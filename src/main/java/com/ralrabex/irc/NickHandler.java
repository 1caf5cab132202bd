/*
 * Parses the rest of a NICK message: a colon, the new nickname and an optional number after a
 * space. It then requires the line end and reports the old nick from msg, the new nick and the
 * number.
 */
package com.ralrabex.irc;

import java.text.ParseException;

final class NickHandler extends CommandHandler
{

	public void dispatchMessage(char data[], int index[], IRCMessage msg)
        throws Exception
    {
		if(data[index[0]] != ':')
		{
		    throw new ParseException("Expecting a colon", index[0]);
		}
        index[0]++;
        String nickname = IRCParser.readNickname(data,  index);
        // Stays 0 when no space follows the nickname.
        int num = 0;
        if(' '==data[index[0]])
        {
        	IRCParser.skipSpaces(data,  index);
        	num = parser.readNumber(data,  index);
        }
        IRCParser.skipCrLf(data,  index);
        IRCParser.expectEnd(data,  index);
        parser.listener.onNick(msg, msg.nickname, nickname, num);
	}

	NickHandler(IRCParser irc)
	{
		super(irc);
	}
}
