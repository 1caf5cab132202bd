/*
 * Forwards every button click to the target dialog's saveOrDeleteServer with the arguments false
 * and true; it holds no other state.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
  final ServerConnectDialog target;

  public void actionPerformed(ActionEvent event) {
    target.saveOrDeleteServer(false, true);
  }

  DeleteButtonListener(ServerConnectDialog sd) {
    target = sd;
  }

}
