/*
 * Clears the network box and the server and port fields when the New button is pressed, so that a
 * new server can be typed in.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        owner.serverBox.setSelectedItem("");
        owner.serverField.setText("");
        owner.portField.setText("");
    }
    final ServerConnectDialog owner;
    NewButtonListener(ServerConnectDialog owner)
    {
        this.owner = owner;
    }
}
