package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralrabex.irc.IdentD;
import com.ralrabex.util.Util;

public class OptionsTest {
    /** Opens the dialog as View > Options does and waits for it. */
    static OptionsPanel open() throws Exception {
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            // invokeLater, because the dialog may be modal; the wait below polls for it to show.
            MainMenu.getInstance().optionsAction.actionPerformed(null);
        } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            return Context.instance.optionsPanel != null && Context.instance.optionsPanel.dialog.isShowing();
        } });
        return Context.instance.optionsPanel;
    }

    /** Presses OK or Cancel and waits for the dialog to close. */
    static void press(final OptionsPanel p, final String button) throws Exception {
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            Harness.button(p.dialog.getContentPane(), button).doClick();
        } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return !p.dialog.isShowing(); } });
    }

    /** Whether a WHO mask for our nick lists us to a user sharing no room with us (not while we are +i). */
    static boolean listed(Harness.User u) throws Exception {
        u.send("WHO " + Context.instance.controller.getNick() + "*");
        // The first line containing " 3" is a 352 if we are listed, or else the closing 315. After
        // a 352, the 315 is read too, so the next call starts in step. After a 315, && skips the
        // second read.
        return u.expect(" 3").contains(" 352 ") && u.expect(" 315 ") != null;
    }

    /** How many components under c show the tooltip. */
    static int withTip(Container c, String tip) {
        int n = 0;
        for (Component k : c.getComponents()) {
            if (k instanceof JComponent && tip.equals(((JComponent) k).getToolTipText())) n++;
            if (k instanceof Container) n += withTip((Container) k, tip);
        }
        return n;
    }

    /**
     * OK saves the edited values once and applies them at once (system properties, MODE +i, the
     * join lines of an open room); a restart's read of the saved file fills the dialog again, the
     * password included; Cancel changes nothing; OK with the old values undoes it all.
     */
    @Test(timeout = 120000)
    public void okSavesAppliesAndReadsBack() throws Exception {
        Harness.connected();
        Harness.type(Context.instance.messageArea.inputPanel, "/join #opt16");
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            return Context.instance.rooms.get("#opt16") != null;
        } });
        final ChatWindow w = (ChatWindow) Context.instance.rooms.get("#opt16");
        final Harness.User u = new Harness.User("opt16u");
        // Reading up to the end of MOTD keeps the welcome lines out of later expect() calls.
        u.expect(" 376 ");
        // The client is not +i at the start, or the invisible check below would prove nothing.
        assertTrue(listed(u));

        final OptionsPanel p = open();
        final String realName = p.realNameField.getText();
        Harness.edt(new Runnable() { public void run() {
            p.realNameField.setText("opt16 real");
            p.passwordField.setText("opt16pw");
            p.invisibleCheckBox.setSelected(true);
            p.roomOptions.joinCheck.setSelected(false);
            p.identNameField.setText("opt16id");
            p.browserField.setText("opt16browser");
        } });
        press(p, "OK");
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(Harness.home, "Objirc.properties")));
        Hashtable saved = (Hashtable) in.readObject();
        in.close();
        assertEquals("opt16 real", saved.get("al"));
        assertEquals("opt16pw", saved.get("ao"));
        assertEquals(Boolean.TRUE, saved.get("am"));
        assertEquals(Boolean.FALSE, saved.get("as"));
        assertEquals("opt16id", IdentD.getUser());
        assertEquals("opt16browser", System.getProperty(Util.SYS_PROP_BROWSER_COMMAND));
        // MODE +i reaches the server asynchronously, so poll until WHO stops listing us.
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() throws Exception { return !listed(u); } });
        u.send("JOIN #opt16");
        u.send("PRIVMSG #opt16 :opt16 first");
        Harness.waitForText(w.messagePanel, "opt16 first");
        // With join lines turned off, u's message shows but its join does not.
        assertFalse(Harness.text(w.messagePanel).contains("opt16u has joined"));
        u.send("PART #opt16");

        // A restart reads the saved file and builds the dialog anew.
        Context.instance.setProperties(saved, false);
        Context.instance.optionsPanel = null;
        final OptionsPanel q = open();
        assertEquals("opt16pw", new String(((JPasswordField) q.passwordField).getPassword()));
        assertEquals("opt16 real", q.realNameField.getText());
        assertTrue(q.invisibleCheckBox.isSelected());
        assertFalse(q.roomOptions.joinCheck.isSelected());
        Harness.edt(new Runnable() { public void run() { q.realNameField.setText("opt16 cancelled"); } });
        press(q, "Cancel");
        assertEquals("opt16 real", Context.instance.getOption("al"));

        final OptionsPanel r = open();
        Harness.edt(new Runnable() { public void run() {
            r.realNameField.setText(realName);
            r.passwordField.setText("");
            r.invisibleCheckBox.setSelected(false);
            r.roomOptions.joinCheck.setSelected(true);
            r.identNameField.setText("");
            r.browserField.setText("iexplore.exe");
        } });
        press(r, "OK");
        // Polled again, since MODE -i also takes effect asynchronously.
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() throws Exception { return listed(u); } });
        u.send("JOIN #opt16");
        Harness.waitForText(w.messagePanel, "opt16u has joined");
        u.close();
    }

    /**
     * Unregistered, the nick field and the banner box are locked with their lock icons and OK
     * changes neither; the SOCKS, ident and local host boxes enable their fields.
     */
    @Test(timeout = 60000)
    public void lockedWhileUnregisteredAndFieldToggles() throws Exception {
        Harness.connected();
        final OptionsPanel p = open();
        final String nick = Context.instance.controller.getNick();
        final Object nickOption = Context.instance.getOption("nick");
        assertFalse(p.nicknameField.isEnabled());
        assertFalse(p.adBannerCheckBox.isEnabled());
        // One lock icon each for the nick field and the banner box.
        assertEquals(2, withTip(p, "Register Objirc Chat to enable this feature"));
        final Runnable toggle = new Runnable() { public void run() {
            p.connectionOptions.socksCheckBox.doClick();
            p.useIdentCheckBox.doClick();
            p.multiHomeCheckBox.doClick();
        } };
        // toggle is run twice, so each box ends where it started.
        Harness.edt(toggle);
        assertEquals(p.connectionOptions.socksCheckBox.isSelected(), p.connectionOptions.hostField.isEnabled());
        assertEquals(p.connectionOptions.socksCheckBox.isSelected(), p.connectionOptions.portField.isEnabled());
        assertEquals(p.useIdentCheckBox.isSelected(), p.identNameField.isEnabled());
        assertEquals(p.multiHomeCheckBox.isSelected(), p.localHostField.isEnabled());
        Harness.edt(toggle);
        Harness.edt(new Runnable() { public void run() {
            p.nicknameField.setText("opt16nick");
            p.adBannerCheckBox.setSelected(false);
        } });
        press(p, "OK");
        assertEquals(nickOption, Context.instance.getOption("nick"));
        // The banner option stays true even though the locked box was unchecked.
        assertEquals(Boolean.TRUE, Context.instance.getOption("h"));
        assertEquals(nick, Context.instance.controller.getNick());
    }

    /** OK with a SOCKS port that is not a number shows "Invalid Port", writes nothing and leaves the dialog open. */
    @Test(timeout = 60000)
    public void badPortWritesNothing() throws Exception {
        Harness.start();
        final OptionsPanel p = open();
        final Object realName = Context.instance.getOption("al");
        Harness.edt(new Runnable() { public void run() {
            p.realNameField.setText("opt21 real");
            p.connectionOptions.portField.setText("opt21");
        } });
        ConnectTest.click(Harness.button(p.dialog.getContentPane(), "OK"));
        ConnectTest.click(Harness.button(ConnectTest.dialog("Invalid Port"), "OK"));
        assertTrue(p.dialog.isShowing());
        assertEquals(realName, Context.instance.getOption("al"));
        press(p, "Cancel");
        Context.instance.optionsPanel = null; // the reused panel keeps what was typed
    }
}
