/*
 * Builds the firewall section of the options dialog. It holds a SOCKS4 checkbox and host and port
 * fields, laid out in a two-row grid by ArrayLayout.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class ProxyOptionsPanel
{
	final OptionsPanel owner;
	JCheckBox socksCheckBox;
	JTextField hostField, portField;
	JLabel hostLabel, portLabel;
	Component buildPanel ()
	{
		// The same checkbox fills the last three cells of the first row. The second row pairs each
		// label with its field.
		Component [][] comps = {
			{
				null, socksCheckBox, socksCheckBox,
				socksCheckBox
			},
			{ hostLabel, hostField, portLabel, portField }
		};
		return ArrayLayout.createLayout (comps, null, null, "Firewall");
	}

	ProxyOptionsPanel (OptionsPanel op)
	{
		this.owner = op;
		socksCheckBox = new JCheckBox (
			"Connect to IRC through a SOCKS4 proxy server                          ");
		hostField = new JTextField (15);
		portField = new JTextField (4);
		hostLabel = new JLabel ("Host");
		portLabel = new JLabel ("Port");
		socksCheckBox.setToolTipText ("Try this option if you are having problems connecting at work");
		hostField.setToolTipText ("Ask your systems administrator for your SOCKS4 server hostname.");
		portField.setToolTipText ("The SOCKS4 server port.  The default is 1080");
	}

}
