/*
 * Builds eight check boxes, one per room event, each preset from its Boolean option, and lays them
 * out as one titled column. The boxes are kept as fields so ApplyOptionsAction can read them back.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The "Room Panel" tab of the options dialog: which user events the room windows show, options
 * "ap" to "aw". ApplyOptionsAction writes the boxes back.
 */
final class UserEventsPanel
{
	UserEventsPanel(OptionsPanel optionspanel)
	{
		owner = optionspanel;
		voicedCheck = new JCheckBox("Show users being given or losing a voice");
		bannedCheck = new JCheckBox("Show bans");
		oppedCheck = new JCheckBox("Show users being made or losing operator");
		joinCheck = new JCheckBox("Show users joining");
		partCheck = new JCheckBox("Show users leaving");
		nickCheck = new JCheckBox("Show nickname changes");
		quitCheck = new JCheckBox("Show users quitting IRC");
		kickedCheck = new JCheckBox("Show users being kicked");
		// Each of these options must already hold a Boolean. A missing one makes the unboxing
		// throw NullPointerException, and any other type throws ClassCastException.
		voicedCheck.setSelected(((Boolean)Context.instance.getOption("ap")).booleanValue());
		bannedCheck.setSelected(((Boolean)Context.instance.getOption("aq")).booleanValue());
		oppedCheck.setSelected(((Boolean)Context.instance.getOption("ar")).booleanValue());
		joinCheck.setSelected(((Boolean)Context.instance.getOption("as")).booleanValue());
		partCheck.setSelected(((Boolean)Context.instance.getOption("at")).booleanValue());
		nickCheck.setSelected(((Boolean)Context.instance.getOption("au")).booleanValue());
		quitCheck.setSelected(((Boolean)Context.instance.getOption("av")).booleanValue());
		kickedCheck.setSelected(((Boolean)Context.instance.getOption("aw")).booleanValue());

		// One component per row puts the boxes in a single column, in this order.
		Component content[][] = {
			{ voicedCheck }, { bannedCheck }, { oppedCheck }, { joinCheck },
			{ partCheck }, { nickCheck }, { quitCheck }, { kickedCheck }
		};
		// panel is what the options dialog shows for this tab; "Room Messages" is the title passed
		// to the layout.
		panel = ArrayLayout.createLayout(content, null, null, "Room Messages");
	}

	JComponent panel;
	JCheckBox voicedCheck;
	JCheckBox bannedCheck;
	JCheckBox oppedCheck;
	JCheckBox joinCheck;
	JCheckBox partCheck;
	JCheckBox nickCheck;
	JCheckBox quitCheck;
	JCheckBox kickedCheck;

	final OptionsPanel owner;
}
