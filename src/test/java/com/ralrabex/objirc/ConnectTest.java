package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;


public class ConnectTest {
    /**
     * Leave Server quits, also right after a login while lines still wait behind the send limit;
     * Re-join Last Server logs in again (welcome in the server tab, title). Leaving while the lag
     * probe is still queued must not stop the lag meter for the next session.
     */
    @Test(timeout = 120000)
    public void leaveAndRejoin() throws Exception {
        Harness.connected();
        leave();
        assertEquals("Objirc Chat Status - Disconnected", Context.instance.frame.getTitle());
        // Only text after this point counts, so a welcome from the first login does not pass.
        int from = tab().length();
        rejoin();
        assertTrue(tab().indexOf("Welcome to the Internet Relay Network " + Context.instance.controller.getNick() + "!", from) > 0);
        assertEquals("Objirc Chat Status - Ready to Chat on " + Context.instance.controller.getIRCServer(), Context.instance.frame.getTitle());
        leave(); // the lag probe of this login still waits behind the send limit
        rejoin();
        final Lagometer lag = AppletHolder.getInstance().lagometer;
        // Passes once the lag meter no longer waits, which shows that the probe left queued by the
        // last leave did not stop it.
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return !lag.waiting; } });
    }

    /** A nick in use at login (433) makes the program try the alternate nick "nick2". */
    @Test(timeout = 120000)
    public void alternateNickWhenInUse() throws Exception {
        Harness.connected();
        leave();
        // A second user holds our nick, so the login gets 433.
        Harness.User squatter = new Harness.User((String) Context.instance.getOption("nick"));
        try {
            rejoin();
            assertTrue(tab().contains("Trying your alternate nick: '" + Context.instance.getOption("nick2") + "'"));
            assertEquals(Context.instance.getOption("nick2"), Context.instance.controller.getNick());
        } finally {
            squatter.close();
        }
    }

    /**
     * The server dialog (IRC menu): every entry shows its server and port, a typed entry is saved
     * in "j" even with a bad port (which shows "Invalid Port"), New clears the fields, Delete
     * removes the selected entry and leaves the list alone for a typed name that is not in it,
     * also the last one left.
     */
    @Test(timeout = 60000)
    public void serverDialog() throws Exception {
        Harness.connected();
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            Context.instance.mainMenu.joinServerAction.actionPerformed(null);
        } });
        JDialog dialog = dialog("Connect to an IRC server");
        final ServerConnectDialog d = (ServerConnectDialog) dialog.getContentPane().getComponent(0);
        // This is the number of entries before the test adds one; the deletes below are counted
        // from it.
        final int count = d.serverBox.getItemCount();
        for (int i = 0; i < count; i++) {
            select(d, d.serverBox.getItemAt(i));
            assertFalse(d.serverBox.getItemAt(i) + " shows no server", d.serverField.getText().length() == 0);
            assertFalse(d.serverBox.getItemAt(i) + " shows no port", d.portField.getText().length() == 0);
        }
        click(Harness.button(dialog, "New"));
        assertEquals("", d.serverField.getText() + d.portField.getText());
        // A name not in the list, typed as a new entry.
        select(d, "connect8net");
        Harness.edt(new Runnable() { public void run() {
            d.serverField.setText("127.0.0.1");
            // The port is not a number, so OK shows Invalid Port, yet the entry is still saved.
            d.portField.setText("connect8");
        } });
        click(Harness.button(dialog, "OK"));
        click(Harness.button(dialog("Invalid Port"), "OK"));
        Hashtable j = (Hashtable) Context.instance.getOption("j");
        // Index 1 of the saved entry is the port text as typed.
        assertEquals("connect8", ((String[]) j.get("connect8net"))[1]);
        // The dialog stays open after the invalid port.
        assertTrue(dialog.isShowing());
        select(d, "connect8none");
        click(Harness.button(dialog, "Delete"));
        // Deleting a name that is not in the list left the count at one above the start.
        assertEquals(count + 1, d.serverBox.getItemCount());
        select(d, "connect8net");
        click(Harness.button(dialog, "Delete"));
        assertEquals(count, d.serverBox.getItemCount());
        assertFalse(((Hashtable) Context.instance.getOption("j")).containsKey("connect8net"));
        // Copied before the list is emptied and put back below, so later tests still find their
        // servers.
        Hashtable saved = (Hashtable) ((Hashtable) Context.instance.getOption("j")).clone();
        for (int i = 0; i < count; i++) {
            // Always the first entry, so all count entries are removed, the last one included.
            select(d, d.serverBox.getItemAt(0));
            click(Harness.button(dialog, "Delete"));
        }
        assertTrue(((Hashtable) Context.instance.getOption("j")).isEmpty());
        Context.instance.setOption("j", saved, true);
        Context.instance.connectDialog = null;
        click(Harness.button(dialog, "Cancel"));
    }

    static String tab() {
        return Harness.text(Context.instance.messageArea.messagePanel);
    }

    /** Leave Server: disconnected, and the server got our QUIT (so the nick is free again). */
    static void leave() throws Exception {
        final int from = tab().length();
        final String nick = Context.instance.controller.getNick();
        final File log = new File(Harness.home.getParentFile(), "ngircd.log");
        // Counts the QUIT lines in the server log for this nick before leaving. The quote and the
        // '!' keep out other nicks that start the same way.
        final int quits = count(log, "\"" + nick + "!", "Got QUIT command");
        Harness.edt(new Runnable() { public void run() {
            ToolbarManager.getInstance().leaveAction.actionPerformed(null);
        } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() throws Exception {
            // Both must hold: the tab shows the disconnect, and the server logged exactly one more
            // QUIT, so the nick is free for the next login.
            return tab().indexOf("Disconnected from '", from) >= 0
                    && count(log, "\"" + nick + "!", "Got QUIT command") == quits + 1;
        } });
    }

    static void rejoin() throws Exception {
        final int from = tab().length();
        Harness.edt(new Runnable() { public void run() {
            ToolbarManager.getInstance().rejoinAction.actionPerformed(null);
        } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            return tab().indexOf("You are now ready to chat", from) >= 0;
        } });
    }

    static int count(File log, String a, String b) throws Exception {
        int n = 0;
        for (String line : Files.readAllLines(log.toPath())) if (line.contains(a) && line.contains(b)) n++;
        return n;
    }

    static JDialog dialog(final String title) throws Exception {
        final JDialog[] found = new JDialog[1];
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            // The last showing dialog with the title wins.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) found[0] = (JDialog) w;
            return found[0] != null;
        } });
        return found[0];
    }

    /** Picks or types a network name, as the combo box does on Enter. */
    static void select(final ServerConnectDialog d, final Object name) throws Exception {
        Harness.edt(new Runnable() { public void run() {
            d.serverBox.getEditor().setItem(name);
            d.serverBox.setSelectedItem(name);
        } });
    }

    static void click(final javax.swing.AbstractButton b) throws Exception {
        assertNotNull(b);
        // Clicked later on the event thread, so a modal dialog opened by the click does not block
        // this thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
        // An empty task is queued behind the click, so the click has run when this returns.
        Harness.edt(new Runnable() { public void run() { } });
    }
}
