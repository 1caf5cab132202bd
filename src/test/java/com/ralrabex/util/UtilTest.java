package com.ralrabex.util;

import static org.junit.Assert.assertFalse;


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
}
