/*
 * Holds a list of rooms with their people counts and topics, and shows the subset that passes a
 * keyword and people-count filter. addRoom stores each room in rooms, keyed by lower-case name,
 * and appends it to visibleRows, the Vector given to the table model, only when it passes
 * matchesFilter. setFilter rebuilds visibleRows in one of two ways: it prunes the current rows
 * when the new filter can only narrow the last one, and otherwise rescans rooms. The list can be
 * serialized to roomlist2.properties and read back, and getInstance keeps a single panel in
 * Context.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.gui.ObjexcelTableCellRenderer;
import com.ralrabex.gui.ObjexcelTableModel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

final class RoomListPanel extends JPanel {
    // A table of rooms and room information, with a keyword and size filter.
    static final int COLUMN_ROOM = 0;
    static final int COLUMN_PEOPLE = 1;
    static final int COLUMN_TOPIC = 2;
    /**
     * Indexes 3 and 4 hold the lower-case room name and topic used for matching; they sit past the
     * three displayed columns named in columnNames.
     */
    static final int COLUMN_INDEX = 3;
    static final int COLUMN_EXTRA = 4;
    static final String[] columnNames = {"Room", "People", "Topic"};
    static final Class[] columnClasses =
            {String.class, Integer.class,
                    ObjexcelTableCellRenderer.IRCColorString.class};
    static final int COLUMN_COUNT = 5;

    JTable table;
    JScrollPane scrollPane;
    JTextField keywordField;
    JLabel keywordLabel;
    JTextField statusField;
    JTextField maxField;
    JLabel maxLabel;
    JTextField minField;
    JLabel minLabel;
    JLabel bulbLabel;
    JLabel usersIconLabel;
    JButton refreshButton;
    ObjexcelAbstractAction filterAction;
    ObjexcelAbstractAction refreshAction;
    /**
     * The filter, to reduce the number of rooms to view.
     */
    String keyword;
    int minUsers;
    /**
     * Until setFilter is first called, rooms are shown only if they have 0 to 1000 people; no
     * keyword applies.
     */
    int maxUsers = 1000;
    int lastMinUsers;
    /**
     * The last* fields record the filter from the previous setFilter call; lastRoomCount starts at
     * -1, which no real size equals, so the first call always rescans rooms.
     */
    int lastMaxUsers = Integer.MAX_VALUE;
    String lastKeyword;
    int lastRoomCount = -1;
    int sequence;

    /**
     * Master list keyed by lower-case room name, with each value an Object[] row; visibleRows
     * holds the same row arrays for the rows now shown.
     */
    Hashtable rooms = new Hashtable(2000);
    Vector visibleRows = new Vector(2000, 100);
    /**
     * Checked by saveRooms, which writes only when this flag is set and clears it afterward, even
     * if writing fails.
     */
    boolean unsaved;
    ObjexcelTableModel tableModel;
    IRCMessageListener roomListener;
    int[] columnWidths = new int[3];

    boolean autoLoad;

    /**
     * A blank keyword becomes null and any other keyword is lower-cased, so matchesFilter can
     * compare it with the lower-case copies stored in each row.
     */
    void setFilter(String k, int min, int max) {
        if (k != null) {
            if (k.length() == 0)
                k = null;
            else
                k = k.toLowerCase();
        }
        this.keyword = k;
        this.minUsers = min;
        this.maxUsers = max;
        // if we had a previous filter that matches this filter,
        // then all we need to do is retest the current list of rooms
        // if not, clear the current list of rooms and readd them from the
        // master list

        int roomCount = rooms.size();
        // Pruning is enough only if no rooms were added and every bound and the keyword are at
        // least as strict as before. With no old keyword, any new keyword counts as narrower. For
        // example, going from keyword "irc" with min 5 to "ircnet" with min 10 passes, since
        // "ircnet" contains "irc". Going from any keyword back to none, or any change in room
        // count, forces a rescan.
        boolean previousFilterMatched =
                roomCount == lastRoomCount &&
                        minUsers >= lastMinUsers &&
                        maxUsers <= lastMaxUsers
                        &&
                        (lastKeyword == null && keyword == null || (
                                lastKeyword == null ?
                                        true : keyword != null &&
                                        lastKeyword != null &&
                                        keyword.indexOf(lastKeyword) != -1));
        lastKeyword = keyword;
        lastMinUsers = minUsers;
        lastMaxUsers = maxUsers;
        lastRoomCount = roomCount;

        if (previousFilterMatched) {
            // Just revalidate the current list:
            for (int i = visibleRows.size() - 1; i > -1; i--) {
                Object[] row = (Object[]) visibleRows.elementAt(i);
                if (!matchesFilter(
                        (String) row[COLUMN_INDEX],
                        ((Integer) (row[COLUMN_PEOPLE])).intValue(),
                        (String) row[COLUMN_EXTRA]
                ))
                    visibleRows.removeElementAt(i);
            }
        } else {
            visibleRows.removeAllElements();
            visibleRows.ensureCapacity(1200);
            Enumeration e = rooms.elements();
            while (e.hasMoreElements()) {
                Object[] row = (Object[]) e.nextElement();
                if (matchesFilter(
                        (String) row[COLUMN_INDEX],
                        ((Integer) (row[COLUMN_PEOPLE])).intValue(),
                        (String) row[COLUMN_EXTRA]
                ))
                    visibleRows.addElement(row);
            }
        }
        // A whole-table change event tells the model that its contents changed, whichever path
        // rebuilt visibleRows.
        tableModel.tableChanged(new TableModelEvent(tableModel));
        statusField.setText((
                Integer.toString(visibleRows.size())).toString() +
                " shown/" + rooms.size() + " loaded");
    }

    /**
     * Callers pass lower-case room and topic text. The bounds are inclusive, so with min 5 a room
     * of 5 people passes, and an empty or null keyword matches every room within the bounds.
     */
    boolean matchesFilter(String room, int people, String topic) {
        if (people < minUsers)
            return false;
        if (people > maxUsers)
            return false;
        if (keyword != null && keyword.length() > 0) {
            return (-1 != room.indexOf(keyword))
                    || (-1 != topic.indexOf(keyword));
        }
        return true;
    }

    /**
     * Records a room and shows it at once only if it passes the current filter; each call also
     * refreshes the status text and filterAction's enabled state.
     */
    void addRoom(String room, int people, String topic) {
        // row layout
        // 0: room, 1: people, 2: topic string, 3: lower-case room name, 4: lower-case topic, 5: sequence
        String table = room.toLowerCase();
        String table2 = topic.toLowerCase();
        // An existing room with the same lower-case name is replaced, but its old row may stay in
        // visibleRows until the end of the listing rebuilds them.
        rooms.remove(table);
        // The topic is wrapped in IRCColorString so that the renderer registered for that class
        // draws it.
        Object[] newRow = new Object[]{
                room, new Integer(people),
                new ObjexcelTableCellRenderer.IRCColorString(topic),
                table,
                table2,
                new Integer(this.sequence)
        };

        rooms.put(table, newRow);

        // The count is read before appending, so it is both the new row's index for
        // fireTableRowsInserted and, plus one, the shown count. For example, with 40 rows shown
        // this row gets index 40 and the status reads 41 shown.
        int row = tableModel.getRowCount();
        // A room that is filtered out still counts as loaded, so only the second number in the
        // status changes.
        if (!matchesFilter(table, people, table2)) {
            statusField.setText((
                    new Integer(row)).toString() +
                    " shown/" + rooms.size() + " loaded");
            filterAction.updateStatus();
            return;
        }
        visibleRows.addElement(newRow);
        tableModel.fireTableRowsInserted(row, row);
        statusField.setText((
                Integer.toString(row + 1)).toString() +
                " shown/" + rooms.size() + " loaded"
        );
        filterAction.updateStatus();
    }

    /**
     * Serializes the given table, which need not be rooms, using Java object serialization; any
     * failure is logged through Debug.msg and otherwise ignored.
     */
    void saveRooms(Hashtable h) {
        if (!unsaved)
            return;
        try {
            ObjectOutputStream s = new ObjectOutputStream(
                    new FileOutputStream(Context.getInstance().resolveFile("roomlist2.properties")));
            s.writeObject(h);
            s.close();
        } catch (Exception e) {
            Debug.msg(8, "Failed saving roomlist",
                    e);
        }
        unsaved = false;
    }

    /**
     * Returns the panel held in Context. On the first call it instead creates the panel, adds it
     * to the desktop titled Rooms, stores it in Context and attaches the close and status property
     * listeners.
     */
    static RoomListPanel getInstance() {
        RoomListPanel rp = Context.getInstance().roomListPanel;
        if (rp != null)
            return rp;
        rp = new RoomListPanel();
        Context.getInstance().desktop.addComponent(rp, "Rooms",
                Images.instance.
                        iHome,
                "A list of rooms on this server",
                true);
        Context.getInstance().roomListPanel = rp;
        rp.addPropertyChangeListener(new WindowClosedListener(rp));
        rp.addPropertyChangeListener(Context.instance.messageArea.statusHandler);
        return rp;
    }

    /**
     * Reads back what saveRooms wrote. It returns null when the file is missing or unreadable or
     * does not hold a Hashtable, because every exception is swallowed.
     */
    static Hashtable loadRooms() {
        Hashtable o = null;
        try {
            ObjectInputStream s = new ObjectInputStream(
                    new FileInputStream(Context.getInstance().resolveFile("roomlist2.properties")));
            o = (Hashtable) s.readObject();
            s.close();
        } catch (Exception e) {
        }
        return o;
    }

    RoomListPanel() {
        filterAction = new FilterAction(this, "Filter",
                Images.instance.iMagnify,
                "Only show rooms that match " +
                        "the keyword and min/max values",
                ToolbarManager.mnemonicChars[ToolbarManager.FILTER_ROOMS],
                ToolbarManager.keyStrokes[ToolbarManager.FILTER_ROOMS]
        );
        refreshAction = new LoadRoomsAction(this);
        bulbLabel = new JLabel(
                Images.instance.iBulb);
        keywordLabel = new JLabel(
                "Rooms or Topics Like",
                Images.instance.iHome,
                SwingConstants.RIGHT
        );
        keywordField = new JTextField(18);
        statusField = new JTextField(18);


        minLabel = new JLabel("Min", SwingConstants.LEFT);
        minField = new JTextField(4);
        maxLabel = new JLabel("Max", SwingConstants.LEFT);
        maxField = new JTextField(4);
        usersIconLabel = new JLabel(
                Images.instance.iUsers);
        refreshButton = refreshAction.createButton();
        statusField.setEditable(false);
        minField.setToolTipText("Only show rooms with at least " +
                "this number of people");
        maxField.setToolTipText("Only show rooms with at most " +
                "this number of people");
        keywordField.setToolTipText("Only show rooms or topics " +
                "containing this keyword");
        // The model gets visibleRows along with the three column names and classes; setFilter and
        // addRoom fire its events after they change visibleRows.
        tableModel = new ObjexcelTableModel(
                columnNames,
                visibleRows,
                columnClasses
        );
        table = new RoomListTable(this, tableModel);
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        Class clazz = Integer.class;
        // Integer people counts and IRC-colored topics both use the LABEL renderer.
        table.setDefaultRenderer(clazz,
                ObjexcelTableCellRenderer.
                        getInstance(
                                ObjexcelTableCellRenderer.LABEL
                        ));
        clazz = ObjexcelTableCellRenderer.IRCColorString.class;
        table.setDefaultRenderer(clazz,
                ObjexcelTableCellRenderer.
                        getInstance(
                                ObjexcelTableCellRenderer.LABEL
                        ));
        table.setBackground(IRCColorText.lightyellow);
        tableModel.addSorting(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setShowVerticalLines(false);
        table.setRowSelectionAllowed(true);

        // Set up column sizes.
        //
        TableColumnModel tcm = table.getColumnModel();
        // Align the header for the others
        for (int i = tcm.getColumnCount() - 1;
             i > -1; i--) {
            // Column 0 gets 120 pixels and column 1 gets 60. Every later column is set to 3000 so
            // that, with auto-resize off, the topic has room for long text, and the shared header
            // renderer is left-aligned when it is a DefaultTableCellRenderer.
            if (i == 0) {
                tcm.getColumn(0).setPreferredWidth(120);
            } else if (i == 1) {
                tcm.getColumn(1).setPreferredWidth(60);
            } else {
                tcm.getColumn(i).setPreferredWidth(3000);
                TableCellRenderer r = table.getTableHeader().
                        getDefaultRenderer();
                if (r instanceof DefaultTableCellRenderer) {
                    DefaultTableCellRenderer dr =
                            (DefaultTableCellRenderer) r;
                    dr.setHorizontalAlignment(JLabel.LEFT);
                }
            }
            scrollPane = new JScrollPane(table);
            scrollPane.getViewport().setBackingStoreEnabled(false);
            table.getTableHeader().setToolTipText(
                    "Click on the column headers to sort them");
            table.setToolTipText(
                    "Double click on a room to join it.");
            scrollPane.setMinimumSize(
                    new Dimension(400, 200));
        }

        // Two rows for ArrayLayout: the upper row holds the status field and the Min/Max labels
        // above their fields, with null cells left empty, and refreshButton sits in the last cell
        // of both rows.
        Component[][] upperControls = new Component[][]{
                new Component[]{
                        null, null, statusField,
                        null, minLabel,
                        maxLabel, refreshButton
                },
                new Component[]{
                        bulbLabel,
                        keywordLabel,
                        keywordField,
                        usersIconLabel,
                        minField,
                        maxField,
                        refreshButton
                }};
        ArrayLayout.
                applyContainerStyles(this);
        JPanel upperPanel = new JPanel();
        ArrayLayout upperArray =
                new ArrayLayout(upperPanel);
        Border lowered = BorderFactory.
                createEtchedBorder();
        upperPanel.
                setBorder(
                        BorderFactory.
                                createTitledBorder(
                                        lowered,
                                        "Load and filter rooms"));
        upperArray.
                add(upperControls);
        upperArray.
                setAnchorValues(
                        new Component[]
                                {refreshButton},
                        15);

        this.add(upperPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        ArrayLayout.
                setMnemonic(keywordField, keywordLabel, 'R');
        ArrayLayout.
                setMnemonic(minField, minLabel, 'M');
        ArrayLayout.
                setMnemonic(maxField, maxLabel, 'x');
        refreshButton.setMnemonic('L');

        statusField.setText("0 shown/0 loaded");

        // Allow a double-click to join a room
        MouseListener mouseListener =
                new RoomListMouseAdapter(this);
        table.addMouseListener(mouseListener);
        // Listen for IRC messages
        Context.
                instance.controller.addIRCMessageListener(
                        roomListener =
                                new ChannelListHandler(this));
        // Track the table selection
        table.getSelectionModel().
                addListSelectionListener(new RoomSelectionListener(this));
        // Load the saved room list in the background
        Thread loadSavedRooms = new Thread(
                new SavedRoomsLoader(this),
                "LoadSavedRooms");
        // Because it is a daemon thread, the saved-list loader does not keep the program running
        // if it is still reading at exit.
        loadSavedRooms.setDaemon(true);
        loadSavedRooms.start();

        // Listen for edits to the filter fields
        DocumentListener listener = new FilterFieldListener(this);
        // A single listener watches all three filter fields, so an edit to any of them reaches the
        // same handler.
        keywordField.getDocument().
                addDocumentListener(listener);
        minField.getDocument().
                addDocumentListener(listener);
        maxField.getDocument().
                addDocumentListener(listener);
    }
}
