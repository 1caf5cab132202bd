package com.ralrabex.objirc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* Saves the server and port of the deselected profile and shows those of
*  the newly selected one.
*/
class ProfileItemListener implements ItemListener
{
	/**
	 * Dialog holding the profile map and the server and port fields.
	 */
	final ServerConnectDialog owner;

	public void itemStateChanged(ItemEvent ie)
	{
		// The item is the profile name; for a deselect event it is the profile being left.
		String prev = (String) ie.getItem();
		String[] server = (String[]) owner.servers.get(prev);
		// Names with no entry in the map are ignored for both selection and deselection.
		if (server == null)
			return;
		// Deselection fires before selection, so edits are saved into the old profile before the
		// new one's values overwrite the fields.
		if (ie.getStateChange() == ItemEvent.DESELECTED)
		{
			// Fill in the values for the selected profile before 
			//  changing it to another one by retrieving the
			//  values from the textfields
			server[0] = owner.serverField.getText();
			server[1] = owner.portField.getText();
			return;
		}
		owner.serverField.setText(server[0]);
		owner.portField.setText(server[1]);
	}


	ProfileItemListener(ServerConnectDialog owner)
	{
		this.owner = owner;
	}
}
