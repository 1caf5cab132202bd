/*
 * Builds and registers a scrollable, read-only form of facts about one IRC user. getOrCreatePanel
 * is the entry point: it looks the panel up by lower-cased nick and, when allowed, constructs one,
 * adds it to the desktop and stores it in userInfoPanels. The constructor lays out two ArrayLayout
 * forms side by side inside a scroll pane and attaches CtcpRequestAction buttons to some rows. It
 * then registers a ChatInfoAdapter, built on this panel, with the controller as an IRC message
 * listener.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCMessageListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Swing panel showing what is known about one IRC user; instances are keyed by the lower-cased
 * nick in Context.instance.userInfoPanels.
 */
final class UserInfoPanel extends JPanel {

    // Returns the panel registered for the user, creating it only when asked to.
    static UserInfoPanel getOrCreatePanel(String user, boolean create) {
        Context c = Context.getInstance();
        // Lower-casing makes the lookup case-insensitive: "Alice" and "ALICE" both map to key
        // "alice" and share one panel.
        String lower_user = user.toLowerCase();
        UserInfoPanel p = (UserInfoPanel) c.userInfoPanels.get(lower_user);
        if (p != null)
            return p;

        // With create false, a missing panel yields null, so callers must check the result before
        // using it.
        if (!create)
            return null;

        // The panel keeps both the lower-cased key and the caller's original spelling; the desktop
        // title below uses the original spelling.
        p = new UserInfoPanel(lower_user, user);
        c.desktop.addComponent(p, user, Images.instance.iInform,
                "Information about " + user,
                true);
        // Both property-change listeners are attached before the panel enters the map, so any
        // later lookup returns a fully wired panel.
        p.addPropertyChangeListener(new ClosedWindowListener(p));
        p.addPropertyChangeListener(Context.instance.messageArea.statusHandler);
        // Storing under the lower-cased key is what lets the early return above succeed on the
        // next call for any spelling of the nick.
        c.userInfoPanels.put(lower_user, p);
        return p;
    }

    JLabel userInfoLabel = new JLabel("User Info");
    /**
     * Every value area is created one row tall and COLUMNS (25) columns wide.
     */
    JTextArea userInfoArea = new JTextArea(1, COLUMNS);
    JLabel fingerLabel = new JLabel("'Finger' Info");
    JTextArea fingerArea = new JTextArea(1, COLUMNS);
    JLabel versionLabel = new JLabel("Version");
    JTextArea versionArea = new JTextArea(1, COLUMNS);
    JLabel sourceLabel = new JLabel("Source");
    JTextArea sourceArea = new JTextArea(1, COLUMNS);
    JLabel localTimeLabel = new JLabel("User Local Time");
    JTextArea localTimeArea = new JTextArea(1, COLUMNS);
    JLabel userNameLabel = new JLabel("User Name",
            Images.instance.iComputer, SwingConstants.RIGHT);
    JTextArea userNameArea = new JTextArea(1, COLUMNS);
    JLabel serverLabel = new JLabel("Server");
    JTextArea serverArea = new JTextArea(1, COLUMNS);
    JLabel hostLabel = new JLabel("Host");
    JTextArea hostArea = new JTextArea(1, COLUMNS);
    JLabel realNameLabel = new JLabel("Real Name",
            Images.instance.iInform, SwingConstants.RIGHT);
    JTextArea realNameArea = new JTextArea(1, COLUMNS);
    JLabel serverInfoLabel = new JLabel("Server Info");
    JTextArea serverInfoArea = new JTextArea(1, COLUMNS);
    JLabel lastSpokeLabel = new JLabel("Last Spoke",
            Images.instance.iSpeech, SwingConstants.RIGHT);
    JTextArea lastSpokeArea = new JTextArea(1, COLUMNS);
    JLabel joinedLabel = new JLabel("Joined IRC");
    JTextArea joinedArea = new JTextArea(1, COLUMNS);
    JLabel awayLabel = new JLabel("Here or Away?");
    JTextArea awayArea = new JTextArea(1, COLUMNS);
    JLabel hopcountLabel = new JLabel("Hopcount");
    JTextArea hopcountArea = new JTextArea(1, COLUMNS);
    JLabel softwareLabel = new JLabel("IRC Chat Software:");
    JLabel commandsLabel = new JLabel("Supported Commands");
    JTextArea commandsArea = new JTextArea(1, COLUMNS);
    JLabel roomsLabel = new JLabel("In Rooms", Images.instance.iHome, SwingConstants.RIGHT);
    /**
     * Holds the rooms the user is in; the constructor attaches a ListMouseAdapter to handle clicks
     * on it.
     */
    JList roomList = new JList();
    JCheckBox operatorCheckBox = new JCheckBox("Is IRC Operator?");
    JCheckBox quitCheckBox = new JCheckBox("Has Quit IRC?");
    JTextArea quitArea = new JTextArea(1, COLUMNS);
    JPanel contentPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane(contentPanel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    private UserInfoPanel(String user, String display) {
        this.displayName = display;
        this.key = user;
        final Context c = Context.getInstance();

        scrollPane.getViewport().setBackingStoreEnabled(false);
        // Every value widget is disabled, so it displays data but the user cannot edit it.
        quitArea.setEnabled(false);
        commandsArea.setEnabled(false);
        commandsArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        fingerArea.setEnabled(false);
        userInfoArea.setEnabled(false);
        versionArea.setEnabled(false);
        sourceArea.setEnabled(false);
        localTimeArea.setEnabled(false);
        userNameArea.setEnabled(false);
        hostArea.setEnabled(false);
        realNameArea.setEnabled(false);
        serverArea.setEnabled(false);
        serverInfoArea.setEnabled(false);
        lastSpokeArea.setEnabled(false);
        awayArea.setEnabled(false);
        joinedArea.setEnabled(false);
        hopcountArea.setEnabled(false);
        operatorCheckBox.setEnabled(false);
        quitCheckBox.setEnabled(false);

        // Wrapping keeps long values, such as host names or version strings, within the fixed
        // column width instead of running past it.
        hostArea.setLineWrap(true);
        localTimeArea.setLineWrap(true);
        userInfoArea.setLineWrap(true);
        commandsArea.setLineWrap(true);
        versionArea.setLineWrap(true);
        fingerArea.setLineWrap(true);
        quitArea.setLineWrap(true);
        sourceArea.setLineWrap(true);
        userNameArea.setLineWrap(true);
        realNameArea.setLineWrap(true);
        serverArea.setLineWrap(true);
        serverInfoArea.setLineWrap(true);
        lastSpokeArea.setLineWrap(true);
        joinedArea.setLineWrap(true);
        awayArea.setLineWrap(true);
        hopcountArea.setLineWrap(true);

        ListMouseAdapter line = new ListMouseAdapter(this);
        roomList.addMouseListener(line);
        roomList.setToolTipText("Right click on a room for actions");

        JPanel formAPanel = new JPanel();
        // Each row has a label, a value and a third cell. Rows whose value can be requested on
        // demand put a CtcpRequestAction button, built with the query name, in the third cell; the
        // other rows repeat the value component. The operator check box fills all three cells.
        Component[][] panelADescriptor = {
                {realNameLabel, realNameArea, realNameArea},
                {userInfoLabel, userInfoArea, new CtcpRequestAction(this, "USERINFO").createToolbarButton()},
                {fingerLabel, fingerArea, new CtcpRequestAction(this, "FINGER").createToolbarButton()},
                {awayLabel, awayArea, awayArea},
                {joinedLabel, joinedArea, joinedArea},
                {localTimeLabel, localTimeArea, new CtcpRequestAction(this, "TIME").createToolbarButton()},
                {operatorCheckBox, operatorCheckBox, operatorCheckBox},
                {quitCheckBox, quitArea, quitArea},
                {lastSpokeLabel, lastSpokeArea, lastSpokeArea},
                {roomsLabel, roomList, roomList},
        };
        ArrayLayout layoutA = new ArrayLayout(formAPanel);
        layoutA.add(panelADescriptor, null, null);
        // Only value components get the fill and x-weight settings; labels and request buttons
        // keep the layout's defaults.
        Component[] fillers = {realNameArea, userInfoArea, fingerArea, awayArea,
                               joinedArea, localTimeArea, quitArea,
                               lastSpokeArea, roomList
        };
        layoutA.setFillValues(fillers, 2);
        layoutA.setWeightXValues(fillers,1);

        JPanel formBPanel = new JPanel();
        // Uses the same three-cell row scheme as form A, here covering server details and the
        // user's client software.
        Component[][] panelBDescriptor = {
                {userNameLabel, userNameArea, userNameArea},
                {hostLabel, hostArea, hostArea},
                {serverLabel, serverArea, serverArea},
                {serverInfoLabel, serverInfoArea, serverInfoArea},
                {hopcountLabel, hopcountArea, hopcountArea},
                {softwareLabel, softwareLabel, softwareLabel},
                {commandsLabel, commandsArea, new CtcpRequestAction(this, "CLIENTINFO").createToolbarButton()},
                {versionLabel, versionArea, new CtcpRequestAction(this, "VERSION").createToolbarButton()},
                {sourceLabel, sourceArea, new CtcpRequestAction(this, "SOURCE").createToolbarButton()},
        };
        ArrayLayout layoutB = new ArrayLayout(formBPanel);
        layoutB.add(panelBDescriptor, null, null);
        // Form B's value areas get the same fill and x-weight treatment as form A's.
        Component[] fillers2 = {userNameArea, hostArea, serverArea, serverInfoArea, commandsArea, versionArea, sourceArea, hopcountArea};
        layoutB.setFillValues(fillers2, 2);
        layoutB.setWeightXValues(fillers2,1);

        JPanel allPanel = new JPanel();
        // The two forms become the two cells of a single descriptor row.
        Component[][] panelAll = {{formAPanel, formBPanel}};
        ArrayLayout layoutAll = new ArrayLayout(allPanel);
        layoutAll.add(panelAll,null, null);

        JPanel allPanel2 = new JPanel();
        allPanel2.add(allPanel, BorderLayout.CENTER);

        // The extra wrapper panel, not allPanel itself, becomes the scrolled view.
        scrollPane.getViewport().setView(allPanel2);
        ArrayLayout.applyContainerStyles(this);
        add(scrollPane, BorderLayout.CENTER);

        // The listener is registered last, once the layout is complete, and is kept in
        // messageListener so the panel holds a reference to it.
        c.controller.addIRCMessageListener(messageListener = new ChatInfoAdapter(this));
    }

    IRCMessageListener messageListener;
    boolean active;
    /**
     * The lower-cased nick, used as this panel's key in Context.instance.userInfoPanels.
     */
    String key;
    /**
     * The nick as the caller of getOrCreatePanel spelled it.
     */
    String displayName;
    /**
     * Shared 12-hour format with an AM/PM marker; for example, 21:05 formats as 09:05 PM.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Column width of every value text area. Being static, it is set before the instance field
     * initializers above use it.
     */
    static final int COLUMNS = 25;
}
