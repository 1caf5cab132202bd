/*
 * Reads the options dialog's fields and writes each value into the Context options, then saves
 * them in one call. It then applies them to the running program: system properties, the ident
 * server, the banner, the ticker and the chat windows. When connected, it sends the server a
 * changed nick and the invisible and server-notice modes. The OptionsPanel keeps the nick and
 * modes applied last, as the baseline for the next comparison.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.irc.Sender;
import com.ralrabex.util.Util;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * The OK button of the options dialog: writes the options the dialog edits back, saves them once
 * and applies them.
 */
final class ApplyOptionsAction extends ObjexcelAbstractAction
{
	/**
	 * "nick" and "h" are written only when registered; unregistered users cannot change them. A
	 * port that is not a number beeps and shows "Invalid Port" before anything is written, and the
	 * dialog stays open.
	 */
	public void performAction(ActionEvent actionevent)
	{
		Context context = Context.instance;
		boolean registered = ((Boolean)context.getOption("PROPREGISTERED")).booleanValue();
		Integer port;
		try {
			// Spaces round the number are ignored, so " 6667 " is stored as 6667.
			port = Integer.valueOf(owner.connectionOptions.portField.getText().trim());
		} catch (NumberFormatException ex) {
			Toolkit.getDefaultToolkit().beep();
			// The error box's parent is the Frame holding the options panel, or null when there is
			// none.
			Util.getInstance().showOptionDialog(SwingUtilities.getAncestorOfClass(Frame.class, owner),
				ex.toString(), "Invalid Port", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
			return;
		}

		// These values are kept in locals because they are stored and then compared with the
		// values the dialog was filled with.
		String nick = owner.nicknameField.getText();
		boolean invisible = owner.invisibleCheckBox.isSelected();
		boolean receiveNotices = owner.serverNoticesCheckBox.isSelected();
		boolean banner = owner.adBannerCheckBox.isSelected();
		boolean ticker = owner.tickerCheckBox.isSelected();
		boolean useIdent = owner.useIdentCheckBox.isSelected();

		if (registered)
		{
			context.setOption("nick", nick, false);
			context.setOption("h", Boolean.valueOf(banner), false);
		}
		context.setOption("nick2", owner.altNicknameField.getText(), false);
		context.setOption("ao", new String(((JPasswordField)owner.passwordField).getPassword()), false);
		context.setOption("al", owner.realNameField.getText(), false);
		context.setOption("am", Boolean.valueOf(invisible), false);
		context.setOption("an", Boolean.valueOf(receiveNotices), false);

		context.setOption("ai", Boolean.valueOf(owner.autoAcceptCheckBox.isSelected()), false);
		context.setOption("t", Boolean.valueOf(ticker), false);
		context.setOption("ag", Boolean.valueOf(owner.serverFilters.roomsCheck.isSelected()), false);
		context.setOption("ah", Boolean.valueOf(owner.serverFilters.usersCheck.isSelected()), false);
		context.setOption("bb", Boolean.valueOf(owner.serverFilters.addinsCheck.isSelected()), false);
		context.setOption("aj", owner.downloadChooser.getFile(), false);
		context.setOption("d", owner.browserField.getText(), false);

		UserEventsPanel events = owner.roomOptions;
		context.setOption("ap", Boolean.valueOf(events.voicedCheck.isSelected()), false);
		context.setOption("aq", Boolean.valueOf(events.bannedCheck.isSelected()), false);
		context.setOption("ar", Boolean.valueOf(events.oppedCheck.isSelected()), false);
		context.setOption("as", Boolean.valueOf(events.joinCheck.isSelected()), false);
		context.setOption("at", Boolean.valueOf(events.partCheck.isSelected()), false);
		context.setOption("au", Boolean.valueOf(events.nickCheck.isSelected()), false);
		context.setOption("av", Boolean.valueOf(events.quitCheck.isSelected()), false);
		context.setOption("aw", Boolean.valueOf(events.kickedCheck.isSelected()), false);

		context.setOption("o", Boolean.valueOf(owner.connectionOptions.socksCheckBox.isSelected()), false);
		context.setOption("p", owner.connectionOptions.hostField.getText(), false);
		context.setOption("q", port, false);
		context.setOption("r", Boolean.valueOf(useIdent), false);
		context.setOption("s", owner.identNameField.getText(), false);
		context.setOption("v", Boolean.valueOf(owner.multiHomeCheckBox.isSelected()), false);
		context.setOption("u", owner.localHostField.getText(), false);

		// The options' own properties are passed back with true; this is the one save in this
		// method, and each setOption above passed false.
		context.setProperties(context.properties, true);

		context.applySystemProperties();
		// The ident server does not exist yet while the first-run dialog shows; buildGui starts
		// it from "r" afterwards.
		if (context.identD != null)
			context.identD.setRunning(useIdent);
		// Read back from the options rather than from banner, because an unregistered user's "h"
		// was not written and keeps its stored value.
		context.mainPanel.setActive(((Boolean)context.getOption("h")).booleanValue());
		AppletHolder.getInstance().updateVisibility(ticker);
		ChatWindow.loadSettings();

		// The server hears only of the values that changed since the dialog was filled in.
		if (context.controller.isConnected())
		{
			Sender sender = context.controller.getSender();
			// owner.nickname is the nick the dialog was filled with, so an unchanged nick sends
			// nothing.
			if (registered && !nick.equals(owner.nickname))
				sender.sendNick(nick);
			// The modes go to the controller's current nick, not to the nick field; for example,
			// turning invisible on sends "MODE <current nick> +i".
			String ourNick = context.controller.getNick();
			if (invisible != owner.invisible)
				sender.sendMsg("MODE " + ourNick + (invisible ? " +" : " -") + 'i');
			if (receiveNotices != owner.receiveNotices)
				sender.sendMsg("MODE " + ourNick + (receiveNotices ? " +" : " -") + 's');
		}
		// These are the baselines for the next OK. The nick comes from the options, so an
		// unregistered user's baseline stays the stored nick.
		owner.nickname = (String)context.getOption("nick");
		owner.invisible = invisible;
		owner.receiveNotices = receiveNotices;

		owner.dialog.setVisible(false);
	}

	final OptionsPanel owner;

	ApplyOptionsAction(OptionsPanel optionspanel)
	{
		// Takes the OK mnemonic and key stroke from ToolbarManager's tables.
		super("OK", Images.instance.iCheck, "Save and use these options", ToolbarManager.mnemonicChars[ToolbarManager.OK], ToolbarManager.keyStrokes[ToolbarManager.OK]);
		owner = optionspanel;
	}
}
