package com.ralrabex.util;

/**
 * Runnable so the dialog can be posted to another thread.
 */
final class AssertFailureDialog implements Runnable {
  String message;
  
  public void run() {
    // Shown with no parent component and a fixed title.
    Util.getInstance().showOptionDialog(null, this.message, "Assert Failed", -1, 0, null, null, null);
  }
  
  AssertFailureDialog(String message) { this.message = message; }

}
