/*
 * Each time the owning input dialog's window is activated, focus moves to its first field if that
 * field exists.
 */
package com.ralrabex.objirc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowFocusListener extends WindowAdapter
{
	final FetchInputDialog owner;

	public void windowActivated(WindowEvent we)
	{
		if (owner.firstField != null)
			owner.firstField.requestFocus();
	} 

	WindowFocusListener(FetchInputDialog owner)
	{
		this.owner = owner;
	}
}
