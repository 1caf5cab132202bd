package com.ralrabex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;

import org.junit.Test;

public class UtilTest {

  @Test
  public void commandWritingMoreThanAPipeHoldsEnds() throws Exception {
    Thread run = new Thread(new CommandRunner("head -c 300000 /dev/zero", "", ""));
    run.setDaemon(true);
    run.start();
    run.join(10000);
    assertFalse(run.isAlive());
  }

  @Test
  public void rewrappedExceptionKeepsItsDetail() {
    ExceptionWrapper first = new ExceptionWrapper("Load failed", new IOException("no file"));
    assertEquals("Again.  Detail: 'java.io.IOException: no file'",
        ExceptionWrapper.getInstance("Again", first).getMessage());
  }
}
