package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoomsTest {
    /** Joins with /join, says a line and a /me action to a second user, reads theirs, leaves with a bare /part. */
    @Test(timeout = 120000)
    public void joinSayAndPart() throws Exception {
        Harness.connected();
        Harness.User bob = new Harness.User("rooms9bob");
        try {
            bob.send("JOIN #rooms9");
            bob.expect(" 366 ");
            ChatWindow w = join("/join #rooms9", "#rooms9", 2);
            Harness.type(w.inputPanel, "hello bob");
            bob.expect("PRIVMSG #rooms9 :hello bob");
            Harness.type(w.inputPanel, "/me waves");
            bob.expect("PRIVMSG #rooms9 :\u0001ACTION waves\u0001");
            bob.send("PRIVMSG #rooms9 :hello you");
            Harness.waitForText(w.messagePanel, "rooms9bob> hello you");
            Harness.type(w.inputPanel, "/part");
            bob.expect("PART #rooms9");
            waitParted(w, true);
            Harness.close(w);
        } finally {
            bob.close();
        }
    }

    /** The user list follows joins, nick changes, op and voice modes (voice also with "ap" off, then printing no line), kicks, parts and quits. */
    @Test(timeout = 120000)
    public void userListFollowsEvents() throws Exception {
        Harness.connected();
        Harness.User op = new Harness.User("rooms9op");
        Harness.User cat = new Harness.User("rooms9cat");
        try {
            op.send("JOIN #rooms9b");
            op.expect(" 366 ");
            ChatWindow w = join("/join #rooms9b", "#rooms9b", 2);
            cat.send("JOIN #rooms9b");
            waitRank(w, "rooms9cat", "");
            assertTrue(Harness.text(w.messagePanel).contains("rooms9cat has joined"));
            cat.send("NICK rooms9cap");
            waitRank(w, "rooms9cap", "");
            assertNull(w.sideBar.occupants.occupantsByNick.get("rooms9cat"));
            op.send("MODE #rooms9b +o rooms9cap");
            waitRank(w, "rooms9cap", "@");
            op.send("MODE #rooms9b -o rooms9cap");
            waitRank(w, "rooms9cap", "");
            Context.instance.setOption("ap", Boolean.FALSE, false);
            ChatWindow.loadSettings();
            op.send("MODE #rooms9b +v rooms9cap");
            waitRank(w, "rooms9cap", "+");
            assertFalse(Harness.text(w.messagePanel).contains("a voice"));
            op.send("KICK #rooms9b rooms9cap");
            waitRank(w, "rooms9cap", null);
            assertEquals("2", w.sideBar.countLabel.getText());
            cat.send("JOIN #rooms9b");
            waitRank(w, "rooms9cap", "");
            cat.send("PART #rooms9b");
            waitRank(w, "rooms9cap", null);
            cat.send("JOIN #rooms9b");
            waitRank(w, "rooms9cap", "");
            cat.send("QUIT");
            waitRank(w, "rooms9cap", null);
            Harness.close(w);
        } finally {
            Context.instance.setOption("ap", Boolean.TRUE, false);
            ChatWindow.loadSettings();
            op.close();
            cat.close();
        }
    }

    /** A kick leaves the room, /me there rejoins it, closing the window parts it, and /part #a,#b leaves on the server's echo of our own PART. */
    @Test(timeout = 120000)
    public void leavingRooms() throws Exception {
        Harness.connected();
        Harness.User op = new Harness.User("rooms9ko");
        try {
            op.send("JOIN #rooms9c,#rooms9d");
            op.expect("#rooms9d :End");
            ChatWindow c = join("/join #rooms9c", "#rooms9c", 2);
            ChatWindow d = join("/j rooms9d", "#rooms9d", 2);
            op.send("KICK #rooms9c " + Context.instance.controller.getNick());
            op.expect("KICK #rooms9c");
            waitParted(c, true);
            Harness.type(c.inputPanel, "/me is back");
            op.expect("JOIN :#rooms9c");
            waitParted(c, false);
            Harness.close(c);
            op.expect("PART #rooms9c");
            Harness.type(Context.instance.messageArea.inputPanel, "/part #rooms9d,#rooms9x");
            waitParted(d, true);
            Harness.close(d);
        } finally {
            op.close();
        }
    }

    /** Types the line in the server tab; returns the room's window once it lists n users. */
    static ChatWindow join(String line, final String room, final int n) throws Exception {
        Harness.type(Context.instance.messageArea.inputPanel, line);
        Harness.waitFor(() -> {
            ChatWindow w = (ChatWindow) Context.instance.rooms.get(room);
            return w != null && w.sideBar.getUserCount() == n;
        });
        return (ChatWindow) Context.instance.rooms.get(room);
    }

    /** Waits for the nick's rank in the user list: "" none, "@", "+", or null when not listed. */
    static void waitRank(final ChatWindow w, final String nick, final String rank) throws Exception {
        Harness.waitFor(() -> {
            Object[] row = (Object[]) w.sideBar.occupants.occupantsByNick.get(nick);
            if (row == null || rank == null) return row == null && rank == null;
            return rank.equals(row[0] == null ? "" : row[0].toString().trim());
        });
    }

    static void waitParted(final ChatWindow w, final boolean parted) throws Exception {
        Harness.waitFor(() -> w.parted == parted);
    }
}
