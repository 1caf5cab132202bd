/*
 * Turns a raw IRC message into plain text plus four lists of style ranges. parse resets the
 * counters, copies the message into a char array, then walks it with pos: readText copies runs of
 * plain text while plainPos counts plain characters, and each formatting code opens or closes a
 * range at the current plainPos. Any range still open when the text ends is closed there. Callers
 * read output, the range arrays and their counts after parse returns.
 */
package com.ralrabex.gui;

import com.ralrabex.irc.IRCParser;

import java.text.ParseException;

/**
 * Strips IRC formatting codes from a message and records the color, bold,
 * underline and reverse ranges as offsets into the remaining plain text.
 */
final class ColorTextParser {
	public final static char UNDERLINE2 = 0x1f;
	/**
	 * Each filled slot holds an int array of start and length in plain-text offsets; color entries
	 * also carry foreground and background, with -1 meaning none.
	 */
	Object[] reverseRanges = new Object[256];
	Object[] boldRanges = new Object[256];
	Object[] colorRanges = new Object[256];
	Object[] underlineRanges = new Object[256];
	StringBuffer output;
	int colorCount;
	boolean colorOpen = false;
	int colorStart = 0;
	int foreground = -1;
	int background = -1;
	int boldCount;
	boolean boldOpen;
	int boldStart = 0;
	int underlineCount;
	boolean underlineActive;
	int underlineStartPos = 0;
	int reverseCount;
	boolean reverseOpen;
	int reverseStart = 0;
	static final int CODE_COLOR = 3;
	static final int CODE_BOLD = 2;
	static final int CODE_ITALIC = 1;
	static final int CODE_NONE = 0;
	/**
	 * text holds the message being parsed, pos indexes it, and plainPos counts only the characters
	 * copied to output.
	 */
	char text[];
	int pos;
	int plainPos;
	int length;

	// Reads plain text up to the next formatting code.
	StringBuffer readText()
		throws Exception {
		// pos and plainPos advance together here, so offsets recorded later line up with output.
		int tpos = pos;
		while (pos < length) {
			if (CODE_COLOR == text[pos] || CODE_BOLD == text[pos] || IRCColorText.PLAIN == text[pos] ||
						UNDERLINE2 == text[pos] || IRCColorText.UNDERLINE == text[pos] || IRCColorText.REVERSE == text[pos])
				break;
			pos++;
			plainPos++;
		}
		return new StringBuffer().append(text, tpos, pos - tpos);
	}

	int parseColorNumber()
		throws Exception {
		int number;
		if (pos >= length)
			throw new ParseException("Expecting a DIGIT or LETTER in colortext", pos);
		// One or two digits are read; a third digit stays in the text as plain characters.
		if (!IRCParser.DIGIT[text[pos]])
			throw new ParseException("Expecting a DIGIT or LETTER in colortext",
									 pos);
		int tpos = pos;

		pos++;
		if ((pos < length) && (IRCParser.DIGIT[text[pos]])) {
			pos++;
		}
		number = Integer.parseInt(new String(text, tpos, pos - tpos));
		// A two-digit value above 15, such as 99, becomes 1 rather than failing.
		if (number < 0) {
			number = 1;
		}
		else if (number > 15) {
			number = 1;
		}
		return number;
	}

	/**
	 * Counters and open flags are reset on every call, so one parser can be reused for many
	 * messages.
	 */
	void parse(String message) {
		colorCount = 0;
		colorOpen = false;
		colorStart = 0;
		boldCount = 0;
		boldOpen = false;
		boldStart = 0;
		underlineCount = 0;
		underlineActive = false;
		underlineStartPos = 0;
		reverseCount = 0;
		reverseOpen = false;
		reverseStart = 0;

		length = message.length();
		text = new char[length];
		pos = 0;
		message.getChars(0, length, text, 0);
		output = new StringBuffer(length);
		plainPos = 0;
		try {
			while (pos < length) {
				// The color code is consumed first, so opos points just past it and a failed
				// number leaves the following text to be read as plain.
				if (CODE_COLOR == text[pos]) {
					pos++;
					int opos = pos;
					int fg = -1;
					int bg = -1;

					try {
						fg = parseColorNumber();
						// For "12,4" the foreground is 12 and the background 4; if no digit
						// follows the comma, pos returns to the comma and the background stays -1.
						if (pos < length && ',' == text[pos]) {
							opos = pos;
							try {
								pos++;
								bg = parseColorNumber();
							} catch (ParseException e) {
								pos = opos;
								bg = -1;
							}
						}
						// A new color ends the current color range at this point; a zero-length
						// range is dropped.
						if (colorOpen && (colorStart != plainPos)) {
							int[] entry = new int[4];

							entry[0] = colorStart;
							entry[1] = plainPos - colorStart;
							entry[2] = foreground;
							entry[3] = background;
							colorRanges[colorCount++] = entry;
						}
						colorStart = plainPos;
						foreground = fg;
						background = bg;
						colorOpen = true;
						continue;
					}
					catch (ParseException e) {
						// A bare color code with no digits closes any open color and leaves color
						// off.
						pos = opos;
						if (colorOpen && (colorStart != plainPos)) {
							int[] entry = new int[4];

							entry[0] = colorStart;
							entry[1] = plainPos - colorStart;
							entry[2] = foreground;
							entry[3] = background;
							colorRanges[colorCount++] = entry;
						}
						colorOpen = false;
						continue;
					}
				}
				else if (CODE_BOLD == text[pos]) {
					// Bold works as a toggle: the first code opens a range and the next closes it.
					pos++;
					if (boldOpen) {
						if (boldStart != plainPos) {
							int[] entry = new int[2];

							entry[0] = boldStart;
							entry[1] = plainPos - boldStart;
							boldRanges[boldCount++] = entry;
						}
						boldOpen = false;
					}
					else {
						boldStart = plainPos;
						boldOpen = true;
					}
				}
				else if (IRCColorText.UNDERLINE == text[pos] || UNDERLINE2 == text[pos]) {
					pos++;
					if (underlineActive) {
						if (underlineStartPos != plainPos) {
							int[] entry = new int[2];

							entry[0] = underlineStartPos;
							entry[1] = plainPos - underlineStartPos;
							underlineRanges[underlineCount++] = entry;
						}
						underlineActive = false;
					}
					else {
						underlineStartPos = plainPos;
						underlineActive = true;
					}
				}
				else if (IRCColorText.PLAIN == text[pos]) {
					pos++;
					if (boldOpen) {
						if (boldStart != plainPos) {
							int[] entry = new int[2];

							entry[0] = boldStart;
							entry[1] = plainPos - boldStart;
							boldRanges[boldCount++] = entry;
						}
						boldOpen = false;
					}
					if (colorOpen) {
						if (colorStart != plainPos) {
							int[] entry = new int[4];

							entry[0] = colorStart;
							entry[1] = plainPos - colorStart;
							entry[2] = foreground;
							entry[3] = background;
							colorRanges[colorCount++] = entry;
						}
						colorOpen = false;
					}
					if (underlineActive) {
						if (underlineStartPos != plainPos) {
							int[] entry = new int[2];

							entry[0] = underlineStartPos;
							entry[1] = plainPos - underlineStartPos;
							underlineRanges[underlineCount++] = entry;
						}
						underlineActive = false;
					}
					if (reverseOpen) {
						if (reverseStart != plainPos) {
							int[] entry = new int[2];

							entry[0] = reverseStart;
							entry[1] = plainPos - reverseStart;
							reverseRanges[reverseCount++] = entry;
						}
						reverseOpen = false;
					}
				}
				else if (IRCColorText.REVERSE == text[pos]) {
					pos++;
					if (reverseOpen) {
						if (reverseStart != plainPos) {
							int[] entry = new int[2];

							entry[0] = reverseStart;
							entry[1] = plainPos - reverseStart;
							reverseRanges[reverseCount++] = entry;
						}
						reverseOpen = false;
					}
					else {
						reverseStart = plainPos;
						reverseOpen = true;
					}
				}
				else {
					output = output.append(readText());
				}
			}
			// Styles left open at the end run to the end of the plain text.
			if (colorOpen && (colorStart != plainPos)) {
				int[] entry = new int[4];

				entry[0] = colorStart;
				entry[1] = plainPos - colorStart;
				entry[2] = foreground;
				entry[3] = background;
				colorRanges[colorCount++] = entry;
			}
			if (boldOpen && (boldStart != plainPos)) {
				int[] entry = new int[2];

				entry[0] = boldStart;
				entry[1] = plainPos - boldStart;
				boldRanges[boldCount++] = entry;
			}
			if (underlineActive && (underlineStartPos != plainPos)) {
				int[] entry = new int[2];

				entry[0] = underlineStartPos;
				entry[1] = plainPos - underlineStartPos;
				underlineRanges[underlineCount++] = entry;
			}
			if (reverseOpen && (reverseStart != plainPos)) {
				int[] entry = new int[2];

				entry[0] = reverseStart;
				entry[1] = plainPos - reverseStart;
				reverseRanges[reverseCount++] = entry;

			}
		}
		catch (Exception e) {
			output = new StringBuffer().append(message);
		}
	}

	ColorTextParser() {
	}
};
