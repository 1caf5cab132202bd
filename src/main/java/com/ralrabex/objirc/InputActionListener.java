/*
 * Passes the text field's action command, which is its text when Enter is pressed, on to the
 * InputPanel for dispatch.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputActionListener implements ActionListener
{
	final InputPanel inputPanel;
	public void actionPerformed (ActionEvent evt)
	{
		inputPanel.sendInput (evt.getActionCommand ());
	}

	InputActionListener (InputPanel ipanel)
	{
		this.inputPanel = ipanel;
	}

}
