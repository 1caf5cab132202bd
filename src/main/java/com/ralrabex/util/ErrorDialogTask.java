/*
 * Shows a modal error dialog on the calling thread, with the message and hint as text above a
 * read-only field that holds the details so they can be selected and copied.
 */
package com.ralrabex.util;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

final class ErrorDialogTask implements Runnable {

    public void run() {
        try {
            final Object[] comps = new Object[2];
            // A single-line JTextField suits short details such as the URL that CommandRunner
            // passes.
            final JTextComponent textComp = new JTextField();
            textComp.setText(details);
            textComp.setEditable(false);
            comps[0] = message + '\n' + hint;
            comps[1] = textComp;
            // With null options the pane shows its default single button; the returned index is
            // not used.
            Util.getInstance().showOptionDialog(null, comps, 
                                            "Error Executing Command", 
                                            JOptionPane.DEFAULT_OPTION, 
                                            JOptionPane.ERROR_MESSAGE, null, null, null);
        } catch (Throwable t) {              
        }
    }

    String message; String hint; String details;

    ErrorDialogTask(String s, String hint, String details) {
        message = s;
        this.hint = hint;
        this.details = details;
    }
}
// end of class ErrorDialogTask
