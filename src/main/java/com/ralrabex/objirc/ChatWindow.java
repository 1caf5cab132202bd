/*
 * A panel for one IRC room that holds the user list, topic line, message panel and input box, and
 * sends whatever the user types through the command handler. Windows are made only through
 * forRoom, which keeps one per lower-cased room name in the context's room registry and also adds
 * it to the desktop and the active chats list. leave sends a part and marks the window parted;
 * when asked, it also removes the message listener and desktop tab and drops the components. The
 * display flags for joins, parts, kicks and the rest are static and shared by every room.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.IRCColorText;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCController;
import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.util.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

final class ChatWindow
extends
        JPanel
implements IAddInInputListener
{

    /**
     * The user's own line is counted in the sidebar before it is processed. The reserved map is
     * shared on the command handler, so it is cleared and refilled with this room's name before
     * each line, and addressTo then rewrites the input for this room.
     */
    public void onUserInput(IAddInWin conn, String userInput)
    {
            sideBar.incrementMessages(Context.instance.controller.getNick());

            IRCController cxn = Context.instance.controller;

            //--process any literal commands
            CommandHandler.instance.reserved.clear();
            CommandHandler.instance.reserved.put("room",roomName);

            //--upgrade the input
            userInput = CommandHandler.instance.addressTo(userInput,roomName);

            // Once the window is parted, the room is joined again first only for input that starts
            // with /ctcp or /query.
            if (parted)
            {
                if (userInput.indexOf("/ctcp") == 0 || userInput.indexOf("/query") == 0)
                    cxn.getSender().sendJoin(roomName);
            }
            CommandHandler.instance.processLine(
                    cxn.getSender(),
                    CommandHandler.instance.reserved,
                    userInput,
                    messagePanel,
                    false
                    );

    }


    //--a simple table of users for this room
    RoomUserList sideBar;
    IRCMessageListener messageListener;
    InputPanel inputPanel;
    MessagePanel messagePanel;
    StyledDocument topicDocument = new DefaultStyledDocument();

    JLabel hintLabel;
    JTextPane topicPane;
    String roomName, roomKey;
    boolean parted;

    /**
     * Shared across all room windows. settingsLoaded makes forRoom read them from the options only
     * on its first call.
     */
    static boolean showVoiced, showBanned, showOpped, showJoins, showParts, showNickChanges, showQuits, settingsLoaded = false, showKicks;

    static ChatWindow forRoom(String roomName, boolean dontCreate)
    {
        if (!settingsLoaded)
            loadSettings();

        // Lookups use the lower-cased name, so "#Java" and "#java" share one window, while the tab
        // title keeps the caller's spelling.
        String key = roomName.toLowerCase();

        ChatWindow win;

        //--find existing room from registry
        if ((win = (ChatWindow)Context.getInstance().rooms.get(key)) != null)
            return win;

        //--check if told to
        if (dontCreate)
            return null;

        win = new ChatWindow(key, roomName);
        Context c = Context.getInstance();
        c.desktop.addComponent(win, roomName, Images.instance.iUsers, "A gathering of users in "+roomName, true);
        win.addPropertyChangeListener(new ChatCloseListener(win));
        win.addPropertyChangeListener(Context.instance.messageArea.statusHandler);
        // The window is registered only after it is on the desktop with its listeners attached.
        c.rooms.put(key,win);
        ChatRegistry.instance.activeChats.addRow(roomName, key, Images.instance.iHome, win);
        return win;
    }

    public void onWindowClosed(IAddInWin conn)
    {
        inputPanel.removeListener(this);
    }

    /**
     * destroyUI removes the window and clears its fields, notify suppresses the note to the user,
     * and actionSent decides whether a PART is sent. The part branch runs once per window, because
     * parted is set at its end.
     */
    void leave(boolean destroyUI, boolean notify, boolean actionSent)
    {
        Context c = Context.getInstance();
        IRCController cxn = c.controller;

        if (!parted)
        {
            try
            {
                // PART is sent only when requested and connected. A send failure is logged, and
                // the window still counts as parted.
                if (actionSent && cxn.isConnected())
                    cxn.getSender().sendPart(roomName);
            }
            catch (Exception e)
            { Debug.msg(8, "Failed sending part command", e); }

            // When the window is neither destroyed nor notified, the room shows a note that typing
            // rejoins it, and its tab is highlighted if another tab is selected.
            if (!destroyUI && !notify)
            {
                ChatRegistry.instance.routeMsg(messagePanel, this, roomName, null, "You will no longer receive messages for this room.  To try and rejoin the room, just type a message.", 1);
                int i = Context.instance.desktop.getComponentIndex(this);
                if (Context.instance.desktop.getSelectedIndex() != i)
                    Context.instance.desktop.highlightComponent(i, true);
            }

            parted = true;
            // Both toolbar actions depend on the parted state, so they are refreshed after it
            // changes.
            ToolbarManager.getInstance().partRoomAction.updateStatus();
            ToolbarManager.getInstance().joinRoomAction.updateStatus();
        }

        // Leaving without destroyUI keeps the window open so the user can rejoin later.
        if (!destroyUI)
            return;

        int index;
        if (destroyUI)
        {
            if (messageListener != null)
            {
                cxn.removeIRCMessageListener(messageListener);
                messageListener = null;
            }

            index = Context.instance.desktop.getComponentIndex(this);
            c.desktop.removeComponent(index);
        }
        // Fields are nulled so the detached components can be collected; the window must not be
        // used after this.
        roomName = null;
        roomKey = null;
        sideBar = null;
        topicPane = null;
        hintLabel = null;
        messagePanel = null;
        inputPanel = null;
        topicDocument = null;
    }

    /**
     * Closes a window by name without creating one; an unknown room is ignored. A PART is always
     * requested here.
     */
    static void closeRoom(String roomName, boolean destroy)
    {
        String key = roomName.toLowerCase();
        ChatWindow win = (ChatWindow)Context.getInstance().rooms.get(key);
        if (win == null)
            return;

        win.leave(destroy, false, true);
    }

    /**
     * Each option must hold a Boolean, because the cast and the unboxing assume it.
     */
    static void loadSettings()
    {
        showVoiced = ((Boolean)Context.instance.getOption("ap")).booleanValue();
        showBanned = ((Boolean)Context.instance.getOption("aq")).booleanValue();
        showOpped = ((Boolean)Context.instance.getOption("ar")).booleanValue();
        showJoins = ((Boolean)Context.instance.getOption("as")).booleanValue();
        showParts = ((Boolean)Context.instance.getOption("at")).booleanValue();
        showNickChanges = ((Boolean)Context.instance.getOption("au")).booleanValue();
        showQuits = ((Boolean)Context.instance.getOption("av")).booleanValue();
        showKicks = ((Boolean)Context.instance.getOption("aw")).booleanValue();
        settingsLoaded = true;
    }

    /**
     * Private, so that every window goes through forRoom and its registry.
     */
    private ChatWindow(String key, String roomName)
    {
        this.roomName = roomName;
        this.roomKey = key;

        Context s = Context.getInstance();

        //--build GUI components
        sideBar = new RoomUserList();
        hintLabel = new JLabel(Images.instance.iBulb);
        topicPane = new JTextPane();
        messagePanel = new MessagePanel(roomName);
        inputPanel = new InputPanel(messagePanel, "Type something to say and press enter.  Hit the up arrow for history");
        inputPanel.buildLayout(new SayItAction(inputPanel, Images.instance.iSpeech));

        IRCColorText.getInstance().addColorText(topicDocument, "No topic set", null);
        topicPane.setEditable(false);
        topicPane.setEnabled(false);
        topicPane.setStyledDocument(topicDocument);
        // Matching the label's background makes the read-only topic pane look like a label rather
        // than a field.
        topicPane.setBackground(hintLabel.getBackground());
        topicPane.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        topicPane.setToolTipText("The topic set for this room");

        inputPanel.addListener(null, this);

        // The listener is kept so that leave can remove it from the controller.
        s.controller.addIRCMessageListener(messageListener = new RoomIrcListener(this));

        // Three rows of three cells: the message panel is listed in two cells of the middle row
        // and the input panel in all three cells of the bottom row.
        Component[][] comps = {
                {hintLabel, topicPane, sideBar.countLabel},
                {messagePanel, messagePanel, sideBar.scrollPane},
                {inputPanel.panel, inputPanel.panel, inputPanel.panel}
        };

        // Only the listed components get weight and fill, so resizing grows the message area,
        // topic and user list while the hint label and count label keep their size.
        Component[] weightXComponents = {inputPanel.panel, messagePanel, topicPane};
        Component[] weightYComponents = {messagePanel, sideBar.scrollPane};
        Component[] horizontalFillComponents = {inputPanel.panel, topicPane};
        Component[] bothFillComponents = {messagePanel, sideBar.scrollPane};

        //--build the layout manager
        ArrayLayout layout = new ArrayLayout(this);
        layout.add(comps, null, null);
        layout.setWeightXValues(weightXComponents, 1);
        layout.setWeightYValues(weightYComponents, 1);
        layout.setFillValues(horizontalFillComponents,GridBagConstraints.HORIZONTAL);
        layout.setFillValues(bothFillComponents,GridBagConstraints.BOTH);

        // The user list is fixed at its table's preferred size plus 16 pixels of width, so it
        // neither stretches nor shrinks; for example, a 120-pixel table gives a 136-pixel scroll
        // pane.
        Dimension dim = sideBar.table.getPreferredSize();
        dim.width += 16;
        sideBar.scrollPane.setMinimumSize(dim);
        sideBar.scrollPane.setPreferredSize(dim);
        sideBar.scrollPane.setMaximumSize(dim);
    }
}
