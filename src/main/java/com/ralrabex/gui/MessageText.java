/*
 * Holds a read-only styled JTextPane that collects chat and status lines. Each append method
 * writes one line at the document's end: a single space carrying an icon style, sometimes a "name>
 * " prefix in quote style, then the body with a trailing newline passed through IRCColorText. The
 * methods differ only in which icon is used, whether a prefix is written, and whether the body
 * gets the quote or the text style. scrollToEnd moves the caret to the document's last position.
 */
package com.ralrabex.gui;

import com.ralrabex.irc.InfoListener;
import com.ralrabex.util.Debug;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

final class MessageText {

	DefaultStyledDocument document;
	JTextPane textPane;
	/**
	 * The length of this array sizes MessageStyles.iconStyles, so a new message kind needs an
	 * entry here as well.
	 */
	static String iconTags[] = { "<ServerInfoIcon>", "<ObjircInfoIcon>", "<MsgIcon>", "<ErrorIcon>", "<FatalIcon>", "<OutgoingCmdIcon>", "<Action>", "<Enter>", "<Exit>"};
	boolean autoScroll;
	
	void appendStyled(String s1, String s2, int i) {
		try {
			// The icon style sits on one space character, so each icon occupies exactly one
			// position in the document. i must be a valid iconStyles index.
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[i]);
			// Example: appendStyled("nick", "hi", i) writes the icon, then "nick> " and "hi\n",
			// both in the quote style.
			document.insertString(document.getLength(), (new StringBuffer()).append(s1).append("> ").toString(), MessageStyles.getInstance().quoteStyle);
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s2).append('\n').toString(), MessageStyles.getInstance().quoteStyle);
		}
		catch(BadLocationException _ex) {
			// The exception is only logged; any text inserted before the failure stays in the
			// document.
			Debug.msg(8, _ex);
		}
	}

	/**
	 * Same as appendStyled but without the name prefix; the body keeps the italic quote style.
	 */
	void appendEmphasis(String s, int i) {
		try {
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[i]);
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s).append('\n').toString(), MessageStyles.getInstance().quoteStyle);
		}
		catch(BadLocationException _ex) {
			Debug.msg(8, _ex);
		}
	}

	void appendAction(String s, String s1) {
		try {
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[InfoListener.ACTION]);
			// Example: appendAction("nick", "waves") writes "nick waves" after the ACTION icon.
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s).append(" ").append(s1).append('\n').toString(), MessageStyles.getInstance().quoteStyle);
		}
		catch(BadLocationException _ex) {
			Debug.msg(8, _ex);
		}
	}

	void appendMessage(String s, String s1) {
		try {
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[InfoListener.MSG]);
			document.insertString(document.getLength(), (new StringBuffer()).append(s).append("> ").toString(), MessageStyles.getInstance().quoteStyle);
			// Unlike appendStyled, the body uses the plain textStyle, so only the "name> " prefix
			// is italic and blue.
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s1).append('\n').toString(), MessageStyles.getInstance().textStyle);
		}
		catch(BadLocationException _ex) {
			Debug.msg(8, _ex);
		}
	}

	void appendWithIcon(String s, int i) {
		try {
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[i]);
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s).append('\n').toString(), MessageStyles.getInstance().textStyle);
		}
		catch(BadLocationException _ex) {
			Debug.msg(8, _ex);
		}
	}

	void appendNotice(String s, String s1) {
		try {
			// Same layout as appendMessage, but with the SERVERINFO icon.
			document.insertString(document.getLength(), " ", MessageStyles.getInstance().iconStyles[InfoListener.SERVERINFO]);
			document.insertString(document.getLength(), (new StringBuffer()).append(s).append("> ").toString(), MessageStyles.getInstance().quoteStyle);
			IRCColorText.getInstance().addColorText(document, (new StringBuffer()).append(s1).append('\n').toString(), MessageStyles.getInstance().textStyle);
		}
		catch(BadLocationException _ex) {
			Debug.msg(8, _ex);
		}
	}

	void scrollToEnd() {
		try {
			// Any exception from moving the caret is swallowed, leaving the view where it was.
			textPane.setCaretPosition(document.getLength());
		}
		catch(Exception ex) {}
	}

	MessageText() {
		// Building on the shared StyleContext lets the icon and quote styles from MessageStyles
		// apply in this document.
		document = new DefaultStyledDocument(MessageStyles.getInstance().styleContext);
		textPane = new JTextPane(document);
		textPane.setBackground(IRCColorText.lightyellow);
		textPane.setDocument(document);
		textPane.setEditable(false);
	}

	
}
