/*
 * Exercises the Kick/Ban action from the user popup against the test server: kickBan drives the
 * dialog as a user would, and plain-socket users observe the KICK and MODE +b/-b lines it causes.
 * One test checks when the popup item is enabled, and banMasks calls Sender.getMaskedAddress
 * directly with no server. Opening the dialog and pressing OK are posted with invokeLater and
 * awaited by polling, while field changes run through Harness.edt.
 */
package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralrabex.irc.Sender;

public class KickBanTest {
    /** The user popup's Kick/Ban item, as a right click on a user shows it. */
    static JMenuItem popupItem() {
        // Searches the popup's direct children only, matching the item by its exact text.
        for (Component c : ToolbarManager.getInstance().userPopup.getComponents())
            if (c instanceof JMenuItem && "Kick/Ban".equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        return null;
    }

    /** Opens the dialog from the popup item, sets the choices and presses OK. */
    static KickBanDialog kickBan(final boolean kick, final int mask, final String reason) throws Exception {
        // Posted rather than run with invokeAndWait, so the test thread is not held while the
        // dialog is up; it polls for the dialog instead.
        SwingUtilities.invokeLater(new Runnable() { public void run() { popupItem().doClick(); } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            KickBanDialog d = ToolbarManager.getInstance().kickBanAction.kickBanDialog;
            return d != null && d.dialog.isShowing();
        } });
        final KickBanDialog d = ToolbarManager.getInstance().kickBanAction.kickBanDialog;
        Harness.edt(new Runnable() { public void run() {
            d.kickCheckBox.setSelected(kick);
            // Ban is always checked; only kick, mask index and reason vary per call.
            d.banCheckBox.setSelected(true);
            d.maskBox.setSelectedIndex(mask);
            // A length of 1 makes the ban lift after one second, so the matching -b follows soon
            // after the +b.
            d.lengthField.setText("1");
            d.reasonBox.getEditor().setItem(reason);
        } });
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            Harness.button(d.dialog.getContentPane(), "OK").doClick();
        } });
        return d;
    }

    /**
     * A selected user is kicked with the reason and banned by the address WHO gives for one second;
     * the reason and choices are kept. A nick-only ban needs no WHO and is lifted the same way.
     */
    @Test(timeout = 90000)
    public void kickAndTimedBans() throws Exception {
        Harness.connected();
        Harness.type(Context.instance.messageArea.inputPanel, "/join #kickban");
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            return Context.instance.rooms.get("#kickban") != null;
        } });
        final ChatWindow w = (ChatWindow) Context.instance.rooms.get("#kickban");
        Harness.User victim = new Harness.User("kbuser");
        Harness.User watcher = new Harness.User("kbwatch");
        victim.send("JOIN #kickban");
        victim.expect(" 366 ");
        watcher.send("JOIN #kickban");
        watcher.expect(" 366 ");
        // Three rows means the program, kbuser and kbwatch are all listed.
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return w.sideBar.rows.size() == 3; } });
        Harness.edt(new Runnable() { public void run() {
            // Column 1 holds the nick; selecting kbuser's row is what puts a user in reach of the
            // popup item.
            for (int i = 0; i < w.sideBar.rows.size(); i++)
                if ("kbuser".equals(((Object[]) w.sideBar.rows.elementAt(i))[1]))
                    w.sideBar.table.setRowSelectionInterval(i, i);
        } });
        assertTrue(popupItem().isEnabled());

        KickBanDialog d = kickBan(true, 1, "kbreason");
        // Only the victim is sure to see its own KICK; the watcher, still in the room, sees the
        // mode changes.
        assertTrue(victim.expect(" KICK ").endsWith("KICK #kickban kbuser :kbreason"));
        // Mask index 1 bans on user and host as WHO reports them for kbuser.
        assertTrue(watcher.expect(" MODE ").endsWith("MODE #kickban +b *!~kbuser@127.0.0.1"));
        assertTrue(watcher.expect(" MODE ").endsWith("MODE #kickban -b *!~kbuser@127.0.0.1"));
        assertEquals("kbreason", d.reasonBox.getItemAt(0));
        assertEquals("kbreason", Context.instance.getOption("z.0"));
        // The chosen mask is kept as the option value BANMASK_MIRC_0, and the reason as the first
        // history entry.
        assertEquals(new Integer(Sender.BANMASK_MIRC_0), Context.instance.getOption("y"));

        kickBan(false, 0, "");
        // Mask index 0 bans by nick alone, so no WHO is needed before the MODE.
        assertTrue(watcher.expect(" MODE ").endsWith("MODE #kickban +b kbuser!*@*"));
        assertTrue(watcher.expect(" MODE ").endsWith("MODE #kickban -b kbuser!*@*"));
        victim.close();
        watcher.close();
        Harness.type(w.inputPanel, "/part #kickban");
    }

    /** Kick/Ban is enabled only with both a user and a room in the toolbar. */
    @Test(timeout = 60000)
    public void disabledWithoutUserAndRoom() throws Exception {
        Harness.start();
        final ToolbarManager tm = ToolbarManager.getInstance();
        final boolean[] enabled = new boolean[3];
        Harness.edt(new Runnable() { public void run() {
            // The toolbar fields are saved and put back in the same task, so later tests see them
            // unchanged.
            String user = tm.userField.getText(), room = tm.roomField.getText();
            tm.userField.setText("");
            tm.roomField.setText("#kbnone");
            // Each isEnabled is read right after setText in one event-thread task, so the item
            // must follow the fields without a later event.
            enabled[0] = popupItem().isEnabled();
            tm.userField.setText("kbnone");
            tm.roomField.setText("");
            enabled[1] = popupItem().isEnabled();
            tm.roomField.setText("#kbnone");
            enabled[2] = popupItem().isEnabled();
            tm.userField.setText(user);
            tm.roomField.setText(room);
        } });
        assertFalse(enabled[0]);
        assertFalse(enabled[1]);
        assertTrue(enabled[2]);
    }

    /** Each mask flag picks its part of nick!user@host; without the host flag only the domain stays. */
    @Test(timeout = 10000)
    public void banMasks() {
        String n = "bob", u = "~bu", h = "pc.example.com";
        assertEquals("bob", Sender.getMaskedAddress(n, u, h, Sender.BANMASK_NICK));
        assertEquals("*!~bu@pc.example.com", Sender.getMaskedAddress(n, u, h, Sender.BANMASK_MIRC_0));
        assertEquals("*!*~bu@pc.example.com", Sender.getMaskedAddress(n, u, h, Sender.BANMASK_MIRC_1));
        assertEquals("*!*@pc.example.com", Sender.getMaskedAddress(n, u, h, Sender.BANMASK_MIRC_2));
        // MIRC_8 keeps the nick, adds * before the user, and replaces the first host label:
        // pc.example.com becomes *.example.com.
        assertEquals("bob!*~bu@*.example.com", Sender.getMaskedAddress(n, u, h, Sender.BANMASK_MIRC_8));
    }
}
