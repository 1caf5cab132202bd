/*
 * Wraps a message in a Runnable whose run passes it to an error-styled option dialog titled
 * "Assert Failed".
 */
package com.ralrabex.util;

import javax.swing.JOptionPane;

final class AssertFailureDialog implements Runnable {
  String message;
  
  public void run() {
    Util.getInstance().showOptionDialog(null, this.message, "Assert Failed", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
  }
  
  AssertFailureDialog(String message) { this.message = message; }

}
