package com.ralrabex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Runs an external command and reports a failure in an error dialog.
 */
final class CommandRunner implements Runnable {

    public void run() {
        try {
            Process toRun = Runtime.getRuntime().exec(command);
            InputStream err = toRun.getErrorStream();
            InputStream out = toRun.getInputStream();
            ByteArrayOutputStream errBuf = new ByteArrayOutputStream(), outBuf = new ByteArrayOutputStream();
            // Output is taken as it comes while waiting for exit, so a full pipe never blocks the
            // command; after exit whatever is still buffered is taken too.
            boolean exited;
            do {
                exited = toRun.waitFor(100, TimeUnit.MILLISECONDS);
                take(err, errBuf);
                take(out, outBuf);
            } while (!exited);
            toRun.getOutputStream().close();
            err.close();
            out.close();
            // Only output on the error stream counts as failure; an exit code alone triggers no
            // dialog.
            if (errBuf.size() >= 1) {
                // Bytes are decoded with the platform default charset.
                final String errStr = errBuf.toString();
                final String outStr = outBuf.toString();

                // Dialogs must be shown on the event thread, not this worker thread.
                SwingUtilities.invokeLater(new ErrorDialogTask(
                      new StringBuffer().append("Error executing:\n'").append(command)
                                        .append("'\nError: '").append(errStr)
                                        .append("'\nOutput: ").append(outStr).toString(),
                                        hint, details));
            }                    
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (IOException | RuntimeException ie) {
            // Start failures such as a missing executable or an empty command arrive here; the
            // hint prompts for the full browser path.
            SwingUtilities.invokeLater(new ErrorDialogTask(
                                new StringBuffer().append("Error executing '")
                                                  .append(command).append("'\n")
                                                  .append("Error was: '")
                                                  .append(ie).append('\'').toString(),
                                                  hint, details));
        } catch (Throwable t) {              
        }
    }

    /**
     * Moves the bytes the stream holds now into the buffer, without waiting for more.
     */
    static void take(InputStream in, ByteArrayOutputStream to) throws IOException {
        byte[] buf = new byte[in.available()];
        to.write(buf, 0, in.read(buf));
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
