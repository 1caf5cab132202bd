package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;


public class RoomListTest {
    static Harness.User alice, bob;

    /** Rooms held by second users: #rlt-java (2 people), #RLT-Snakes (1, coloured topic), #rlt-zoo (1, no topic). */
    @BeforeClass
    public static void rooms() throws Exception {
        Harness.connected();
        alice = new Harness.User("rltAlice");
        bob = new Harness.User("rltBob");
        alice.send("JOIN #rlt-java");
        alice.expect(" 366 ");
        alice.send("TOPIC #rlt-java :All about Java");
        alice.expect(" TOPIC ");
        bob.send("JOIN #rlt-java");
        bob.expect(" 366 ");
        bob.send("JOIN #RLT-Snakes");
        bob.expect(" 366 ");
        bob.send("TOPIC #RLT-Snakes :\u00034Snakes\u0003 and more");
        bob.expect(" TOPIC ");
        alice.send("JOIN #rlt-zoo");
        alice.expect(" 366 ");
    }

    @AfterClass
    public static void leave() throws Exception {
        alice.close();
        bob.close();
    }

    /** View > Rooms, as the user opens the tab. */
    static RoomListPanel open() throws Exception {
        final JMenuBar bar = Context.instance.frame.getJMenuBar();
        Harness.edt(new Runnable() { public void run() {
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu m = bar.getMenu(i);
                for (int j = 0; m != null && j < m.getItemCount(); j++) {
                    JMenuItem it = m.getItem(j);
                    if (it != null && "Rooms".equals(it.getText())) it.doClick();
                }
            }
        } });
        return Context.instance.roomListPanel;
    }

    /** Presses Load: it is disabled until the list ends. */
    static void load(final RoomListPanel p) throws Exception {
        Harness.edt(new Runnable() { public void run() {
            p.refreshButton.doClick();
            assertFalse(p.refreshButton.isEnabled());
        } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return !p.autoLoad; } });
        assertTrue(p.refreshButton.isEnabled());
    }

    /** The shown rows as "name count lower-case-topic", in table order, of our rooms. */
    static List<String> shown(RoomListPanel p) {
        return shown(p, "#rlt-");
    }

    static List<String> shown(RoomListPanel p, String prefix) {
        List<String> l = new ArrayList<String>();
        for (Object o : p.visibleRows.toArray()) {
            Object[] row = (Object[]) o;
            if (((String) row[3]).startsWith(prefix)) l.add(row[0] + " " + row[1] + " " + row[4]);
        }
        return l;
    }

    static void mouse(final Component c, final int x, final int y, final int clicks, final boolean popup) throws Exception {
        Harness.edt(new Runnable() { public void run() {
            int mods = popup ? InputEvent.BUTTON3_DOWN_MASK : 0, button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
            for (int n = 1; n <= clicks; n++) {
                long t = System.currentTimeMillis();
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, mods, x, y, n, popup, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, mods, x, y, n, false, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, mods, x, y, n, false, button));
            }
        } });
    }

    static void header(RoomListPanel p, int column) throws Exception {
        Rectangle r = p.table.getTableHeader().getHeaderRect(column);
        mouse(p.table.getTableHeader(), r.x + 5, r.y + 5, 1, false);
    }

    static int rowOf(RoomListPanel p, String room) {
        for (int i = 0; i < p.visibleRows.size(); i++)
            if (room.equals(((Object[]) p.visibleRows.elementAt(i))[0])) return i;
        return -1;
    }

    /** A loaded Rooms tab showing only our rooms. */
    static RoomListPanel loaded() throws Exception {
        final RoomListPanel p = open();
        if (shown(p).size() < 3) load(p);
        Harness.edt(new Runnable() { public void run() {
            p.keywordField.setText("rlt-");
            p.minField.setText("");
            p.maxField.setText("");
        } });
        return p;
    }

    @Test(timeout = 90000)
    public void loadsRoomsWithCountsAndTopics() throws Exception {
        alice.send("JOIN #rlx-gone");
        alice.expect(" 366 ");
        final RoomListPanel p = open();
        Harness.edt(new Runnable() { public void run() { p.keywordField.setText(""); } });
        load(p);
        List<String> rows = shown(p, "#rl");
        assertTrue(rows.toString(), rows.contains("#rlt-java 2 all about java"));
        assertTrue(rows.toString(), rows.contains("#RLT-Snakes 1 \u00034snakes\u0003 and more"));
        assertTrue(rows.toString(), rows.contains("#rlt-zoo 1 "));
        assertTrue(rows.toString(), rows.contains("#rlx-gone 1 "));
        // Loaded again, one room gone and one new (same count): the list is the new one, no row twice.
        alice.send("PART #rlx-gone");
        alice.expect(" PART ");
        alice.send("JOIN #rlx-new");
        alice.expect(" 366 ");
        load(p);
        rows = shown(p, "#rl");
        alice.send("PART #rlx-new");
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.toString(), rows.contains("#rlx-new 1 "));
    }

    @Test(timeout = 90000)
    public void filtersAndSortsLoadedRows() throws Exception {
        final RoomListPanel p = loaded();
        // Typing filters live: the keyword matches name or topic in any case; min and max are inclusive.
        final String[][] filters = {{"ALL ABOUT", "", ""}, {"rlt-", "2", ""}, {"rlt-", "", "1"}, {"rlt-", "", ""}};
        final int[] counts = {1, 1, 2, 3};
        for (int i = 0; i < filters.length; i++) {
            final String[] f = filters[i];
            Harness.edt(new Runnable() { public void run() {
                p.keywordField.setText(f[0]);
                p.minField.setText(f[1]);
                p.maxField.setText(f[2]);
            } });
            assertEquals(shown(p).toString(), counts[i], shown(p).size());
        }
        // A header click sorts by that column, a second click reverses; the Topic column sorts too.
        header(p, 1);
        assertTrue(shown(p).get(2).startsWith("#rlt-java"));
        header(p, 1);
        assertTrue(shown(p).get(0).startsWith("#rlt-java"));
        header(p, 0);
        assertEquals("[#rlt-java, #RLT-Snakes, #rlt-zoo]", names(p));
        header(p, 2);
        assertEquals("[#rlt-zoo, #rlt-java, #RLT-Snakes]", names(p));
        // Dragged to the front, the Topic header still sorts by topic: this second click reverses.
        Harness.edt(new Runnable() { public void run() { p.table.moveColumn(2, 0); } });
        try {
            header(p, 0);
            assertEquals("[#RLT-Snakes, #rlt-java, #rlt-zoo]", names(p));
        } finally {
            Harness.edt(new Runnable() { public void run() { p.table.moveColumn(0, 2); } });
        }
    }

    static String names(RoomListPanel p) {
        List<String> l = new ArrayList<String>();
        for (String s : shown(p)) l.add(s.substring(0, s.indexOf(' ')));
        return l.toString();
    }

    @Test(timeout = 90000)
    public void rowsSelectJoinAndPopUp() throws Exception {
        final RoomListPanel p = loaded();
        Rectangle r = p.table.getCellRect(rowOf(p, "#RLT-Snakes"), 0, true);
        int x = r.x + 5, y = r.y + r.height / 2;
        final ToolbarManager tm = ToolbarManager.getInstance();
        mouse(p.table, x, y, 1, false);
        assertEquals("#RLT-Snakes", tm.roomField.getText());
        // Double-click joins; from the Rooms tab again, it switches to the joined room's window.
        mouse(p.table, x, y, 2, false);
        bob.expect(" JOIN ");
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return Context.instance.rooms.get("#rlt-snakes") != null; } });
        final ChatWindow w = (ChatWindow) Context.instance.rooms.get("#rlt-snakes");
        final int[] selected = new int[1];
        Harness.edt(new Runnable() { public void run() {
            Context.instance.desktop.setSelectedComponent(Context.instance.desktop.getComponentIndex(p), true);
        } });
        mouse(p.table, x, y, 2, false);
        Harness.edt(new Runnable() { public void run() { selected[0] = Context.instance.desktop.getSelectedIndex(); } });
        assertEquals(Context.instance.desktop.getComponentIndex(w), selected[0]);
        Harness.edt(new Runnable() { public void run() {
            Context.instance.desktop.removeComponent(Context.instance.desktop.getComponentIndex(w));
            Context.instance.desktop.setSelectedComponent(Context.instance.desktop.getComponentIndex(p), true);
        } });
        bob.expect(" PART ");
        // Right-click shows the Room popup for the row.
        r = p.table.getCellRect(rowOf(p, "#rlt-zoo"), 0, true);
        mouse(p.table, r.x + 5, r.y + r.height / 2, 1, true);
        Harness.edt(new Runnable() { public void run() {
            assertTrue(tm.roomPopup.isVisible());
            assertEquals("#rlt-zoo", tm.roomNameText);
            tm.roomPopup.setVisible(false);
        } });
    }

    @Test(timeout = 90000)
    public void reopenedTabRestoresSavedList() throws Exception {
        final RoomListPanel p = loaded();
        Harness.edt(new Runnable() { public void run() {
            Context.instance.desktop.removeComponent(Context.instance.desktop.getComponentIndex(p));
        } });
        final RoomListPanel again = open();
        assertNotSame(p, again);
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return shown(again).size() == 3; } });
        assertTrue(shown(again).toString(), shown(again).contains("#rlt-java 2 all about java"));
    }
}
