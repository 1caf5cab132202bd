/*
 * Parses a MODE line and reports it to the parser's listener as a user mode or a channel mode. The
 * target is read first as a channel, falling back to a nickname, then an optional sign and the
 * mode letters follow. Channel modes consume one parameter for each parameter-taking letter and
 * must end the line; user modes only combine flag bits.
 */
package com.ralrabex.irc;

import com.ralrabex.util.StringVector;

import java.text.ParseException;

final class ModeHandler extends CommandHandler {
    /**
     * Combines each letter's bit from ChannelModeFlags.MODE_FLAGS and collects parameters in
     * letter order; for '+ov alice bob', ops is [alice] and voices is [bob].
     */
    void parseChannelMode(char[] chars, int[] pos, IRCMessage message, String target, char sign, String modes)
            throws Exception {
        StringVector ops = null;
        StringVector bans = null;
        StringVector voices = null;
        StringVector keys = null;
        // -1 means no limit was read, as for -l or a mode string without l.
        int limit = -1;

        int modeFlags = 0;
        for (int k = 0; k < modes.length(); k++) {
            char c = modes.charAt(k);
            modeFlags |= ChannelModeFlags.MODE_FLAGS[c];
            // Only +l, o, b, v and k take a parameter, read in the order the letters appear; other
            // letters, and -l, take none.
            if (c == 'l' && sign == '+') {
                IRCParser.skipSpaces(chars, pos);
                limit = this.parser.readNumber(chars, pos);
            } else if (c == 'o') {
                if (ops == null)
                    ops = new StringVector();
                IRCParser.skipSpaces(chars, pos);
                ops.addElement(IRCParser
                        .readNickname(chars, pos));
            } else if (c == 'b') {
                if (bans == null)
                    bans = new StringVector();
                IRCParser.skipSpaces(chars, pos);
                bans.addElement(IRCParser
                        .readWord(chars, pos));
            } else if (c == 'v') {
                if (voices == null)
                    voices = new StringVector();
                IRCParser.skipSpaces(chars, pos);
                voices.addElement(IRCParser
                        .readNickname(chars, pos));
            } else if (c == 'k') {
                if (keys == null)
                    keys = new StringVector();
                IRCParser.skipSpaces(chars, pos);
                keys.addElement(IRCParser
                        .readWord(chars, pos));
            }
        }
        if (chars[pos[0]] == ' ') {
            IRCParser.skipSpaces(chars, pos);
        }
        // Trailing spaces are skipped above so that only the line ending may remain.
        IRCParser.skipCrLf(chars, pos);
        IRCParser.expectEnd(chars, pos);
        // Lists for letters that never appeared are passed as null, not as empty arrays.
        this.parser.listener.onChannelMode(
                message,
                target,
                sign,
                modes,
                modeFlags,
                limit,
                ops == null ? null : ops.getArray(),
                bans == null ? null : bans.getArray(),
                voices == null ? null : voices.getArray(),
                keys == null ? null : keys.getArray());
    }

    public void dispatchMessage(char[] chars, int[] pos,
            IRCMessage message) throws Exception {
        String target = null;
        int userMode = 0;
        // A ParseException from readChannel selects the user-mode path.
        try {
            target = IRCParser.readChannel(chars, pos);
        } catch (ParseException e) {
            target = IRCParser.readNickname(chars, pos);
            userMode = 1;
        }
        IRCParser.skipSpaces(chars, pos);
        // '?' marks a mode string with no leading sign; the letters are then read as they stand.
        char c = '?';
        switch (chars[pos[0]]) {
        case '+':
            c = '+';
            pos[0] += 1;
            break;
        case '-':
            c = '-';
            pos[0] += 1;
            break;
        }
        String modes = IRCParser.readWord(chars, pos);
        if (userMode != 0)
            parseUserMode(message, target, c, modes);
        else
            parseChannelMode(chars, pos, message, target, c,
                    modes);
    }

    ModeHandler(IRCParser parser) {
        super(parser);
    }

    /**
     * User modes take no parameters here, and the rest of the line is neither skipped nor checked
     * for its end.
     */
    void parseUserMode(IRCMessage message, String target,
            char sign, String modes) throws Exception {
        int modeFlags = 0;
        for (int j = 0; j < modes.length(); j++) {
            char c = modes.charAt(j);
            // Each letter's bit comes from UserModeTable.modeFlags; repeated letters set the same
            // bit again.
            modeFlags |= UserModeTable.modeFlags[c];
        }
        this.parser.listener.onUserMode(message, target, sign,
                modes, modeFlags);
    }

}//class
