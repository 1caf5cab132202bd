package com.ralrabex.irc;

import java.util.Hashtable;

/**
 *CtcpProcessor processes CTCP messages found in PRIVMSG and NOTICE messages.
 *<p>
 *  Each CTCP tag is handled by the CtcpHandler registered for it in <code>handlers</code>.
 *</p>
 */
final class CtcpProcessor {

    final IRCParser parser;

    /**
     * Keys are uppercase tag names, and handleCtcp uppercases the received tag before lookup, so a
     * new handler must be put under its uppercase tag.
     */
    Hashtable handlers;

    /**
     * Per-message state, overwritten by each start method: single and targets describe the
     * recipients, target is the CTCP target, chars holds the dequoted body and pos is the read
     * index into chars.
     */
    boolean single;
    String target;
    Hashtable targets;
    int pos;
    char[] chars;

    /**
     * Dequotes the raw text, then reports each CTCP in order of appearance; the text between them
     * is joined and reported once at the end. E.g. "hi \1PING 1\1 there" reports PING first, then
     * the text "hi  there".
     */
    public void dispatchMessage(
            char[] in, int[] pos, IRCMessage msg) throws Exception
    {

        // undo the low level quoting
        decodeText(in, pos);

        // now parse the sequence of CTCP's and plain text i.e {CTCP | text}+
        StringBuffer text = new StringBuffer(40);

        final int len = chars.length;

        // this.pos indexes chars; the pos argument indexes the raw input and was left by
        // decodeText at the end of the trailing part.
        while (this.pos < len) {

            // get next char
            char ch = chars[this.pos++];

            // CTCP?
            if (ch == '\001') {
                handleCtcp(msg);
            } else {
                text.append(ch);
            }

        }

        // CRLF/NULL
        IRCParser.skipCrLf(in, pos);
        // The raw input must still end in CRLF or the end marker after the trailing part.
        IRCParser.expectEnd(in, pos);

        // A message made only of CTCPs produces no text call.
        if (text.length() > 0) {
            if (single) {
                // In single mode targets holds exactly one entry, keyed by our lowercased nick.
                parser.listener.onNotice(msg, msg.nickname, (String)targets.keys().nextElement(), text.toString());
            } else {
                parser.listener.onPrivMsg(msg, msg.nickname, targets, text.toString());
            }
        }

    }

    /**
     * Reads one CTCP body from pos up to the next \1, or to the end of chars when no closing \1
     * follows, and undoes the CTCP escapes: backslash-a gives \1, a doubled backslash gives one
     * backslash, and a backslash before any other char gives that char. onCTCPMessage always fires
     * before the tag's handler or onCTCPUnrecognisedTag.
     */
    void handleCtcp(IRCMessage msg) throws Exception {

        // leading \1 already done
        int len = 0;

        // The body can only shrink while unescaping, so chars.length is always enough.
        char[] text = new char[chars.length];

        while (pos < chars.length && chars[pos] != '\001') {

            // get next char
            char ch = chars[pos++];

            // potential escape? a backslash that ends the body is kept as it is
            if (ch == '\\' && pos < chars.length && chars[pos] != '\001') {

                // get lookahead char
                char ch2 = chars[pos++];

                // CTCP level escapes
                switch (ch2) {
                    case 'a':  // ASCII 1

                        // add result
                        text[len++] = '\001';
                        break;

                    case '\\': // backslash

                        // add result
                        text[len++] = '\\';
                        break;

                    default: // no translation

                        // add it back
                        text[len++] = ch2;
                        break;
                }

                // handled
                continue;

            }

            // accumulate
            text[len++] = ch;

        }

        // step over the closing \1
        pos++;

        // any significants?
        if (len == 0) {
            // An empty body, as in "\1\1", reports nothing.
            return;
        }

        // locate separator
        int sep = IRCParser.indexOfChar(text, 0, ' ');

        // single token ctcp with no args
        if (sep < 0) {
            sep = len;
        }

        // extract the CTCP tag
        String tag = new String(text, 0, sep);

        // extract args
        String args = null;
        // "PING 123" gives len 8, sep 4, argsLen 3 and args "123"; "VERSION" and "PING " both give
        // argsLen of at most 0, so args stays null.
        int argsLen = len - sep - 1;
        if (argsLen > 0) {
            args = new String(text, sep + 1, argsLen);
        }

        // notify listener
        parser.listener.onCTCPMessage(msg, single, target, targets, tag, args);

        // get this message's handler, tags are looked up in uppercase
        CtcpHandler handler = (CtcpHandler)handlers.get(tag.toUpperCase());

        // known?
        if (handler != null) {
            handler.dispatchMessage(msg, single, target, targets, args);
        }
        else { // no handler for this command
            parser.listener.onCTCPUnrecognisedTag(msg, single, target, targets, tag, args);
        }

    }

    /**
     * Undoes the low-level \020 quoting from pos[0] up to the first trailing-end char, leaving
     * pos[0] on that char. \020 followed by 0, n, r or \020 becomes NUL, LF, CR or \020; followed
     * by any other char it becomes that char.
     */
    void decodeText(char[] in, int[] pos) {

        // each message can potentially contain several ctcp's
        int len = 0;

        // work array
        char[] text = new char[in.length - pos[0]];

        while (!IRCParser.EX_TRAILING[in[pos[0]]]) {

            // get next char
            char ch = in[pos[0]++];

            // potential match?
            if (ch == '\020') {

                // get lookahead char
                char ch2 = in[pos[0]++];

                // low level dequoting
                switch (ch2) {
                    case '0':   // ASCII 0
                        text[len++] = '\0';
                        break;

                    case 'n':   // LFD  (linefeed)
                        text[len++] = '\012';
                        break;

                    case 'r':   // CR    (carriage return)
                        text[len++] = '\015';
                        break;

                    case '\020': // the quote char itself
                        text[len++] = '\020';
                        break;

                    default: // no translation
                        text[len++] = ch2;
                        break;
                }

                // handled
                continue;

            }

            // accumulate
            text[len++] = ch;

        }

        // set sized chars
        chars = new char[len];
        // Trims the work array so chars.length is the decoded length that dispatchMessage and
        // handleCtcp rely on.
        System.arraycopy(text, 0, chars, 0, len);

    }

    /**
     * Sets up a message addressed to us alone: targets holds only our nick, keyed in lower case,
     * and plain text is reported through onNotice.
     */
    void startSingleTarget(char[] in, int[] pos, IRCMessage msg, String ourNick, String ctcpTarget) throws Exception {

        // init, actual size handled in decodetext
        chars = null;
        this.pos = 0;

        // targets
        targets= new Hashtable();
        target = ctcpTarget;
        targets.put(ourNick.toLowerCase(), ourNick);
        single = true;

        // go
        dispatchMessage(in, pos, msg);

    }

    /**
     * Sets up a message with several recipients; the caller's table is kept as is, not copied, and
     * plain text goes to onPrivMsg.
     */
    void startMultiTarget(char[] in, int[] pos, IRCMessage msg, Hashtable targets, String ctcpTarget) throws Exception {

        // init, actual size handled in decodetext
        chars = null;
        this.pos = 0;

        // targets
        this.targets = targets;
        target = ctcpTarget;
        single = false;

        // go
        dispatchMessage(in, pos, msg);

    }

    /**
     * Registers one handler per known tag, each bound to this processor.
     */
    CtcpProcessor(IRCParser parent) {

        parser = parent;

        // register command handlers
        handlers = new Hashtable();

        handlers.put("ACTION", new CtcpActionHandler(this));

        handlers.put("CLIENTINFO", new CtcpClientInfoHandler(this));
        handlers.put("ERRMSG", new CtcpErrMsgHandler(this));
        handlers.put("FINGER", new CtcpFingerHandler(this));
        handlers.put("USERINFO", new CtcpUserInfoHandler(this));
        handlers.put("VERSION", new CtcpVersionHandler(this));
        handlers.put("SOURCE", new CtcpSourceHandler(this));
        handlers.put("PING", new CtcpPingHandler(this));
        handlers.put("TIME", new CtcpTimeHandler(this));
        handlers.put("DCC", new CtcpDccHandler(this));

    }

}
