package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Enables or disables the ident settings when the checkbox is toggled
*/
class IdentToggleListener implements ActionListener
{
	/**
	 * Panel whose ident settings follow the checkbox state.
	 */
	final OptionsPanel owner;

	/**
	 * A JCheckBox fires its action after toggling, so isSelected already gives the new state.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Passes the checkbox state directly, so the settings always match it after each click.
		owner.setIdentEnabled(owner.useIdentCheckBox.isSelected());
	}

	IdentToggleListener(OptionsPanel owner)
	{
		this.owner = owner;
	}
}
