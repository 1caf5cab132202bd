/*
 * Checks three utilities: that CommandRunner finishes when a command writes a lot of output, that
 * ExceptionWrapper carries the inner cause's detail when wrapping a wrapper, and that selectFiles
 * started at a directory shows no preselected file.
 */
package com.ralrabex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class UtilTest {

  @Test
  public void commandWritingMoreThanAPipeHoldsEnds() throws Exception {
    // head writes 300000 bytes, more than a pipe holds, so the run ends within ten seconds only if
    // that output is read while the command runs.
    Thread run = new Thread(new CommandRunner("head -c 300000 /dev/zero", "", ""));
    // As a daemon, a hung runner cannot keep the JVM alive.
    run.setDaemon(true);
    run.start();
    run.join(10000);
    assertFalse(run.isAlive());
  }

  @Test
  public void rewrappedExceptionKeepsItsDetail() {
    ExceptionWrapper first = new ExceptionWrapper("Load failed", new IOException("no file"));
    // The detail is the IOException inside first, not first's own text "Load failed".
    assertEquals("Again.  Detail: 'java.io.IOException: no file'",
        ExceptionWrapper.getInstance("Again", first).getMessage());
  }

  @Test
  public void directoryStartPreselectsNoFile() throws Exception {
    final File dir = new File(System.getProperty("java.io.tmpdir"));
    // selectFiles does not return until its dialog closes, so it runs on its own thread while this
    // one polls up to 100 times at 100 ms.
    Thread pick = new Thread() {
      public void run() {
        Util.getInstance().selectFiles(null, "Pick", dir, Util.SFMODE_FILES_ONLY, false, "OK");
      }
    };
    pick.setDaemon(true);
    pick.start();
    FileDialog shown = null;
    for (int k = 0; k < 100 && shown == null; k++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof FileDialog && w.isShowing())
          shown = (FileDialog) w;
    }
    // The file is read before hiding the dialog, and hiding it lets selectFiles return.
    String file = shown.getFile();
    shown.setVisible(false);
    pick.join(5000);
    assertFalse(pick.isAlive());
    assertNull(file);
  }
}
