/*
 * Records lines typed into a text field and lets the up and down keys step through them. Enter
 * appends the current text, and a position index walks the list; a position equal to the list size
 * means past the newest entry, where the field is cleared.
 */
package com.ralrabex.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * holds history of commands typed into JTextField
 * 
 */
public final class CommandHistory extends KeyAdapter {
    JTextField input;

    /**
     * Ranges from 0 to history.size(); the size means that no entry is shown.
     */
    int position = 0;

    /**
     * Holds at most 20 entries; appending a 21st drops the oldest.
     */
    int maxSize = 20;

    Vector history = new Vector();

    public void appendCurrent() {
        String c = input.getText();
        // Empty lines are not stored, and position then stays where it was.
        if (c.length() < 1)
            return;

        history.addElement(c);

        if (history.size() > maxSize)
            history.removeElementAt(0);

        position = history.size();
    }

    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            appendCurrent();
            return;
        }

        if (ke.getKeyCode() == KeyEvent.VK_UP) {
            if (history.size() == 0)
                return;

            position--;
            // At the oldest entry, pressing up again keeps position at 0 and leaves the text as it
            // is.
            if (position < 0) {
                position = 0;
                return;
            }

            String oldCommand = (String) history.elementAt(position);
            input.setText(oldCommand);
            return;
        }

        if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
            int hSize = history.size();
            if (hSize == 0)
                return;

            position++;

            // If we were already at bottom then clear
            if (position >= hSize) {
                position = hSize;
                input.setText("");
                return;
            }

            String newCommand = (String) history.elementAt(position);
            input.setText(newCommand);
            return;
        }

    }

    public CommandHistory(JTextField input) {
        super();
        this.input = input;
    }

}
