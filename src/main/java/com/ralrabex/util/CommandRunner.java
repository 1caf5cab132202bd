package com.ralrabex.util;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.SwingUtilities;

/**
 * Runs an external command and reports a failure in an error dialog.
 */
final class CommandRunner implements Runnable {

    public void run() {
        try {
            Process toRun = Runtime.getRuntime().exec(command);
            // Waits for exit first, so available() afterwards sees whatever output is still
            // buffered.
            toRun.waitFor();
            InputStream err = toRun.getErrorStream();
            // Only output on the error stream counts as failure; an exit code alone triggers no
            // dialog.
            if ((err != null) && (err.available() >= 1) ) {
                InputStream err2 = toRun.getInputStream();
                // Buffers are sized from available(), so one read may capture only part of a
                // larger output.
                byte[] buf1 = new byte[err.available()]; byte[] buf2 = new byte[err2.available()];
                err.read(buf1);
                err2.read(buf2);
                // Bytes are decoded with the platform default charset.
                final String errStr = new String(buf1);
                final String errStr2 = new String(buf2);

                // Dialogs must be shown on the event thread, not this worker thread.
                SwingUtilities.invokeLater(new ErrorDialogTask(
                      new StringBuffer().append("Error executing:\n'").append(command)
                                        .append("'\nError: '").append(errStr)
                                        .append("'\nOutput: ").append(errStr2).toString(),
                                        hint, details));
            }                    
        } catch (InterruptedException ex) {
        } catch (IOException ie) {
            // Start failures such as a missing executable arrive here; the hint prompts for the
            // full browser path.
            SwingUtilities.invokeLater(new ErrorDialogTask(
                                new StringBuffer().append("Error executing '")
                                                  .append(command).append("'\n")
                                                  .append("Error was: '")
                                                  .append(ie).append('\'').toString(),
                                                  hint, details));
        } catch (Throwable t) {              
        }
    }

    String hint;
    String details;

    String command;

    CommandRunner(String s, String h, String d) {
        command = s;
        hint = h;
        details = d;
    } 
}
// end of class CommandRunner
