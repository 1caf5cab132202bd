/*
 * Checks that parameter strings given to the applet stub come back by name through getParameter.
 */
package com.ralrabex.applet;

import static org.junit.Assert.assertEquals;

import java.applet.Applet;

import org.junit.Test;

public class AppletStubImplTest {

  @Test
  public void quotedAndPlainValuesAreKept() {
    AppletStubImpl stub = new AppletStubImpl(new Applet(),
        new String[] {"name=\"chat\"", "codebase=http://host/a?b=c"});
    assertEquals("chat", stub.getParameter("name"));
    // Only the first '=' separates name from value, so the URL keeps its own '='.
    assertEquals("http://host/a?b=c", stub.getParameter("codebase"));
  }
}
