/*
 * Scroll pane that shows one conversation's messages in one of two views: a MessageText pane
 * (flash mode) or a read-only plain JTextArea. Every add method forwards to the MessageText when
 * present. Otherwise it appends one line to the plain document after passing the text through
 * IRCColorText.getTextFromColorText. setFlash swaps the views and moves the shared popup mouse
 * listener between them, and onSave writes whichever view is current to a UTF-8 file.
 */
package com.ralrabex.gui;

import com.ralrabex.irc.InfoListener;
import com.ralrabex.util.Debug;
import com.ralrabex.util.Util;

import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public final class MessagePanel extends JScrollPane implements InfoListener {

	MessageText flashPanel;
	JTextArea textArea;
	/**
	 * Backs the plain view; a new one is made each time the plain view is built.
	 */
	PlainDocument document;

	MessagePopupHandler mouseListener;
	String name;

	/**
	 * In the plain view a notice is written as "to> msg" on its own line.
	 */
	public void addNotice(String to, String msg) {
		if(flashPanel != null) {
			flashPanel.appendNotice(to, msg);
		} else {
			try {
				document.insertString(
					document.getLength(),
					(new StringBuffer()).append(to)
						.append("> ")
						.append(IRCColorText.getInstance().getTextFromColorText(msg))
						.append('\n')
						.toString(),
					null);
			} catch(BadLocationException e) {
				Debug.msg(8, e);
			}
		}
	}

	public void onSave() {
    	// The sanitised name serves as both the default directory and file stem, giving
    	// name/name.txt relative to the working directory.
    	File dir = new File(name);
    	Util util = Util.getInstance();

    	File filename[] = util.selectFiles(
			this, "Save Messages As",
			new File(dir, (new StringBuffer()).append(name).append(".txt").toString()),
			0, false, "Save"
    	);

    	// No selection cancels the save.
    	if(filename.length < 1) return;
    	File f = filename[0];
    	if(f.exists()) {
    		int i = util.showOptionDialog(
				SwingUtilities.getAncestorOfClass(Frame.class, this),
				"Overwrite existing file?",
				"File Already Exists",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, null, null
			);
    		// Anything but the first option, Yes, aborts. The old file is deleted because
    		// RandomAccessFile in "rw" mode does not truncate, and a shorter save would leave
    		// stale trailing bytes.
    		if(i != 0) return;
    		f.delete();
    	}
    	try {
    		// Missing parent directories are created before the file is opened.
    		File parent = new File(f.getParent());
	    	parent.mkdirs();
	    	RandomAccessFile output = new RandomAccessFile(f, "rw");
	    	try {
	    		// Whichever view is active provides the text, written as UTF-8.
	    		Document doc = textArea != null ? textArea.getDocument() : flashPanel.textPane.getDocument();
	    		output.write(doc.getText(0, doc.getLength()).getBytes("UTF-8"));
	    	} finally {
	    		output.close();
	    	}
	    	// Success and failure are both reported into this panel itself.
	    	addMsg((new StringBuffer("Messages saved in '")).append(f.getAbsolutePath()).append('\'').toString(), InfoListener.OBJIRCINFO);
	    } catch(IOException ioexception) {
	    	String s = ioexception.getMessage();
	    	// The detail is the exception class name, followed by ": " and its message when one
	    	// exists.
	    	s = s == null ? ioexception.getClass().getName() : (new StringBuffer()).append(ioexception.getClass().getName()).append(": ").append(s).toString();
	    	addMsg((new StringBuffer("Could not save file, Detail: '")).append(s).append('\'').toString(), InfoListener.ERROR);
    	} catch (BadLocationException e) {

	    }
    }

	public void onUserInput() {
		if(flashPanel != null) {
			flashPanel.scrollToEnd();
		} else {
			// Moving the caret to the document length scrolls the plain view to the newest line.
			textArea.setCaretPosition(document.getLength());
		}
	}

	public void addMsg(String msg, int level) {
    	if(flashPanel != null) {
    		flashPanel.appendWithIcon(msg, level);
    	} else {
	    	try {
	    		document.insertString(
					document.getLength(),
					(new StringBuffer()).append(IRCColorText
					.getInstance().getTextFromColorText(msg))
						.append('\n')
						.toString(),
					null);
	    	} catch(BadLocationException e) {
	    		Debug.msg(8, e);
	    	}
		}
    }

	public void addPrivMsg(String to, String text) {
		if(flashPanel != null) {
			flashPanel.appendMessage(to, text);
		} else {
			try {
				document.insertString(
					document.getLength(),
					(new StringBuffer()).append(to)
						.append("> ")
						.append(IRCColorText.getInstance().getTextFromColorText(text))
						.append('\n')
						.toString(),
					null);
			} catch(BadLocationException e) {
				Debug.msg(8, e);
			}
		}
	}

	public void setFlash(boolean flash) {
		if(flash) {
			// Already in the requested mode, so no view is rebuilt.
			if(flashPanel !=  null) return;
			if(textArea != null) {
				textArea.removeMouseListener(mouseListener);
				textArea = null;
			}
			flashPanel = new MessageText();
			setViewportView(flashPanel.textPane);
			flashPanel.textPane.addMouseListener(mouseListener);
		} else {
			if(textArea != null) return;
			if(flashPanel != null) {
				flashPanel.textPane.removeMouseListener(mouseListener);
				flashPanel = null;
			}
			// The new plain view starts with an empty document, so text shown in the flash view
			// does not carry over; the same holds in the other direction.
			textArea = new JTextArea(document = new PlainDocument());
			setViewportView(textArea);
			textArea.setBackground(IRCColorText.lightyellow);
			textArea.setLineWrap(true);
			textArea.addMouseListener(mouseListener);
			textArea.setEditable(false);
			// Keeps the current font size but switches to a Courier face.
			textArea.setFont(new Font("Courier", Font.PLAIN, textArea.getFont().getSize()));
		}
		validate();
		repaint();
    }

	/**
	 * The plain view drops the emphasis and the level, writing the text as an ordinary line.
	 */
	public void addEmphasisMsg(String msg, int level) {
    	if(flashPanel != null) {
    		flashPanel.appendEmphasis(msg, level);
    	} else {
	    	try {
	    		document.insertString(
					document.getLength(),
					(new StringBuffer()).append(IRCColorText
					.getInstance().getTextFromColorText(msg))
						.append('\n')
						.toString(),
					null);
	    	} catch(BadLocationException e) {
	    		Debug.msg(8, e);
	    	}
		}
    }

	public void addAction(String to, String msg) {
		if(flashPanel != null) {
			flashPanel.appendAction(to, msg);
		} else {
			try {
				// Actions use a space rather than "> " after the name.
				document.insertString(
					document.getLength(),
					(new StringBuffer()).append(to)
						.append(" ")
						.append(IRCColorText.getInstance().getTextFromColorText(msg))
						.append('\n')
						.toString(),
					null);
			} catch(BadLocationException e) {
				Debug.msg(8, e);
			}
		}
	}

	public MessagePanel(String s) {
		// Each of / : ? * becomes an underscore so the name can serve as a path; "a/b:c" becomes
		// "a_b_c".
		s = s.replace('/', '_');
		s = s.replace(':', '_');
		s = s.replace('?', '_');
		s = s.replace('*', '_');
		name = s;
		setDoubleBuffered(false);
		getVerticalScrollBar().setUnitIncrement(10);
		getVerticalScrollBar().addAdjustmentListener(new ScrollSyncListener(this));
		getViewport().setBackingStoreEnabled(false);
		mouseListener = new MessagePopupHandler(this);
		// Panels start in flash mode, so the plain document is not created until setFlash(false).
		setFlash(true);
	}

	/**
	 * The plain view ignores style and formats the line like a private message.
	 */
	public void addMsgEx(String to, String msg, int style) {
		if(flashPanel != null) {
			flashPanel.appendStyled(to, msg, style);
		} else {
			try {
				document.insertString(
					document.getLength(),
					(new StringBuffer()).append(to)
						.append("> ")
						.append(IRCColorText.getInstance().getTextFromColorText(msg))
						.append('\n')
						.toString(),
					null);
			} catch(BadLocationException e) {
				Debug.msg(8, e);
			}
		}
	}
}
