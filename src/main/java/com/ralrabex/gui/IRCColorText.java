/*
 * Renders IRC-formatted text into Swing documents through a lazily created singleton. A shared
 * ColorTextParser strips the control codes from a line and records ranges, and callers read
 * parser.output and the range arrays right after parse, because the next parse replaces them.
 * addColorText inserts the stripped text at the end of the document and then lays color, bold,
 * underline and reverse attributes over it from prebuilt attribute sets; the other methods return
 * or show only the stripped text.
 */
package com.ralrabex.gui;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public final class IRCColorText {

    private static IRCColorText instance;

    Style defaultStyle;

    StyleContext styleContext;

    ColorTextParser parser;

    /**
     * One attribute set per color code 0 to 15, each with its foreground taken from getColor; a
     * color index outside 0 to 15 from the parser throws ArrayIndexOutOfBoundsException in
     * addColorText.
     */
    SimpleAttributeSet[] colorStyles = new SimpleAttributeSet[16];

    SimpleAttributeSet boldStyle;

    SimpleAttributeSet underlineStyle;

    SimpleAttributeSet highlightStyle;

    public static final Color lightyellow;

    public static final Color lightcyan;

    public static final Color aquamarine;

    public static final Color seagreen;

    public static final Color lime;

    public static final Color darkolivegreen;

    public static final Color purple;

    /**
     * getColor returns several of these custom colors for codes that have no matching Color
     * constant.
     */
    public static final Color maroon = new Color(176, 48, 96);

    static {
        purple = new Color(160, 32, 240);
        darkolivegreen = new Color(85, 107, 47);
        lime = new Color(50, 205, 50);
        seagreen = new Color(32, 178, 170);
        aquamarine = new Color(127, 255, 212);
        lightcyan = new Color(224, 255, 255);
        lightyellow = new Color(255, 255, 202);
    }

    public static IRCColorText getInstance() {
        if (instance == null)
            instance = new IRCColorText();

        return instance;
    }

    /**
     * Color codes as decimal strings from 0 to 15; getColor takes the same numbers as ints.
     */
    public static final String COL_LIGHTGREY = "15";

    public static final String COL_GREY = "14";

    public static final String COL_PINK = "13";

    public static final String COL_LIGHTBLUE = "12";

    public static final String COL_AQUA = "11";

    public static final String COL_CYAN = "10";

    public static final String COL_LIGHTGREEN = "9";

    public static final String COL_YELLOW = "8";

    public static final String COL_ORANGE = "7";

    public static final String COL_PURPLE = "6";

    public static final String COL_BROWN = "5";

    public static final String COL_LIGHTRED = "4";

    public static final String COL_GREEN = "3";

    public static final String COL_BLUE = "2";

    public static final String COL_BLACK = "1";

    public static final String COL_WHITE = "0";

    public static final char REVERSE = 0x16;

    public static final char UNDERLINE = 0x15;

    public static final char COLOR = 0x03;

    public static final char BOLD = 0x02;

    public static final char PLAIN = 0x0f;

    /**
     * Returns the line with its formatting removed, read from the shared parser right after
     * parsing.
     */
    public String getTextFromColorText(String line) {
        instance.parser.parse(line);
        return parser.output.toString();
    }

    /**
     * Replaces the whole document: the existing text is removed first, then the line is appended
     * as addColorText does, so an empty document simply gets the line.
     */
    public void setColorText(StyledDocument doc, String line, Style style) {
        try {
            int len = doc.getLength();
            if (len > 0)
                doc.remove(0, doc.getLength());
        } catch (BadLocationException ble) {
            // Ignore
        }
        this.addColorText(doc, line, style);
    }

    /**
     * Puts stripped text into a plain text component; a null line clears it.
     */
    public void setStrippedText(JTextComponent component, String line) {
        if (line == null) {
            component.setText("");
            return;
        }

        parser.parse(line);
        component.setText(parser.output.toString());
    }

    /**
     * Codes outside 0 to 16 fall back to black, so 20 gives black; the constructor only asks for 0
     * to 15, so case 16 is not reached from there.
     */
    public Color getColor(int pos) {
        switch (pos) {
        case 16:
            return Color.black;
        case 15:
            return Color.lightGray;
        case 14:
            return Color.darkGray;
        case 13:
            return Color.pink;
        case 12:
            return Color.blue;
        case 11:
            return aquamarine; // name, hex c # 7FFFD4
        case 10:
            return seagreen;
        case 9:
            return lime;
        case 8:
            return Color.black; // no yellow
        case 7:
            return darkolivegreen;
        case 6:
            return purple;
        case 5:
            return maroon;
        case 4:
            return Color.red;
        case 3:
            return Color.green;
        case 2:
            return Color.blue;
        case 1:
            return Color.black;
        case 0:
            return Color.white;
        default:
            return Color.black;
        }
    }

    private IRCColorText() {
        boldStyle = new SimpleAttributeSet();
        underlineStyle = new SimpleAttributeSet();
        highlightStyle = new SimpleAttributeSet();
        parser = new ColorTextParser();

        for (int k = colorStyles.length - 1; k > -1; k--) {
            colorStyles[k] = new SimpleAttributeSet();
            StyleConstants.setForeground(colorStyles[k], getColor(k));
        }

        StyleConstants.setBold(boldStyle, true);
        StyleConstants.setUnderline(underlineStyle, true);

        // Highlight should be BLACK background and white text
        StyleConstants.setBackground(highlightStyle, Color.black);
        StyleConstants.setForeground(highlightStyle, Color.white);
        StyleConstants.setBold(highlightStyle, true);
        StyleConstants.setItalic(highlightStyle, true);

        styleContext = new StyleContext();
        // Base style that addColorText uses when the caller passes no style.
        defaultStyle = styleContext.addStyle("text", null);
        StyleConstants.setFontFamily(defaultStyle, "Helvetica");
    }

    /**
     * Appends the stripped text of the line to the document and applies the
     * color, bold, underline and reverse attributes found by the parser.
     */
    public void addColorText(StyledDocument doc, String line, Style style) {
        if (style == null)
            style = defaultStyle;

        try {
            parser.parse(line);

            int end = doc.getLength();
            // end is captured before inserting so the parser's offsets, which count from the start
            // of the stripped text, can be shifted to document positions.
            doc.insertString(end, parser.output.toString(), style);

            SimpleAttributeSet colorStyle;
            int[] cur;

            // Color
            int k = 0;
            while (k < parser.colorCount) {

                cur = (int[]) parser.colorRanges[k++];
                // A negative start ends the color scan early; the underline loop below has no such
                // check.
                if (cur[0] < 0)
                    break;

                // The third entry picks the color slot. Example: {1, 3, 4, -1} after inserting at
                // end 10 paints offsets 11 to 13 red, since getColor(4) is red.
                colorStyle = colorStyles[cur[2]];

                if (-1 != cur[3]) {
                    // the fourth entry is not applied
                }

                // Passing false merges these attributes into the existing ones, so one run can be
                // colored, bold and underlined at once.
                doc.setCharacterAttributes(end + cur[0], cur[1], colorStyle,
                        false);

            }

            // Bold
            k = 0;
            while (k < parser.boldCount) {

                cur = (int[]) parser.boldRanges[k++];
                if (cur[0] < 0)
                    break;

                doc.setCharacterAttributes(end + cur[0], cur[1], boldStyle,
                        false);

            }

            // Underline
            k = 0;
            while (k < parser.underlineCount) {

                cur = (int[]) parser.underlineRanges[k++];

                doc.setCharacterAttributes(end + cur[0], cur[1], underlineStyle,
                        false);

            }

            // Reverse
            k = 0;
            while (k < parser.reverseCount) {

                cur = (int[]) parser.reverseRanges[k++];
                if (cur[0] < 0)
                    break;

                // Reverse runs are applied last, so highlightStyle's white-on-black colors
                // override any color merged earlier.
                doc.setCharacterAttributes(end + cur[0], cur[1], highlightStyle,
                        false);

            }

        } catch (BadLocationException ble) {
            // Ignore
        }
    }
}
