/*
 * Turns one raw IRC line into fields of an IRCMessage and hands it to a per-command handler or to
 * the listener. dispatchMessage copies the line into a char array with one extra NUL slot and a
 * one-element int array serves as the shared cursor that every static scanner reads and advances
 * in place. parseMessage reads an optional ':' prefix (nick!user@host, else a server name), then a
 * letter command or a three-digit numeric. It looks the command up in the handler table: a match
 * gets the buffer and cursor, otherwise the raw parameters are stored and onUnrecognisedMessage
 * fires. Any ParseException becomes a syntax-error report with '*' marking the failing offset. The
 * static lookup tables, indexed directly by char, decide where each scan stops.
 */
package com.ralrabex.irc;

import java.text.ParseException;
import java.util.Hashtable;

public final class IRCParser {

	/** Parsing-engine handlers and other data **/
	final transient Hashtable handlers = new Hashtable();
	/**
	 * Gets onMessage after every parse that does not throw, plus onUnrecognisedMessage or
	 * onSyntaxError from parseMessage.
	 */
	IRCMessageListener listener;
	CtcpProcessor ctcpProcessor = new CtcpProcessor(this);

	// Indicates an ending character, such as any <crlf or nul> character
	public final static boolean EX_MIDDLE[] = new boolean[Character.MAX_VALUE + 1];

	/**
	 * True only for CR, LF and NUL, so scans that stop on it always halt at the NUL that
	 * dispatchMessage appends, never past the array end. Each table has one slot per char value,
	 * so any char can index it with no bounds check.
	 */
	public final static boolean EX_TRAILING[] = new boolean[Character.MAX_VALUE + 1];

	/**
	 * Space, comma, CR, LF, NUL and char 7 end a channel name; the comma is what lets parseTargets
	 * split a target list.
	 */
	public final static boolean EX_CHSTRING[] = new boolean[Character.MAX_VALUE + 1];

	public final static boolean SPECIAL[] = new boolean[Character.MAX_VALUE + 1]; // special

	public final static boolean USER[] = new boolean[Character.MAX_VALUE + 1]; // userchar

	public final static boolean WHITE[] = new boolean[Character.MAX_VALUE + 1]; // space, CR, LF, NUL

	public final static boolean DIGIT[] = new boolean[Character.MAX_VALUE + 1]; // digit

	public final static boolean SERVERNAME[] = new boolean[Character.MAX_VALUE + 1]; // letter/digit/'.'

	public final static boolean LETTER[] = new boolean[Character.MAX_VALUE + 1]; // letter

	/*
	 * SERVERNAME = LETTER / DIGIT / '.' DIGIT = '0' / '1' / '2' / '3' / '4' / '5' /
	 * '6' / '7' / '8' / '9' LETTER = 'a' / 'b' / 'c' / 'd' / 'e' / 'f' / 'g' /
	 * 'h' / 'i' / 'j' / 'k' / 'l' / 'm' / 'n' / 'o' / 'p' / 'q' / 'r' / 's' /
	 * 't' / 'u' / 'v' / 'w' / 'x' / 'y' / 'z' / 'A' / 'B' / 'C' / 'D' / 'E' /
	 * 'F' / 'G' / 'H' / 'I' / 'J' / 'K' / 'L' / 'M' / 'N' / 'O' / 'P' / 'Q' /
	 * 'R' / 'S' / 'T' / 'U' / 'V' / 'W' / 'X' / 'Y' / 'Z'
	 * 
	 * SPECIAL = '[' '\\' ']' '`' '^' '{' '}' '-' USER = LETTER / DIGIT
	 * WHITE = <space> / CR / LF / NUL
	 */
	static {
		// The base ranges must be filled before the orInto calls below, since USER is derived from
		// LETTER and DIGIT and SERVERNAME from USER.
		fillRange(LETTER, 'a', 'z', true);
		fillRange(LETTER, 'A', 'Z', true);
		fillRange(DIGIT, '0', '9', true);
		orInto(USER, LETTER);
		orInto(USER, DIGIT);
		orInto(SERVERNAME, USER);
		SERVERNAME['.'] = true;
		WHITE['\n'] = WHITE['\r'] = WHITE[' '] = WHITE[(char) 0] = true;
		SPECIAL['['] = SPECIAL['\\'] = SPECIAL[']'] = SPECIAL['`'] = SPECIAL['^'] = SPECIAL['{'] = SPECIAL['}'] = SPECIAL['-'] = true;
		EX_CHSTRING[','] = EX_CHSTRING['\n'] = EX_CHSTRING['\r'] = EX_CHSTRING[(char) 0] = EX_CHSTRING[(char) 7] = EX_CHSTRING[' '] = true;
		EX_TRAILING['\n'] = EX_TRAILING['\r'] = EX_TRAILING[(char) 0] = true;
		// Unlike EX_TRAILING this also stops on a space, so a middle parameter ends at a space
		// while a trailing one keeps its spaces.
		EX_MIDDLE['\n'] = EX_MIDDLE['\r'] = EX_MIDDLE[(char) 0] = EX_MIDDLE[' '] = true;
	}

	final static Object LOCK = new Object();

	/**
	 * Both ends are inclusive: 'a' to 'z' sets all 26 slots.
	 */
	static void fillRange(final boolean[] array, final char startc, final char stopc, final boolean value) {
		for (int i = startc; i <= stopc; i++) {
			array[i] = value;
		}
	}

	/**
	 * Element-wise OR over into's length, so from must be at least as long.
	 */
	static void orInto(final boolean[] into, final boolean[] from) {
		for (int i = 0; i < into.length; i++) {
			into[i] |= from[i];
		}
	}

	// Utilities
	static void expectEnd(final char[] buffer, final int[] start) throws ParseException {
		// Passes when the cursor is past the array or on its last slot holding NUL; for "PING x"
		// the buffer has 7 slots, and a cursor of 6 on the appended NUL is accepted.
		if (start[0] != buffer.length
				&& !(start[0] == buffer.length - 1 && (char) 0 == buffer[start[0]])) {
			throw new ParseException("Expecting end of string", start[0]);
		}
	}

	/**
	 * Stops at space, CR, LF or NUL and returns an empty string, not an error, if the cursor is
	 * already on one.
	 */
	static String readWord(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		while (!WHITE[buf[start[0]]] && !EX_TRAILING[buf[start[0]]])
			start[0]++;
		return new String(buf, istart, start[0] - istart);
	}

	void expectColon(final char[] buf, final int[] start) throws ParseException {
		if (buf[start[0]] != ':')
			throw new ParseException("Expecting a colon", start[0]);
		start[0]++;
	}

	/**
	 * At least one space is required; the whole run of spaces after it is consumed.
	 */
	static void skipSpaces(final char[] buf, final int[] start) throws ParseException {
		if (' ' != buf[start[0]])
			throw new ParseException("Expecting ' '", start[0]);
		start[0]++;
		while (' ' == buf[start[0]])
			start[0]++;
	}

	static String readToken(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		while (!EX_TRAILING[buf[start[0]]])
			start[0]++;
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * Keeps spaces and stops only at CR, LF or NUL, returning "" when nothing precedes the stop.
	 */
	static String readTrailing(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		while (!EX_TRAILING[buf[start[0]]])
			start[0]++;
		if (start[0] - istart > 0)
			return new String(buf, istart, start[0] - istart);
		else
			return "";
	}

	/**
	 * The first character must not be a channel-string terminator; after it, scanning runs to the
	 * next one.
	 */
	static void skipChannelString(final char[] buf, final int[] start) throws ParseException {
		if (EX_CHSTRING[buf[start[0]]]) {
			throw new ParseException("Expecing a CHSTRING in ChString", start[0]);
		}
		start[0]++;
		while (!EX_CHSTRING[buf[start[0]]]) {
			start[0]++;
		}

	}

	/**
	 * The result drops the one character at istart, the space that parseParamList requires first;
	 * for "FOO a :b c" the cursor starts at 3, ends on the NUL at 10, and the result is the 6
	 * chars "a :b c".
	 */
	String readParams(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		parseParamList(buf, start, 0);
		return new String(buf, istart + 1, start[0] - istart - 1);
	}

	/**
	 * Narrows the long by cast, keeping its low 32 bits.
	 */
	int readNumber(final char[] buf, final int[] start) throws ParseException {
		return (int) readLongNumber(buf, start);
	}

	/**
	 * Consumes one CR, LF or NUL and a second one if present, so "\r\n" is taken as a pair; at the
	 * appended NUL the cursor moves to buf.length, which the bounds check and expectEnd both
	 * accept.
	 */
	static void skipCrLf(final char[] buf, final int[] start) throws ParseException {
		if (!EX_TRAILING[buf[start[0]]])
			throw new ParseException("Expecting a '\\r' in CrLf", start[0]);
		start[0]++;
		if (start[0] < buf.length && EX_TRAILING[buf[start[0]]])
			start[0]++;
	}

	/**
	 * Only the first character may not be ':'; later colons are part of the parameter.
	 */
	static void skipMiddle(final char[] buf, final int[] start) throws ParseException {
		if (':' == buf[start[0]])
			throw new ParseException("Not expecting a ':' in Middle", start[0]);
		else if (EX_MIDDLE[buf[start[0]]])
			throw new ParseException("Not expecting a ' ', NUL, CR or LF at the start of Middle", start[0]);
		start[0]++;
		while (!EX_MIDDLE[buf[start[0]]]) {
			start[0]++;
		}
	}

	/**
	 * Only '$' or '#' may start a mask; the rest is read as a channel string.
	 */
	static void skipMask(final char[] buf, final int[] start) throws ParseException {
		switch (buf[start[0]]) {
		case '$':
		case '#':
			skipChannelString(buf, start);
			break;
		default:
			throw new ParseException("Expecting either '#' or '$' in Mask", start[0]);
		}
	}

	/**
	 * The returned name keeps its leading '&', '#' or '+'.
	 */
	static String readChannel(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		switch (buf[start[0]]) {
		case '&':
		case '#':
		case '+':
			skipChannelString(buf, start);
			return new String(buf, istart, start[0] - istart);
		default:
			throw new ParseException("Expecting either '#' or '&' in Channel", start[0]);
		}
	}

	/**
	 * Recurses once per comma, so "#a,#b" parses #a, skips the comma, then parses #b.
	 */
	static void parseTargets(final char[] buf, final int[] start, final IRCMessage message) throws ParseException {
		parseTarget(buf, start, message);
		if (',' == buf[start[0]]) {
			start[0]++;
			parseTargets(buf, start, message);
		}
	}

	// The target property allows so many ways to read the mask, I will have to
	// wait until completion and check
	// what was matched, and if a match is not made, throw an error
	static void parseTarget(final char[] buf, final int[] start, final IRCMessage message) throws ParseException {
		// Tries channel, then user@host, then nickname, then mask, rewinding the cursor to the
		// same start after each failed alternative.
		int istart = start[0];
		// This will thrown an error if a mask or other reference is used
		try {
			readChannel(buf, start);
			return;
		} catch (ParseException pe) {
			start[0] = (istart);
		}

		istart = start[0];
		try {
			readUser(buf, start);
			if ('@' == buf[start[0]]) {
				start[0]++;
				// Only the host is stored; the user part read above is discarded.
				message.host = readHostname(buf, start);
			} else {
				throw new ParseException("Expecting '@' in <user> '@' <servername>", start[0]);
			}
			return;
		} catch (ParseException pe) {
			start[0] = (istart);
		}

		istart = start[0];
		try {
			message.nickname = readNickname(buf, start);
			message.lowerNick = message.nickname.toLowerCase();
			return;
		} catch (ParseException pe) {
			start[0] = (istart);
		}
		// At last, use a mask
		skipMask(buf, start);
	}

	/**
	 * Every handler is built with this parser so it can call back into the shared scanners; the
	 * table is filled once here and only read afterwards.
	 */
	public IRCParser(final IRCMessageListener listener) {
		this.listener = listener;
		handlers.put("PRIVMSG", new PrivMsgHandler(this));
		handlers.put("PING", new PingHandler(this));
		handlers.put("PART", new PartHandler(this));
		handlers.put("JOIN", new JoinHandler(this));
		handlers.put("NICK", new NickHandler(this));
		handlers.put("KICK", new KickHandler(this));
		handlers.put("QUIT", new QuitHandler(this));
		handlers.put("NOTICE", new NoticeHandler(this));
		handlers.put("MODE", new ModeHandler(this));

		handlers.put("TOPIC", new TopicChangeHandler(this));
		// Integer keys compare by value in the Hashtable, so the new Integer built in parseMessage
		// finds these entries.
		handlers.put(new Integer(353), new NamesReplyHandler(this));
		handlers.put(new Integer(366), new EndOfNamesHandler(this));
		handlers.put(new Integer(332), new TopicReplyHandler(this));
		handlers.put(new Integer(322), new ListReplyHandler(this));
		// WHOIS
		handlers.put(new Integer(311), new WhoIsUserHandler(this));
		handlers.put(new Integer(314), new WhoWasUserHandler(this));
		handlers.put(new Integer(312), new WhoIsServerHandler(this));
		handlers.put(new Integer(313), new WhoIsOperatorHandler(this));
		handlers.put(new Integer(317), new WhoIsIdleHandler(this));
		handlers.put(new Integer(319), new WhoIsChannelsHandler(this));

		handlers.put(new Integer(352), new WhoReplyHandler(this));

		handlers.put(new Integer(303), new IsonReplyHandler(this));
	}

	/**
	 * Reads up to a space, comma or line terminator; a leading space or comma is rejected.
	 */
	static String readVictim(final char[] buf, final int[] start) throws ParseException {
		if (' ' != buf[start[0]] && ',' != buf[start[0]]) {
			final int istart = start[0];
			do {
				start[0]++;
			} while (' ' != buf[start[0]] && ',' != buf[start[0]] && !EX_TRAILING[buf[start[0]]]);
			return new String(buf, istart, start[0] - istart);
		} else {
			throw new ParseException("Expecting a victim name, not a '" + buf[start[0]] + '\'', start[0]);
		}
	}

	static String readWordCommand(final char[] buf, final int[] start) throws ParseException {
		if (!LETTER[buf[start[0]]]) {
			throw new ParseException("Expecting a word command", start[0]);
		}
		final int istart = start[0];
		start[0]++;
		while (LETTER[buf[start[0]]])
			start[0]++;
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * Consumes exactly three digits and leaves any fourth for the caller; "353 x" gives 353 with
	 * the cursor on the space.
	 */
	static int readCommandNumber(final char[] buf, final int[] start) throws ParseException {
		// Only three-digit numeric commands are accepted
		final int istart = start[0];
		if (!DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a DIGIT or LETTER in Command", start[0]);
		}
		start[0]++;
		if (!DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a DIGIT in Command", start[0]);
		}
		start[0]++;
		if (!DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a DIGIT in Command", start[0]);
		}
		start[0]++;
		return Integer.parseInt(new String(buf, istart, start[0] - istart));
	}

	/**
	 * Sets exactly one of cmdNum or command, chosen by whether the first character is a letter.
	 */
	static void parseCommand(final char[] buf, final int[] start, final IRCMessage message) throws ParseException {
		if (!LETTER[buf[start[0]]]) {
			message.cmdNum = readCommandNumber(buf, start);
		} else
			message.command = readWordCommand(buf, start);
	}

	static String readHostname(final char buf[], final int[] start) throws ParseException {
		final int istart = start[0];
		if (!LETTER[buf[start[0]]] && !DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a LETTER OR DIGIT in ServerName", start[0]);
		}
		start[0]++;
		while (LETTER[buf[start[0]]] || DIGIT[buf[start[0]]] || '-' == buf[start[0]]
				|| '.' == buf[start[0]]) {
			start[0]++;
		}
		// Checks the last consumed character, so "a-b" passes and "ab-" fails.
		if ('-' == buf[start[0] - 1]) {// A server name may not end with '-'
			throw new ParseException("Not expecting a '-' at the end of ServerName", start[0]);
		}
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * '@' or '+' is kept in front of the name: "@#x" returns "@#x". "+x" fails, since '+' is taken
	 * as the prefix and 'x' cannot start a channel.
	 */
	static String readPrefixedChannel(final char[] buf, final int[] start) throws ParseException {
		char prefix = '\0';
		if ('@' == buf[start[0]] || '+' == buf[start[0]]) {
			prefix = buf[start[0]];
			start[0]++;
			return prefix + readChannel(buf, start);
		} else // Parse a Prefixed channel as a normal channel
		{
			return readChannel(buf, start);
		}
	}

	static String readPrefixedNick(final char[] buf, final int[] start) throws ParseException {
		char prefix = '\0';
		if ('@' == buf[start[0]] || '+' == buf[start[0]]) {
			prefix = buf[start[0]];
			start[0]++;
			return prefix + readNickname(buf, start);
		} else // Parse a Prefixed nick as a normal nick
		{
			return readNickname(buf, start);
		}
	}

	/**
	 * Accepts letters, digits, SPECIAL, '_' and '|', and returns an empty string without throwing
	 * if none match.
	 */
	static String readNickname(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];

		while (LETTER[buf[start[0]]] || DIGIT[buf[start[0]]] || SPECIAL[buf[start[0]]] || '_' == buf[start[0]]
				|| '|' == buf[start[0]]) {
			start[0]++;
		}
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * Needs at least one non-white character, then stops at white space or '@'.
	 */
	static String readUser(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		if (WHITE[buf[start[0]]]) {
			throw new ParseException("Not expecting WHITE in User", start[0]);
		}
		start[0]++;
		while (!WHITE[buf[start[0]]] && '@' != buf[start[0]]) {
			start[0]++;
		}
		return new String(buf, istart, start[0] - istart);
	}

	static String readListItem(final char[] buf, final int[] start) {
		final int istart = start[0];
		while (!EX_TRAILING[buf[start[0]]] && ',' != buf[start[0]]) {
			start[0]++;
		}
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * count is the number of middle parameters already read; at count 0 a space is required even before
	 * a terminator, later ones may end the list directly. Recursion depth grows by one per middle
	 * parameter.
	 */
	static void parseParamList(final char[] buf, final int[] start, int count) throws ParseException {
		if (count > 0 && EX_TRAILING[buf[start[0]]]) {
			return;
		}

		skipSpaces(buf, start);

		// A run of spaces followed by CR, LF or NUL ends the list.
		if (EX_TRAILING[buf[start[0]]]) {
			return;
		} else if (':' == buf[start[0]]) {
			// Everything after ':' up to the line terminator is one trailing parameter, and
			// nothing may follow it; " a b :c d" gives middles a and b, then trailing "c d".
			start[0]++;
			readTrailing(buf, start);
			return;
		} else {
			skipMiddle(buf, start);
		}
		count++;
		parseParamList(buf, start, count);
	}

	/**
	 * Unlike readHostname this also accepts '_' in the body.
	 */
	static String readServerName(final char buf[], final int[] start) throws ParseException {
		final int istart = start[0];
		if (start[0] >= buf.length || !LETTER[buf[start[0]]] && !DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a LETTER OR DIGIT in ServerName", start[0]);
		}
		start[0]++;
		// The bounds checks let this run on buffers without a trailing NUL, such as through
		// parseHostAndDomain.
		while (start[0] < buf.length
				&& (LETTER[buf[start[0]]] || DIGIT[buf[start[0]]] || '-' == buf[start[0]]
						|| '.' == buf[start[0]] || '_' == buf[start[0]])) {
			start[0]++;
		}
		if ('-' == buf[start[0] - 1]) {// A server name may not end with '-'
			throw new ParseException("Not expecting a '-' at the end of ServerName", start[0]);
		}
		return new String(buf, istart, start[0] - istart);
	}

	/**
	 * For ":a.b 001" the nickname scan takes "a", finds '.' instead of '!', '@' or a space,
	 * throws, and the fallback rereads "a.b" as a server name.
	 */
	static void parsePrefix(final char[] buf, final int[] start, final IRCMessage message) throws ParseException {
		// Try to parse a nick!user@host, and failing that, parse a server name
		final int istart = start[0];
		try {
			String[] sa = parseNickUserHost(buf, start, message);
			message.nickname = sa[0];
			message.lowerNick = message.nickname.toLowerCase();
			message.user = sa[1];
			message.host = sa[2];
		} catch (ParseException pe) {
			start[0] = istart;
			// Cleared so a server-name prefix carries no nickname.
			message.nickname = null;
			message.lowerNick = null;
			message.serverName = readServerName(buf, start);
		}
	}

	static long readLongNumber(final char buf[], final int[] start) throws ParseException {
		final int istart = start[0];
		if (!DIGIT[buf[start[0]]]) {
			throw new ParseException("Expecting a DIGIT or LETTER in Command", start[0]);
		}
		start[0]++;
		while (DIGIT[buf[start[0]]]) {
			start[0]++;
		}
		return Long.parseLong(new String(buf, istart, start[0] - istart));
	}

	/**
	 * User and host are optional and stay null when absent; the prefix must end in a space, or the
	 * caller falls back to a server name.
	 */
	static String[] parseNickUserHost(final char[] buf, final int[] start, final IRCMessage message) throws ParseException {
		final String[] sa = new String[3];// nick, user, host
		sa[0] = readNickname(buf, start);
		if ('!' == buf[start[0]]) {
			start[0]++;
			sa[1] = readUser(buf, start);
		}
		if ('@' == buf[start[0]]) {
			start[0]++;
			sa[2] = readServerName(buf, start);
		}
		if (' ' != buf[start[0]]) {
			// Techically we can't throw an error, but instead we will need to
			// rely on the prefix parser to try to parse a servername
			throw new ParseException("Oh, must be a servername, try that", start[0]);
		}
		return sa;
	}

	/**
	 * Java zero-fills the new array, so its extra last slot is the NUL that ends every scan.
	 * Because parseMessage catches ParseException, onMessage still runs after a syntax error;
	 * other exceptions from a handler propagate and skip it.
	 */
	public void dispatchMessage(final String rawMessage, final IRCMessage message) throws Exception {
		// One trailing NUL terminates every scan inside the buffer
		final char[] buf = new char[rawMessage.length() + 1];
		final int[] chindex = new int[1];
		rawMessage.getChars(0, rawMessage.length(), buf, 0);
		parseMessage(buf, chindex, message);
		listener.onMessage(message);
	}

	private void parseMessage(final char[] buf, final int[] start, final IRCMessage message) throws Exception {
		try {
			// A prefix is parsed only when the line starts with ':'.
			switch (buf[start[0]]) {
			case ':':
				start[0]++;
				parsePrefix(buf, start, message);
				skipSpaces(buf, start);
				break;
			default:
				break;
			}

			parseCommand(buf, start, message);
			CommandHandler handler;
			// First tries to lookup the message by its named command
			if (null != message.command) {
				handler = (CommandHandler) handlers.get(message.command);
				if (handler != null) {
					// A command with a handler must be followed by a space, else skipSpaces throws
					// and the line is reported as a syntax error.
					skipSpaces(buf, start); // The message WILL have parameters
					handler.dispatchMessage(buf, start, message);
					return;
				}
			}
			// Zero means no numeric was read, and a "000" command also reads as 0, so both fall
			// through to the generic path.
			if (0 != message.cmdNum) {
				handler = (CommandHandler) handlers.get(new Integer(message.cmdNum));
				if (null != handler) {
					skipSpaces(buf, start); // The message WILL have parameters
					handler.dispatchMessage(buf, start, message);
					return;
				}
			}
			/*
			 * The fallback mechanism to handle non-RFC compliant
			 * implementations. The parameters here not separated properly
			 */
			message.params = readParams(buf, start);
			// After readParams the cursor sits on the line terminator; the CR LF pair is consumed
			// and only the appended NUL may remain.
			skipCrLf(buf, start);
			expectEnd(buf, start);
			listener.onUnrecognisedMessage(message);
		} catch (ParseException pe) {
			// Here we are catching a syntax error, which might be due to a
			// protocol violation or just a bad message
			message.parseError = "Syntax error in incoming message : \'" + message.rawMessage.substring(0, pe.getErrorOffset()) + '*'
					+ message.rawMessage.substring(pe.getErrorOffset()) + '\'' + pe.getMessage();
			// parseError now holds the raw text with '*' inserted at the offset where parsing
			// failed; buf copies the string from index 0, so buffer offsets are string offsets.
			// For "PING" alone the failure is at offset 4, giving "PING*".
			message.setId(IRCMessage.PARSEERROR);
			listener.onSyntaxError(message, message.parseError);
		}
	}

	static String[] parseHostAndDomain(final char[] buf, final int[] start) throws ParseException {
		final int istart = start[0];
		final String[] sa = new String[2]; // host, domain
		while (start[0] < buf.length && '.' != buf[start[0]]) {
			start[0]++;
		}
		if (istart == start[0]) {
			throw new ParseException("No host specified", start[0]);
		}
		sa[0] = new String(buf, istart, start[0] - istart); // host
		if (start[0] < buf.length && '.' == buf[start[0]]) {
			start[0]++;
		} else {
			throw new ParseException("Expecting '.'", start[0]);
		}
		sa[1] = readServerName(buf, start); // domain
		return sa;
	}

	/**
	 * Returns the index of the first chFind at or after istart, or -1; for "a,b" from 0 looking
	 * for ',' the loop leaves i at 2 and returns 1.
	 */
	static int indexOfChar(final char[] buf, final int istart, final char chFind) {
		final int len = buf.length;
		int i = istart;
		do {
			if (i >= len)
				return -1;
		} while (buf[i++] != chFind);
		return i - 1;
	}
}
