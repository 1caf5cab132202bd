/*
 * Builds and holds the toolbar panel, the User, Room and Command menus with their popup
 * counterparts, and the actions behind them, as one instance cached on
 * Context.instance.actionManager. The constructor creates the actions, turns them into buttons and
 * menu items, and groups the buttons into rows tagged with bit flags. setVisibleGroups rebuilds
 * the panel from the rows whose flag is in a mask and puts separators between sections. Static
 * tables map action slot numbers to key strokes and mnemonics, which actions read when they are
 * built. joinServerWithSettings opens a server connection using the stored proxy and local-host
 * options.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.CommandHistory;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.gui.ObjexcelAbstractAction.Rule;
import com.ralrabex.images.Images;

import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * singleton used to locate commonly used buttons and functionality
 */
final class ToolbarManager {

    /**
     * Fields naming the user and the room that the user and room commands act on; each is 11
     * columns wide and capped at its preferred size.
     */
    JTextField userField, roomField;
    String userNameText, roomNameText;
    JPopupMenu commandPopup;
    JPopupMenu roomPopup;
    JPopupMenu userPopup;
    JMenu commandMenu;
    JMenu roomMenu;
    JMenu userMenu;
    JMenuItem userMenuItem, userPopupItem;
    JMenuItem roomMenuItem;
    JMenuItem roomPopupItem;
    JPanel toolbarPanel;
    /**
     * Each row is {Integer group flag, title, icon, Component array}; row order is the order on
     * the bar, and it must follow the section order of separatorMasks.
     */
    Object[][] toolbarRows;
    /**
     * One Rule shared by actions, whose text is NOT_CONNECTED_STATUS.
     */
    Rule disabledRule;
    JButton userBasicButton, roomBasicButton, configureButton;
    CommandHistory userHistory, roomHistory;
    /**
     * Equal to the number of fixed items each menu receives in the constructor: 6 for User (the
     * name item plus five actions), 4 for Room and 0 for Command.
     */
    static int commandMenuIndex, roomMenuIndex, userMenuIndex;

    int[] indexHolder = new int[1];

    /**
     * Returns the instance cached on Context.instance and creates it on the first call; the
     * constructor stores itself there too, so the store below only repeats it.
     */
    static ToolbarManager getInstance() {
        Context s = Context.instance;
        ToolbarManager localReference = s.actionManager;
        if(localReference != null) {
            return localReference;
        }
        localReference = new ToolbarManager();
        s.actionManager = localReference;
        return localReference;
    }

    private ToolbarManager() {

        Context s = Context.instance;

        userField = new JTextField(11);
        roomField = new JTextField(11);

        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        // registered before the actions are built, since some of them look up this instance
        s.actionManager = this;
        // Must exist before setTopicAction is built, because that action's constructor adds
        // getInstance().disabledRule.
        disabledRule = new Rule();
        disabledRule.setText(NOT_CONNECTED_STATUS);

        userCommandsAction = new UserCommandsAction(this);
        roomMenuAction = new RoomMenuAction(this);
        rejoinAction = new RejoinLastServerAction();
        leaveAction = new LeaveServerAction();
        joinRoomAction = new JoinRoomAction();
        partRoomAction = new PartRoomAction();

        chatAction = new ChatAction();
        directChatAction = new DirectChatAction();
        getInfoAction = new GetInfoAction();
        sendFileAction = new SendFileAction();
        kickBanAction = new KickBanAction();

        setTopicAction = new SetTopicAction();
        addUserFavoriteAction = new AddUserFavoriteAction(this);
        addRoomFavoriteAction = new AddRoomFavoriteAction(this);
        addServerFavoriteAction = new AddServerFavoriteAction(this);
        addCommandsFavoriteAction = new AddFavoriteCommandsAction(this);
        organizeFavoritesAction = new OrganizeFavoritesAction(this);

        userMenuItem = new JMenuItem();
        roomMenuItem = new JMenuItem();
        userPopupItem = new JMenuItem();
        roomPopupItem = new JMenuItem();

        // The name items stay disabled, so they only display the current user or room and can't be
        // clicked.
        userMenuItem.setEnabled(false);
        roomMenuItem.setEnabled(false);
        userPopupItem.setEnabled(false);
        roomPopupItem.setEnabled(false);

        userMenuItem.setToolTipText("The currently selected user");
        roomMenuItem.setToolTipText("The currently selected room");
        userPopupItem.setToolTipText("The currently selected user");
        roomPopupItem.setToolTipText("The currently selected room");

        // Buttons used only in toolbarRows are locals; sendFileButton and the two basic menu
        // buttons are kept as fields.
        final JButton rejoinButton = rejoinAction.createToolbarButton();
        final JButton serverLeaveButton = leaveAction.createToolbarButton();
        final JButton chatButton = chatAction.createToolbarButton();
        final JButton directChatButton = directChatAction.createToolbarButton();
        final JButton getInfoButton = getInfoAction.createToolbarButton();
        sendFileButton = sendFileAction.createToolbarButton();
        final JButton joinRoomButton = joinRoomAction.createToolbarButton();
        final JButton partRoomButton = partRoomAction.createToolbarButton();
        roomBasicButton = roomMenuAction.createToolbarButton();
        userBasicButton = userCommandsAction.createToolbarButton();
        // The close button comes from the desktop's close action, not from an action owned here.
        final JButton closeButton = s.desktop.getCloseAction().createToolbarButton();
        final JButton kickBanButton = kickBanAction.createToolbarButton();
        final JButton roomTopicButton = setTopicAction.createToolbarButton();
        final JLabel userLabel = new JLabel("User");
        final JLabel roomLabel = new JLabel("Room");

        configureButton = new ToolbarOptionsAction(this).createToolbarButton();

        userField.setToolTipText("All user commands relate to the user entered here.  Use the up/down keys to select recent names.");
        roomField.setToolTipText("All room commands relate to the room entered here.  Use the up/down keys to select recent names.");
        roomLabel.setLabelFor(roomField);
        userLabel.setLabelFor(userField);
        userLabel.setDisplayedMnemonic('U');
        roomLabel.setDisplayedMnemonic('R');
        // Caps each field at its preferred size, so layouts that honor maximum size won't stretch
        // it.
        userField.setMaximumSize(userField.getPreferredSize());
        roomField.setMaximumSize(roomField.getPreferredSize());
        userField.setAlignmentY(0);
        roomField.setAlignmentY(0);
        userLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        roomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userField.setAlignmentX(0);
        roomField.setAlignmentX(0);
        userLabel.setAlignmentX(0);
        roomLabel.setAlignmentX(0);

        // Two-entry groups (label plus field) and the multi-button groups are added to the panel
        // together, so a group is always shown or hidden as a whole.
        toolbarRows = new Object[][] {
            {
                new Integer(CONFIGURE_GROUP),
                "Configure Toolbar",
                Images.instance.iHammer,
                new JComponent[] { configureButton }
            },
            {
                new Integer(SERVER_GROUP),
                "Server Commands",
                Images.instance.iComputer,
                new JButton[] { serverLeaveButton, rejoinButton }
            },
            {
                new Integer(USER_NAME_GROUP),
                "User Name",
                Images.instance.iUser,
                new JComponent[] { userLabel, userField }
            },
            {
                new Integer(BASIC_USER_GROUP),
                "Basic User Commands",
                Images.instance.iUser,
                new JButton[] { userBasicButton }
            },
            {
                new Integer(ADVANCED_USER_GROUP),
                "Advanced User Commands",
                Images.instance.iUser,
                new JButton[] {
                    chatButton, directChatButton, getInfoButton, sendFileButton, kickBanButton
                }
            },
            {
                new Integer(ROOM_NAME_GROUP),
                "Room Name",
                Images.instance.iHome,
                new JComponent[] { roomLabel, roomField }
            },
            {
                new Integer(BASIC_ROOM_GROUP),
                "Basic Room Commands",
                Images.instance.iHome,
                new JButton[] { roomBasicButton }
            },
            {
                new Integer(ADVANCED_ROOM_GROUP),
                "Advanced Room Commands",
                Images.instance.iHome,
                new JButton[] { joinRoomButton, partRoomButton, roomTopicButton }
            },
            {
                new Integer(CLOSE_GROUP),
                "Close Button",
                Images.instance.iCross,
                new Component[] { closeButton }
            }
        };

        // The default leaves out both basic groups; the mask is 0x1DB. Since visibleGroupMask
        // starts at 0, this first call always builds the bar.
        setVisibleGroups(CLOSE_GROUP |
                         USER_NAME_GROUP |
                         ADVANCED_USER_GROUP |
                         ROOM_NAME_GROUP |
                         ADVANCED_ROOM_GROUP |
                         SERVER_GROUP |
                         CONFIGURE_GROUP);

        // appendCurrent in setUserText and setRoomText stores the outgoing text in these
        // histories, which the up and down keys recall.
        userField.addKeyListener(userHistory = new CommandHistory(userField));
        roomField.addKeyListener(roomHistory = new CommandHistory(roomField));

        userMenu = new JMenu("User");
        userMenu.setIcon(Images.instance.iUser);
        userMenu.setMnemonic('U');
        userMenu.add(userMenuItem);
        userMenu.add(chatAction.createMenuItem());
        userMenu.add(directChatAction.createMenuItem());
        userMenu.add(getInfoAction.createMenuItem());
        userMenu.add(sendFileAction.createMenuItem());
        userMenu.add(kickBanAction.createMenuItem());
        // The count of the items just added to userMenu above.
        userMenuIndex = 6;

        userPopup = new JPopupMenu("User");

        userPopup.add(userPopupItem);
        userPopup.add(chatAction.createMenuItem());
        userPopup.add(directChatAction.createMenuItem());
        userPopup.add(getInfoAction.createMenuItem());
        userPopup.add(sendFileAction.createMenuItem());
        userPopup.add(kickBanAction.createMenuItem());

        userPopup.addPopupMenuListener(new UserPopupListener(this));
        userMenu.addMenuListener(new UserMenuListener(this));

        commandMenu = new JMenu("Command");
        commandMenu.setIcon(Images.instance.iCommand);
        commandMenu.setMnemonic('C');
        commandMenuIndex = 0;

        commandPopup = new JPopupMenu("command");
        commandPopup.addPopupMenuListener(new CommandPopupListener(this));
        commandMenu.addMenuListener(new CommandMenuListener(this));

        roomMenu = new JMenu("Room");
        roomMenu.setIcon(Images.instance.iHome);
        roomMenu.setMnemonic('R');
        roomMenu.add(roomMenuItem);
        roomMenu.add(joinRoomAction.createMenuItem());
        roomMenu.add(partRoomAction.createMenuItem());
        roomMenu.add(setTopicAction.createMenuItem());

        roomPopup = new JPopupMenu("Room");

        roomPopup.add(roomPopupItem);
        roomPopup.add(joinRoomAction.createMenuItem());
        roomPopup.add(partRoomAction.createMenuItem());
        roomPopup.add(setTopicAction.createMenuItem());

        // The count of the items added to roomMenu above.
        roomMenuIndex = 4;
        roomPopup.addPopupMenuListener(new RoomPopupListener(this));
        roomMenu.addMenuListener(new RoomMenuListener(this));
    }

    RoomMenuAction roomMenuAction;

    ObjexcelAbstractAction rejoinAction;

    LeaveServerAction leaveAction;

    JoinRoomAction joinRoomAction;

    KickBanAction kickBanAction;

    SendFileAction sendFileAction;

    GetInfoAction getInfoAction;

    DirectChatAction directChatAction;

    ChatAction chatAction;

    JButton sendFileButton;

    SetTopicAction setTopicAction;

    PartRoomAction partRoomAction;

    AddFavoriteCommandsAction addCommandsFavoriteAction;

    AddUserFavoriteAction addUserFavoriteAction;

    OrganizeFavoritesAction organizeFavoritesAction;

    ObjexcelAbstractAction userCommandsAction;

    AddServerFavoriteAction addServerFavoriteAction;

    AddRoomFavoriteAction addRoomFavoriteAction;

    /**
     * Mask of the groups currently on the bar; it is compared in setVisibleGroups to skip
     * rebuilds.
     */
    int visibleGroupMask;
    /**
     * Toolbar sections in left-to-right order; groups in one entry sit together without a
     * separator between them.
     */
    static final int[] separatorMasks = new int[] {
        ToolbarManager.CONFIGURE_GROUP,
        ToolbarManager.SERVER_GROUP,
        ToolbarManager.USER_NAME_GROUP | ToolbarManager.BASIC_USER_GROUP | ToolbarManager.ADVANCED_USER_GROUP,
        ToolbarManager.ROOM_NAME_GROUP | ToolbarManager.BASIC_ROOM_GROUP | ToolbarManager.ADVANCED_ROOM_GROUP,
        ToolbarManager.CLOSE_GROUP
    };

    /**
     * Only a different name is set, and the old text goes to history first, so setting the same
     * name twice adds no history entry.
     */
    void setUserText(String s) {
        if(!userField.getText().equals(s)) {
            userHistory.appendCurrent();
            userField.setText(s);
        }
    }

    void setRoomText(String s) {
        if(!roomField.getText().equals(s)) {
            roomHistory.appendCurrent();
            roomField.setText(s);
        }
    }

    /**
     * Trace with the default mask 0x1DB: CONFIGURE is in section 0, so it is added; SERVER moves
     * to slot 1 with a separator; USER_NAME moves to slot 2 with a separator; the hidden
     * BASIC_USER is skipped; ADVANCED_USER joins slot 2; ROOM_NAME and ADVANCED_ROOM fill slot 3;
     * CLOSE takes slot 4. With CONFIGURE hidden, SERVER starts the bar without a separator.
     */
    void setVisibleGroups(int maskToEnable) {
        if(maskToEnable == visibleGroupMask) {
            return;
        }
        int slot = SLOT_0;
        int separatorMask = separatorMasks[SLOT_0];

        visibleGroupMask = maskToEnable;
        // Everything is removed and re-added, so components always appear in row order.
        toolbarPanel.removeAll();
        toolbarPanel.repaint();
        for(int index=0; index< toolbarRows.length; ++index) {
            int mask = ((Integer) toolbarRows[index][0]).intValue();

            if((visibleGroupMask & mask) == 0) {
                continue;
            }
            // A row outside the current section moves on to its own section, past hidden ones, and
            // adds a separator unless it is the first thing on the bar.
            if((((Integer) toolbarRows[index][0]).intValue() & separatorMask)==0) {
                while((mask & (separatorMask = separatorMasks[++slot])) == 0);
                // The scan only moves forward, so each visible row's flag must be in its current
                // section or a later one; otherwise the index runs past the end of separatorMasks.
                if(toolbarPanel.getComponentCount() > 0) toolbarPanel.add(new JToolBar.Separator());
            }
            // Rows store JComponent[], JButton[] or Component[]; the cast works because Java
            // arrays are covariant.
            Component[] components = (Component[]) toolbarRows[index][3];

            for(int i=0; i<components.length; ++i) {
                toolbarPanel.add(components[i]);
            }
        }
        // Trailing glue takes up the spare width after the last group.
        toolbarPanel.add(Box.createHorizontalGlue());
        // Lays the panel out right away instead of waiting for the next validation pass.
        toolbarPanel.invalidate();
        toolbarPanel.doLayout();
    }

    /**
     * Reads the connection options and passes them to the sender's joinServer along with the
     * server, port and ssl flag.
     */
    static void joinServerWithSettings(String server, int port,
                                       boolean ssl) {
        Context s = Context.instance;
        // The cast and booleanValue require this option to be a non-null Boolean.
        boolean isUsingSocks = ((Boolean) s.getOption(PropertyKeys.PROP_IS_USING_SOCKS)).booleanValue();

        Object useLocalHost = s.getOption(PropertyKeys.PROP_USE_LOCAL_HOST);
        String localHost = null;

        // The local host is used only when its flag is true and the text is non-empty; an empty
        // string becomes null, meaning none.
        if(useLocalHost != null && ((Boolean) useLocalHost).booleanValue()) {
            localHost = (String) s.getOption(PropertyKeys.PROP_LOCAL_HOST);
            if(localHost != null && localHost.length() == 0) {
                localHost = null;
            }
        }
        // The proxy host and port are passed only when using SOCKS, otherwise null and 0; the
        // sixth argument is always null.
        s.controller.getSender().joinServer(server, port, ssl,
                      isUsingSocks ? ((String) s.getOption(PropertyKeys.PROP_SOCKS_HOST)) : null,
                      isUsingSocks ? ((Integer) s.getOption(PropertyKeys.PROP_SOCKS_PORT)).intValue() : 0,
                      null, localHost);
    }

    static final int SECTION_3 = 3;

    static final int SECTION_2 = 2;

    static final int SECTION_1 = 1;

    static final int SECTION_0 = 0;

    /**
     * Each group is a distinct bit, so groups combine with | into one visibility mask.
     */
    static final int USER_NAME_GROUP = 0x80;

    static final int ADVANCED_USER_GROUP = 0x40;

    static final int BASIC_USER_GROUP = 0x20;

    static final int ROOM_NAME_GROUP = 0x10;

    static final int ADVANCED_ROOM_GROUP = 8;

    static final int BASIC_ROOM_GROUP = 4;

    static final int SERVER_GROUP = 2;

    static final int CONFIGURE_GROUP = 1;

    static final int CLOSE_GROUP = 0x100;

    /**
     * Status text used by disabledRule.
     */
    static final String NOT_CONNECTED_STATUS = "Disabled: not connected";

    /**
     * Slot numbers index keyCodes, keyStrokes and mnemonicChars, which all have 44 entries (0 to
     * 43). For example, SET_TOPIC 7 has key code 0, so it gets no key stroke, and its mnemonic is
     * 'T'.
     */
    static int NOTIFY_LIST = 43;

    static int SLOT_42 = 42;

    static int SAY_IT = 41;

    static int SLOT_40 = 40;

    static int SLOT_39 = 39;

    static int SLOT_38 = 38;

    static int ADD_SERVER_FAVORITE = 37;

    static int SLOT_36 = 36;

    static int SLOT_35 = 35;

    static int WEB_SITE = 34;

    static int UNDERNET_WEB_SITE = 33;

    static int DALNET_WEB_SITE = 32;

    static int SLOT_31 = 31;

    static int OPTIONS = 30;

    static int FILTER_ROOMS = 29;

    static int ROOMS = 28;

    static int LOAD_ROOMS = 27;

    static int FILE_TRANSFERS = 26;

    static int SLOT_25 = 25;

    static int SLOT_24 = 24;

    static int REMOVE_FILE = 23;

    static int SLOT_22 = 22;

    static int SLOT_21 = 21;

    static int ROOM_MENU = 20;

    static int USER_COMMANDS = 19;

    static int SLOT_18 = 18;

    static int OK = 17;

    static int SLOT_16 = 16;

    static int HELP = 15;

    static int SLOT_14 = 14;

    static int EXIT = 13;

    static int PART_ROOM = 12;

    static int REJOIN_LAST_SERVER = 11;

    static int LEAVE_SERVER = 10;

    static int JOIN_SERVER = 9;

    static int SLOT_8 = 8;

    static int SET_TOPIC = 7;

    static int JOIN_ROOM = 6;

    static int KICK_BAN = 5;

    static int SLOT_4 = 4;

    static int GET_INFO = 3;

    static int SEND_FILE = 2;

    static int DIRECT_CHAT = 1;

    static int SLOT_0 = 0;

    // Slots read under these names elsewhere.
    static int cancelIndex = SLOT_16;

    /**
     * These fields are not final, so each one copies its slot's value only because that slot is
     * declared earlier in the file.
     */
    static int configureIndex = SLOT_31;

    static int addFavoriteIndex = SLOT_35;

    /**
     * Equals 36, so it shares that slot's key code and mnemonic entries.
     */
    static int ADD_ROOM_FAVORITE = SLOT_36;

    static int organizeFavoritesIndex = SLOT_38;

    // key code per action slot; 0 means no accelerator
    static int[] keyCodes = new int[] {
        KeyEvent.VK_QUOTE, KeyEvent.VK_QUOTE, KeyEvent.VK_S,
        KeyEvent.VK_G, 0, KeyEvent.VK_K,
        KeyEvent.VK_J, 0, 0,
        0, KeyEvent.VK_Q, KeyEvent.VK_R,
        KeyEvent.VK_T, KeyEvent.VK_F4, KeyEvent.VK_F4,
        KeyEvent.VK_F1, KeyEvent.VK_ESCAPE, 0,
        KeyEvent.VK_1, KeyEvent.VK_U, KeyEvent.VK_R,
        0, 0, 0,
        0, 0, 0,
        0, KeyEvent.VK_O, KeyEvent.VK_F,
        0, 0, 0,
        0, 0, 0,
        0, 0, 0,
        0, 0, KeyEvent.VK_ENTER,
        0, 0
    };

    /**
     * Same length as keyCodes; entries whose code is 0 stay null.
     */
    static KeyStroke[] keyStrokes = new KeyStroke[keyCodes.length];

    static {
        // EXIT becomes Alt+F4 and DIRECT_CHAT becomes Alt+quote, while SLOT_16 (Escape) and HELP
        // (F1) take no modifier. All other slots use Ctrl, so KICK_BAN 5 becomes Ctrl+K. This
        // block relies on keyCodes and the slot fields being initialized before it.
        for(int index = keyCodes.length - 1; index > -1; --index) {
            int keyCode = keyCodes[index];

            if(keyCode == 0) {
                continue;
            }
            if(index == EXIT) {
                keyStrokes[index] = KeyStroke.getKeyStroke(keyCode,
                        Event.ALT_MASK);
            } else if(index == SLOT_16) {
                keyStrokes[index] = KeyStroke.getKeyStroke(keyCode, 0);
            } else if(index == DIRECT_CHAT) {
                keyStrokes[index] = KeyStroke.getKeyStroke(keyCode,
                        Event.ALT_MASK);
            } else if(index == HELP) {
                keyStrokes[index] = KeyStroke.getKeyStroke(keyCode, 0);
            } else {
                keyStrokes[index] = KeyStroke.getKeyStroke(keyCode,
                        Event.CTRL_MASK);
            }
        }
    }

    // mnemonic per action slot
    static char[] mnemonicChars = {
        'C',
        'D',
        'n',
        'G',
        'B',
        'K',
        'J',
        'T',

        'M',
        'J',
        'L',
        'R',
        'P',
        'x',

        'l',
        'c',
        'C',
        'O',
        'A',
        'U',
        'R',

        'S',
        'a',
        'R',
        'T',
        'R',
        'F',
        'L',
        'm',
        'F',
        'O',
        'O',
        'D',
        'U',
        'R',
        'u',
        'r',
        's',
        'o',
        's',
        'a',
        'p',
        'h',
        'n'
    };
}
