package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.irc.Sender;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog of the Kick/Ban action: kicks the user from the room with a reason and/or bans a
 * mask of the user's address, for a number of seconds or (0) for good. The choices stay in the
 * widgets between uses and are written to the options by saveSettings: kick "w", reason history
 * "z.0".."z.N", ban "x", mask "y" (Sender.BANMASK_* flags), ban length in seconds "ae".
 */
final class KickBanDialog {
    /**
     * The mask choices, in the order of maskBox: the nick alone, then the mIRC types 0 to 9.
     */
    static final int[] masks = {
        Sender.BANMASK_NICK,
        Sender.BANMASK_MIRC_0, Sender.BANMASK_MIRC_1, Sender.BANMASK_MIRC_2,
        Sender.BANMASK_MIRC_3, Sender.BANMASK_MIRC_4, Sender.BANMASK_MIRC_5,
        Sender.BANMASK_MIRC_6, Sender.BANMASK_MIRC_7, Sender.BANMASK_MIRC_8,
        Sender.BANMASK_MIRC_9
    };
    /**
     * The most kick reasons kept in the history.
     */
    static final int MAX_REASONS = 10;

    JDialog dialog;
    JCheckBox kickCheckBox, banCheckBox;
    JComboBox reasonBox, maskBox;
    JTextField lengthField;
    JLabel reasonLabel, maskLabel, lengthLabel;
    String user, room;
    /**
     * The last accepted ban length; a bad entry leaves it unchanged.
     */
    int banSeconds;

    /**
     * Shows the dialog for one user and room; it is modal, so this returns once it is closed.
     */
    void showFor(String user, String room) {
        this.user = user;
        this.room = room;
        dialog.setTitle("Kick/Ban " + user + " from " + room);
        reasonBox.requestFocus();
        dialog.setVisible(true);
    }

    /**
     * The OK button: bans first, so the user cannot come straight back in, then kicks as /KICK
     * does (a mask ban is set once the WHO reply gives the address). Only a whole number of
     * seconds is taken as the ban length.
     */
    void kickBan() {
        if (banCheckBox.isSelected()) {
            try {
                // Parsed only when banning; otherwise the previous length is kept and saved.
                // Negative numbers are accepted.
                banSeconds = Integer.parseInt(lengthField.getText().trim());
            } catch (NumberFormatException e) {
                Toolkit.getDefaultToolkit().beep();
                lengthField.requestFocus();
                // The dialog stays open and nothing is sent or saved.
                return;
            }
        }
        dialog.setVisible(false);
        Sender s = Context.instance.controller.getSender();
        if (banCheckBox.isSelected()) {
            // getSelectedIndex is -1 with no selection, so Math.max falls back to masks[0], the
            // nick mask.
            s.doMaskedBanWithOptionalTime(user, room,
                    masks[Math.max(maskBox.getSelectedIndex(), 0)], banSeconds);
        }
        if (kickCheckBox.isSelected()) {
            // Reads the editor, so a typed reason counts even if it is not in the list.
            String reason = ((String) reasonBox.getEditor().getItem()).trim();
            // The reason used last goes to the top of the history.
            if (reason.length() > 0) {
                // Removing first keeps a reused reason from being listed twice.
                reasonBox.removeItem(reason);
                reasonBox.insertItemAt(reason, 0);
                // For example, 10 reasons plus a new one make 11 items, and index 10, the oldest,
                // is dropped.
                if (reasonBox.getItemCount() > MAX_REASONS)
                    reasonBox.removeItemAt(MAX_REASONS);
                reasonBox.setSelectedIndex(0);
            }
            // For example, room "#chat", user "guest" and reason "spam" give "KICK #chat guest
            // :spam"; the colon lets the reason hold spaces.
            s.sendMsg("KICK " + room + ' ' + user + (reason.length() == 0 ? "" : " :" + reason));
        }
        // The choices are saved on OK as well as at exit.
        saveSettings();
        Context.instance.setProperties(Context.instance.properties, true);
    }

    /**
     * Copies the dialog's choices into the options; the caller writes the options to disk (OK and
     * the main window's close both do).
     */
    void saveSettings() {
        Context c = Context.instance;
        c.setOption("w", kickCheckBox.isSelected() ? Boolean.TRUE : Boolean.FALSE, false);
        c.setOption("x", banCheckBox.isSelected() ? Boolean.TRUE : Boolean.FALSE, false);
        // Stores the mask flag, not its index, and the constructor matches by value, so the order
        // of masks can change without breaking saved choices.
        c.setOption("y", new Integer(masks[Math.max(maskBox.getSelectedIndex(), 0)]), false);
        c.setOption("ae", new Integer(banSeconds), false);
        for (int i = reasonBox.getItemCount() - 1; i > -1; i--) {
            c.setOption("z." + i, reasonBox.getItemAt(i), false);
        }
    }

    KickBanDialog() {
        Context c = Context.instance;

        // "w" and "x" must already hold a Boolean; a null value makes booleanValue throw.
        kickCheckBox = new JCheckBox("Kick",
                ((Boolean) c.getOption("w")).booleanValue());
        banCheckBox = new JCheckBox("Ban",
                ((Boolean) c.getOption("x")).booleanValue());

        reasonBox = new JComboBox();
        reasonBox.setEditable(true);
        String reason;
        // Stops at the first missing index, so the history must run unbroken from "z.0"; at most
        // MAX_REASONS are read.
        for (int i = 0; i < MAX_REASONS && (reason = (String) c.getOption("z." + i)) != null; i++) {
            reasonBox.addItem(reason);
        }

        // Each mask is shown as the address it would ban for a sample user.
        maskBox = new JComboBox();
        Integer mask = (Integer) c.getOption("y");
        for (int i = 0; i < masks.length; i++) {
            maskBox.addItem(Sender.getMaskedAddress("nick", "user", "host.domain.com", masks[i]));
            // With no saved mask or no match, the first item added stays selected, as JComboBox
            // selects it on the first add.
            if (mask != null && mask.intValue() == masks[i])
                maskBox.setSelectedIndex(i);
        }

        Integer seconds = (Integer) c.getOption("ae");
        // A missing length means 0, a ban until removed.
        banSeconds = seconds == null ? 0 : seconds.intValue();
        lengthField = new JTextField(Integer.toString(banSeconds), 6);

        reasonLabel = new JLabel("Reason", Images.instance.iKick, SwingConstants.RIGHT);
        maskLabel = new JLabel("Ban mask", Images.instance.iBan, SwingConstants.RIGHT);
        lengthLabel = new JLabel("Ban length (seconds, 0 = until removed)", SwingConstants.RIGHT);

        kickCheckBox.setToolTipText("Remove the user from the room");
        reasonBox.setToolTipText("The reason shown to the room; pick a recent one from the list");
        banCheckBox.setToolTipText("Stop the user from joining the room again");
        maskBox.setToolTipText("The part of the user's address that is banned");
        lengthField.setToolTipText("The ban is lifted after this many seconds; 0 keeps it");

        kickCheckBox.setMnemonic('K');
        banCheckBox.setMnemonic('B');
        ArrayLayout.setMnemonic(reasonBox, reasonLabel, 'R');
        ArrayLayout.setMnemonic(maskBox, maskLabel, 'M');
        ArrayLayout.setMnemonic(lengthField, lengthLabel, 'L');

        Component[][] comps = new Component[][] {
            {kickCheckBox, kickCheckBox},
            {reasonLabel, reasonBox},
            {banCheckBox, banCheckBox},
            {maskLabel, maskBox},
            {lengthLabel, lengthField}
        };

        JPanel panel = new JPanel();
        new ArrayLayout(panel).add(comps, null, null);

        dialog = new JDialog(c.frame, "Kick/Ban", true);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(new DialogButtonPanel(new OkAction(this), dialog), BorderLayout.SOUTH);
        // Packed before centering so the dialog's size is known.
        dialog.pack();
        ArrayLayout.centerComponent(dialog, c.frame);
    }

    /**
     * The OK button of the dialog.
     */
    static final class OkAction extends ObjexcelAbstractAction {
        final KickBanDialog owner;

        public void performAction(ActionEvent e) {
            owner.kickBan();
        }

        OkAction(KickBanDialog owner) {
            super("OK", Images.instance.iCheck,
                    "Kick and/or ban the user as chosen",
                    ToolbarManager.mnemonicChars[ToolbarManager.OK],
                    ToolbarManager.keyStrokes[ToolbarManager.OK]);
            this.owner = owner;
        }
    }
}
