/*
 * Drives the client's private-chat features end to end: the harness connects the client, second
 * users send raw IRC lines as Harness.User, and each test checks the chat and user-info windows or
 * what the second user receives back. The helpers find a chat panel by nick in
 * Context.instance.directChats, close tabs on the event thread, run Get Info through the toolbar
 * and search a window for the button bound to a CTCP command. Every test closes its users and
 * windows in finally, so a failing assertion still leaves later tests a clean desktop.
 */
package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

public class PrivateChatTest {
    /**
     * Returns null until the client has opened a chat for this nick; after a rename the same panel
     * is found under the new nick.
     */
    static PrivateChatPanel chat(String nick) {
        return (PrivateChatPanel) Context.instance.directChats.get(nick);
    }

    /**
     * The tab's index is read inside the event-thread task, so it matches the desktop at the
     * moment of removal.
     */
    static void close(final JComponent tab) throws Exception {
        Harness.edt(() -> Context.instance.desktop.removeComponent(Context.instance.desktop.getComponentIndex(tab)));
    }

    /** Runs Get Info on a nick typed into the toolbar's User field. */
    static UserInfoPanel getInfo(final String nick) throws Exception {
        Harness.edt(() -> {
            ToolbarManager.getInstance().userField.setText(nick);
            ToolbarManager.getInstance().getInfoAction.actionPerformed(null);
        });
        // The lookup runs after the toolbar action, and callers use the result without a null
        // check, relying on Get Info having registered the panel under the typed nick.
        return (UserInfoPanel) Context.instance.userInfoPanels.get(nick);
    }

    /**
     * Depth-first search returning the first button that has a CtcpRequestAction for the command
     * among its listeners, or null when none does.
     */
    static AbstractButton ctcpButton(Container c, String command) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton)
                for (ActionListener l : ((AbstractButton) k).getActionListeners())
                    if (l instanceof CtcpRequestAction && ((CtcpRequestAction) l).command.equals(command)) return (AbstractButton) k;
            // Buttons are Containers too, so the search also looks inside them.
            AbstractButton b = k instanceof Container ? ctcpButton((Container) k, command) : null;
            if (b != null) return b;
        }
        return null;
    }

    /** Another user's private message opens a chat window; what we type there reaches them. */
    @Test(timeout = 60000)
    public void privateChatRoundTrip() throws Exception {
        Harness.connected();
        Harness.User bob = new Harness.User("pvround");
        try {
            bob.send("PRIVMSG " + Context.instance.controller.getNick() + " :hello from bob");
            // The chat window opens asynchronously when the message arrives, so the test polls for
            // it before reading its text.
            Harness.waitFor(() -> chat("pvround") != null);
            Harness.waitForText(chat("pvround").messagePanel, "pvround> hello from bob");
            Harness.type(chat("pvround").chatInput, "hello back");
            assertTrue(bob.expect("PRIVMSG pvround").endsWith(" :hello back"));
        } finally {
            bob.close();
            if (chat("pvround") != null) close(chat("pvround"));
        }
    }

    /** CTCP requests are answered by NOTICE; an unknown request gets an ERRMSG, an unknown reply nothing. */
    @Test(timeout = 60000)
    public void ctcpRequestsAnswered() throws Exception {
        Harness.connected();
        String me = Context.instance.controller.getNick();
        Harness.User bob = new Harness.User("pvctcp");
        try {
            bob.send("PRIVMSG " + me + " :\001VERSION\001");
            assertTrue(bob.expect("NOTICE pvctcp").contains(" :\001VERSION Objirc Chat"));
            // This unknown reply must produce nothing: the next NOTICE expected below has to be
            // the ERRMSG for PVHUH, so any answer to PVNOPE would arrive first and fail the check.
            bob.send("NOTICE " + me + " :\001PVNOPE x\001");
            bob.send("PRIVMSG " + me + " :\001PVHUH\001");
            assertTrue(bob.expect("NOTICE pvctcp").contains(" :\001ERRMSG Don't know the PVHUH command"));
        } finally {
            bob.close();
            if (chat("pvctcp") != null) close(chat("pvctcp"));
        }
    }

    /** Get Info fills the user-info window from WHOIS/WHO; its VERSION button asks by CTCP and shows the reply. */
    @Test(timeout = 60000)
    public void getInfoFillsAndAsksByCtcp() throws Exception {
        Harness.connected();
        // Taken before the user connects, so the joined time passes if it formats like either this
        // instant or the check time, which tolerates the clock crossing a format boundary during
        // the test.
        Date before = new Date();
        Harness.User bob = new Harness.User("pvinfo");
        final UserInfoPanel info = getInfo("pvinfo");
        try {
            Harness.waitFor(() -> info.joinedArea.getText().length() > 0 && info.hostArea.getText().length() > 0);
            assertEquals("127.0.0.1", info.hostArea.getText());
            assertTrue(info.joinedArea.getText().equals(UserInfoPanel.timeFormat.format(before))
                    || info.joinedArea.getText().equals(UserInfoPanel.timeFormat.format(new Date())));
            Harness.edt(() -> ctcpButton(info, "VERSION").doClick());
            assertTrue(bob.expect("PRIVMSG pvinfo").endsWith(" :\001VERSION\001"));
            bob.send("NOTICE " + Context.instance.controller.getNick() + " :\001VERSION bobclient 1\001");
            Harness.waitFor(() -> info.versionArea.getText().equals("bobclient 1"));
        } finally {
            bob.close();
            close(info);
        }
    }

    /** A renamed partner keeps its chat and info windows (re-keyed, still receiving); a 301 away reply shows only in that user's chat. */
    @Test(timeout = 90000)
    public void renameAndAwayReplyRules() throws Exception {
        Harness.connected();
        final String me = Context.instance.controller.getNick();
        Harness.User bob = new Harness.User("pvren");
        Harness.User carol = new Harness.User("pvaway");
        UserInfoPanel info = null;
        try {
            // a nick change reaches us only through a shared room
            bob.send("JOIN #pvroom");
            Harness.type(Context.instance.messageArea.inputPanel, "/join #pvroom");
            // Waits until bob sees our own JOIN, so the room is shared before the NICK is sent.
            bob.expect(":" + me + "!");
            bob.send("PRIVMSG " + me + " :hi");
            carol.send("PRIVMSG " + me + " :hey");
            Harness.waitFor(() -> chat("pvren") != null && chat("pvaway") != null);
            final PrivateChatPanel bobChat = chat("pvren");
            info = getInfo("pvren");
            final UserInfoPanel bobInfo = info;

            bob.send("NICK pvren2");
            Harness.waitFor(() -> chat("pvren2") != null);
            // The same panel object is kept and re-keyed; a new window would fail this check.
            assertSame(bobChat, chat("pvren2"));
            assertEquals("pvren2", Context.instance.desktop.getTitleAt(Context.instance.desktop.getComponentIndex(bobChat)));
            bob.send("PRIVMSG " + me + " :after rename");
            bob.send("NOTICE " + me + " :\001VERSION renamed 1\001");
            Harness.waitForText(bobChat.messagePanel, "pvren2> after rename");
            // The reply comes from the new nick yet must reach the info window opened under the
            // old one.
            Harness.waitFor(() -> bobInfo.versionArea.getText().equals("renamed 1"));

            carol.send("AWAY :gone fishing");
            Harness.type(chat("pvaway").chatInput, "there?");
            // Messaging an away user draws a 301 reply, which is shown only in that user's chat.
            Harness.waitForText(chat("pvaway").messagePanel, "pvaway is away> gone fishing");
            // An empty event-thread task lets queued updates run before the negative check below.
            Harness.edt(() -> { });
            assertFalse(Harness.text(bobChat.messagePanel).contains("is away"));
        } finally {
            bob.close();
            carol.close();
            // Both the old and the new nick are tried, because a failure may have come before or
            // after the rename.
            for (String n : new String[] { "pvren", "pvren2", "pvaway" })
                if (chat(n) != null) close(chat(n));
            if (info != null) close(info);
            Harness.edt(() -> ChatWindow.closeRoom("#pvroom", true));
        }
    }
}
