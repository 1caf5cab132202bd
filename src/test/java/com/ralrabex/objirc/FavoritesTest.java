package com.ralrabex.objirc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FavoritesTest {
    static File dir() {
        return new File(Harness.home, "Favorites");
    }

    /** Opens the Favorites menu as a user does; returns the item with the given text. */
    static JMenuItem open(final String text) throws Exception {
        final JMenuBar bar = Context.instance.frame.getJMenuBar();
        final JMenuItem[] item = new JMenuItem[1];
        Harness.edt(() -> {
            // Any menu left open by an earlier step is closed first, so the click below opens
            // Favorites rather than toggling it.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (int i = 0; i < bar.getMenuCount(); i++)
                if ("Favorites".equals(bar.getMenu(i).getText())) {
                    JMenu m = bar.getMenu(i);
                    // Items are read only after the menu has been opened, so the list matches what
                    // a user would see.
                    m.doClick(0);
                    for (Component c : m.getMenuComponents())
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) item[0] = (JMenuItem) c;
                }
        });
        // The item text is the failure message, so a missing item names itself.
        assertNotNull(text, item[0]);
        return item[0];
    }

    /** Clicks a Favorites menu item. */
    static void choose(String text) throws Exception {
        final JMenuItem item = open(text);
        // invokeLater keeps the caller free: if the action shows a modal dialog, invokeAndWait
        // would not return until that dialog closed. Clearing the path afterwards leaves no menu
        // open for the next open().
        SwingUtilities.invokeLater(() -> { item.doClick(); MenuSelectionManager.defaultManager().clearSelectedPath(); });
    }

    /**
     * A user favorite moved into Startup is watched from the next end of MOTD: when that user is
     * online the Notify button lights up and names them; clicking it clears the found list. The
     * startup room is joined and the startup command run.
     */
    @Test(timeout = 120000)
    public void userFavoriteReportedOnline() throws Exception {
        Harness.connected();
        final ToolbarManager tm = ToolbarManager.getInstance();
        final NickWatcher nw = AppletHolder.getInstance().nickWatcher;
        Harness.edt(() -> tm.userField.setText("fav15carl"));
        choose("Add user to favorites");
        File startup = new File(dir(), "Startup");
        // The add action writes the file asynchronously, so wait for it before moving it.
        Harness.waitFor(() -> new File(dir(), "fav15carl.fav.txt").exists());
        // Only files in the Startup subfolder take part in the end-of-MOTD run; the room and
        // commands files are written straight there.
        Files.move(new File(dir(), "fav15carl.fav.txt").toPath(), new File(startup, "fav15carl.fav.txt").toPath());
        Files.write(new File(startup, "fav15room.fav.txt").toPath(), "type=room\nname=#fav15start\n".getBytes());
        Files.write(new File(startup, "fav15go.fav.txt").toPath(), "type=commands\nname=\n/msg fav15bob startup ran\n".getBytes());
        Harness.User bob = new Harness.User("fav15bob");
        Harness.User carl = null;
        try {
            // Asking for the MOTD again produces a fresh end of MOTD, which runs the Startup
            // favorites.
            Harness.type(Context.instance.messageArea.inputPanel, "/motd");
            Harness.waitFor(() -> "Looking for: fav15carl".equals(nw.button.getToolTipText()));
            bob.expect("startup ran");
            Harness.waitFor(() -> Context.instance.rooms.get("#fav15start") != null);
            // carl connects only after the watch list is set, so he comes online while the watcher
            // is already looking.
            carl = new Harness.User("fav15carl");
            // one tick of the 80 s poll timer, again if another ISON reply came first
            Harness.waitFor(() -> {
                // This stands in for a timer tick, but only while no reply is awaited. A tick
                // during a pending ISON would start a second check.
                if (!nw.listening && !nw.statusPanel.connected) Harness.edt(() -> nw.pollTimer.actionPerformed(null));
                return nw.statusPanel.connected;
            });
            Harness.edt(() -> {
                assertEquals("Connected: fav15carl", nw.button.getToolTipText());
                assertEquals(Color.orange, nw.button.getBackground());
                nw.button.doClick();
                // Clicking the button clears the found list and takes the orange colour off.
                assertTrue(nw.onlineNicks.isEmpty());
                assertFalse(Color.orange.equals(nw.button.getBackground()));
            });
        } finally {
            // Startup is emptied so a later /motd in the same JVM does not join the room or run
            // the command again.
            for (File f : startup.listFiles()) f.delete();
            Harness.type(Context.instance.messageArea.inputPanel, "/part #fav15start");
            bob.close();
            if (carl != null) carl.close();
        }
    }

    /** A reply naming only our own nick (the lag meter's) leaves the notify check waiting for its own answer. */
    @Test(timeout = 60000)
    public void lagReplyLeftToLagMeter() throws Exception {
        Harness.connected();
        final NickWatcher nw = AppletHolder.getInstance().nickWatcher;
        Harness.User amy = new Harness.User("fav21amy");
        try {
            Harness.edt(() -> {
                nw.setWatchList(new String[] {"fav21amy"});
                nw.pollTimer.actionPerformed(null);
                try {
                    // This injected reply names only our own nick, as the lag meter's ISON does.
                    // The notify check must not take it as its answer, so amy is reported only
                    // once the real reply arrives.
                    nw.messageListener.onIsOn(null, new String[] {Context.instance.controller.getNick()});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            Harness.waitFor(() -> nw.statusPanel.connected);
        } finally {
            // An empty list stops later tests from being polled for amy.
            Harness.edt(() -> nw.setWatchList(new String[0]));
            amy.close();
        }
    }

    /** Add room to favorites, then its Favorites menu item joins the room; a command item runs with $nick and $room filled in. */
    @Test(timeout = 60000)
    public void roomFavoriteJoinsFromMenu() throws Exception {
        Harness.connected();
        final ToolbarManager tm = ToolbarManager.getInstance();
        Harness.User bob = new Harness.User("fav15rob");
        try {
            bob.send("JOIN #fav15room");
            bob.expect("JOIN");
            Harness.edt(() -> { tm.roomField.setText("#fav15room"); tm.userField.setText("fav15rob"); });
            choose("Add room to favorites");
            Harness.waitFor(() -> new File(dir(), "#fav15room.fav.txt").exists());
            choose("#fav15room");
            // The prefix shows that the JOIN bob saw came from our client.
            assertTrue(bob.expect(" JOIN ").startsWith(":" + Context.instance.controller.getNick() + "!"));
            // $nick and $room are filled from the toolbar's user and room fields set above,
            // fav15rob and #fav15room.
            FavoritesManager.getInstance().addCommandFavorite("fav15say", "", "/msg $nick hi from $room");
            choose("fav15say");
            assertTrue(bob.expect("PRIVMSG fav15rob").endsWith(":hi from #fav15room"));
        } finally {
            new File(dir(), "#fav15room.fav.txt").delete();
            new File(dir(), "fav15say.fav.txt").delete();
            Harness.type(Context.instance.messageArea.inputPanel, "/part #fav15room");
            bob.close();
        }
    }

    /** Every user in an ISON reply that the Favorites menu holds is marked, also before an unknown name. */
    @Test(timeout = 60000)
    public void onlineUsersAllMarked() throws Exception {
        Harness.connected();
        File f = new File(dir(), "fav15gone.fav.txt");
        Files.write(f.toPath(), "type=user\nname=fav15gone\n".getBytes());
        try {
            final JMenuItem item = open("fav15gone");
            Harness.edt(() -> {
                // The case differs from the file's "fav15gone", and the tooltip takes the reply's
                // spelling. The unknown name after it must not stop the marking.
                FavoritesManager.getInstance().refreshMenu(new String[] {"Fav15Gone", "fav15nobody"});
                MenuSelectionManager.defaultManager().clearSelectedPath();
                assertEquals("Chat with Fav15Gone", item.getToolTipText());
            });
        } finally {
            f.delete();
        }
    }

    /** A favorite file of an unknown type is left out of the menu; the files after it still show. */
    @Test(timeout = 60000)
    public void unknownTypeSkipped() throws Exception {
        Harness.start();
        File odd = new File(dir(), "fav25a.fav.txt"), user = new File(dir(), "fav25b.fav.txt");
        // The unknown type is written first, so the check also covers the files read after it.
        Files.write(odd.toPath(), "type=note\nname=fav25a\n".getBytes());
        Files.write(user.toPath(), "type=user\nname=fav25b\n".getBytes());
        try {
            open("fav25b");
        } finally {
            Harness.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
            odd.delete();
            user.delete();
        }
    }

    /** A link to nothing in the Favorites folder, neither file nor folder, opens as an empty submenu. */
    @Test(timeout = 60000)
    public void danglingLinkOpensEmpty() throws Exception {
        Harness.start();
        File link = new File(dir(), "fav28link");
        // The target is never created, so the link points to nothing.
        Files.createSymbolicLink(link.toPath(), new File(dir(), "fav28none").toPath());
        try {
            final JMenu sub = (JMenu) open("fav28link");
            Harness.edt(() -> sub.doClick(0));
            assertEquals("(Empty)", sub.getItem(0).getText());
        } finally {
            link.delete();
            Harness.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        }
    }

    /** What the add actions write reads back; files that break the header rules are no favorites. */
    @Test(timeout = 60000)
    public void favoriteFileRules() throws Exception {
        Harness.start();
        // The ":" in the host becomes "_" in the file name (fav15.host_x.fav.txt), while the name
        // inside keeps ":".
        FavoritesManager.getInstance().addServerFavorite("fav15.host:x", 6667);
        FavoritesManager.getInstance().addCommandFavorite("fav15cmd", "Fav15Alias more", "/msg $nick hi\n");
        File server = new File(dir(), "fav15.host_x.fav.txt");
        File command = new File(dir(), "fav15cmd.fav.txt");
        // The bad files go in a temp folder so they never appear in the Favorites menu.
        File tmp = Files.createTempDirectory("fav15").toFile();
        try {
            // Fields are type, name, port and command text, with null where the type has none.
            assertArrayEquals(new Object[] {"server", "fav15.host:x", "6667", null}, FavoritesManager.readFavoriteFile(server));
            // Only the alias's first word is kept, lowercased: "Fav15Alias more" gives
            // "fav15alias".
            assertArrayEquals(new Object[] {"commands", "fav15alias", null, "/msg $nick hi\n"}, FavoritesManager.readFavoriteFile(command));
            // In order: a server with no port, commands with no command line, type not on the
            // first line, an empty name, and a name not ending in .fav.txt. Each reads back as an
            // empty array.
            String[][] bad = {{"a.fav.txt", "type=server\nname=h\n"}, {"b.fav.txt", "type=commands\nname=x\n"},
                    {"c.fav.txt", "name=u\ntype=user\n"}, {"d.fav.txt", "type=room\nname=\n"}, {"e.txt", "type=user\nname=u\n"}};
            for (String[] b : bad) {
                File f = new File(tmp, b[0]);
                Files.write(f.toPath(), b[1].getBytes());
                assertEquals(b[0], 0, FavoritesManager.readFavoriteFile(f).length);
            }
        } finally {
            server.delete();
            command.delete();
        }
    }
}
