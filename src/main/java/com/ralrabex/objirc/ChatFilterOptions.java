/*
 * Builds three check boxes that choose whether room, private conversation and addin panel messages
 * appear in the server panel, each starting from its saved option.
 */
package com.ralrabex.objirc;

import javax.swing.JCheckBox;

final class ChatFilterOptions
{
	ChatFilterOptions(OptionsPanel optionspanel)
	{
		owner = optionspanel;
		roomsCheck = new JCheckBox("Show room messages by default");
		usersCheck = new JCheckBox("Show user messages by default");
		addinsCheck = new JCheckBox("Show addin panel messages by default");
		// The Boolean casts need Context.instance with properties and defaults loaded;
		// initDefaults sets all three keys to FALSE, so a fresh install starts unchecked.
		roomsCheck.setSelected(((Boolean)Context.instance.getOption("ag")).booleanValue());
		usersCheck.setSelected(((Boolean)Context.instance.getOption("ah")).booleanValue());
		addinsCheck.setSelected(((Boolean)Context.instance.getOption("bb")).booleanValue());		
		roomsCheck.setToolTipText("Select whether messages from rooms you join appear in the server panel");
		usersCheck.setToolTipText("Select whether messages from your private conversations appear in the server panel");
		addinsCheck.setToolTipText("Select whether messages from addin panels appears in the server panel");
	}

	JCheckBox addinsCheck;
	JCheckBox usersCheck;
	JCheckBox roomsCheck;

	final OptionsPanel owner;
}
