/*
 * Builds the application's menu bar once and keeps it reachable through the shared Context.
 * getInstance returns the stored instance or constructs one, and the constructor registers itself
 * before running createActions and then createMenuBar. That order matters because createMenuBar
 * turns the action fields into menu items, alongside shared actions and menus taken from
 * ToolbarManager and the desktop's window menu. Besides the fixed items, the View menu gains a
 * tooltips checkbox seeded from the "n" option and a radio item for every installed look and feel.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.JMenuPlus;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;
import com.ralrabex.util.Debug;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * This class creates the application's main menu.
 *
 */
final class MainMenu extends JPanel {

    /**
     * The bar produced by createMenuBar, assigned once in the constructor.
     */
    JMenuBar menuBar;

    // application menu item actions
    ObjexcelAbstractAction webSiteAction;
    ObjexcelAbstractAction undernetAction;
    ObjexcelAbstractAction dalnetAction;
    ObjexcelAbstractAction registrationAction;
    ObjexcelAbstractAction helpAction;
    ObjexcelAbstractAction fileTransfersAction;
    ObjexcelAbstractAction roomsAction;
    ObjexcelAbstractAction selectAction;
    ObjexcelAbstractAction optionsAction;
    ObjexcelAbstractAction exitAction;
    ObjexcelAbstractAction joinServerAction;

    boolean toolTipsEnabled;

    /**
     * activate a particular component
     */
    void showComponent(JComponent target) {
        // The desktop selects by position, so the target's index among its components is looked up
        // first.
        int idx = Context.instance.desktop.getComponentIndex(target);
        Context.instance.desktop.setSelectedComponent(idx, true);
    }

    /**
     * initialize all the actions that are performed when various
     * menu items are selected.  Each action class is doing something
     * specific, so we make a seperate class for each, even if they
     * are tiny classes.
     */
    void createActions() {
        // Every action takes its mnemonic and key stroke from ToolbarManager's parallel arrays,
        // indexed by that action's constant, so menu items and toolbar buttons share the same
        // shortcuts.
        joinServerAction = new ToolsMenuAction(
            this,
            "Join Server...",
            Images.instance.iPlug,
            "Select a IRC server to join",
            ToolbarManager.mnemonicChars[ToolbarManager.JOIN_SERVER],
            ToolbarManager.keyStrokes[ToolbarManager.JOIN_SERVER]);

        exitAction = new CloseWindowAction(
            this,
            "Exit Objirc Chat",
            Images.instance.iBomb,
            "Disconnect from the server and exit the application",
            ToolbarManager.mnemonicChars[ToolbarManager.EXIT],
            ToolbarManager.keyStrokes[ToolbarManager.EXIT]);

        roomsAction = new ShowChannelAction(
            this,
            "Rooms",
            Images.instance.iHome,
            "View a list of available rooms on this server",
            ToolbarManager.mnemonicChars[ToolbarManager.ROOMS],
            ToolbarManager.keyStrokes[ToolbarManager.ROOMS]);

        fileTransfersAction = new FileTransfersAction(
            this,
            "File Transfers",
            Images.instance.iFolder,
            "Go to the file transfers window",
            ToolbarManager.mnemonicChars[ToolbarManager.FILE_TRANSFERS],
            ToolbarManager.keyStrokes[ToolbarManager.FILE_TRANSFERS]);

        optionsAction = new ChatDialogAction(
            this,
            "Options",
            Images.instance.iHammer,
            "Change your setup",
            ToolbarManager.mnemonicChars[ToolbarManager.OPTIONS],
            ToolbarManager.keyStrokes[ToolbarManager.OPTIONS]);

        // The registration item uses the SLOT_25 entry of the shortcut arrays.
        registrationAction = new StaticInvokeAction(
            this,
            "Registration Info",
            Images.instance.iUnlock,
            "Open the registration dialog",
            ToolbarManager.mnemonicChars[ToolbarManager.SLOT_25],
            ToolbarManager.keyStrokes[ToolbarManager.SLOT_25]);

        // help.htm ships inside the program; the first start copies it to the home folder.
        File helpFile = Context.instance.resolveFile("help.htm");
        // The copy runs only when no file exists, so a copy already in the home folder is never
        // overwritten. An I/O failure is logged at debug level 8, and the help action below is
        // still created pointing at the same path.
        if (!helpFile.exists()) {
            try {
                Files.copy(MainMenu.class.getResourceAsStream("help.htm"), helpFile.toPath());
            } catch (IOException e) {
                Debug.msg(8, "Failed copying help.htm", e);
            }
        }
        // The help item opens the local file path resolved from the context, not a web address.
        helpAction = new UrlAction(this,
        "Objirc Chat Help", Context.instance.resolveFile("help.htm").getPath(),
            Images.instance.iHelp,
            ToolbarManager.mnemonicChars[ToolbarManager.HELP],
            ToolbarManager.keyStrokes[ToolbarManager.HELP]);

        // The external site actions pass no icon, unlike the help and home page actions.
        dalnetAction =  new UrlAction(this,
            "Dalnet IRC Web Site", "http://www.dal.net", null,
            ToolbarManager.mnemonicChars[ToolbarManager.DALNET_WEB_SITE],
            ToolbarManager.keyStrokes[ToolbarManager.DALNET_WEB_SITE]);

        undernetAction =  new UrlAction(this,
            "Undernet IRC Web Site", "http://www.nv.us.undernet.org/", null,
            ToolbarManager.mnemonicChars[ToolbarManager.UNDERNET_WEB_SITE],
            ToolbarManager.keyStrokes[ToolbarManager.UNDERNET_WEB_SITE]);

        webSiteAction =  new UrlAction(this,
            "Brightfield Software's Objirc Chat Web Site", "http://brightfield.example/",
            Images.instance.iHome,
            ToolbarManager.mnemonicChars[ToolbarManager.WEB_SITE],
            ToolbarManager.keyStrokes[ToolbarManager.WEB_SITE]);
    }

    // build the main menu bar
    JMenuBar createMenuBar() {
        // Requires createActions to have run first, since every action field is dereferenced here.
        JMenuBar menus = new JMenuBar();
        JMenuPlus fileMenu = new JMenuPlus("IRC");
        JMenuPlus viewMenu = new JMenuPlus("View");
        JMenuPlus helpMenu = new JMenuPlus("Help");
        JMenuPlus favoritesMenu = new JMenuPlus("Favorites");
        ToolbarManager tbm = ToolbarManager.getInstance();

        favoritesMenu.add(tbm.addUserFavoriteAction.createMenuItem());
        favoritesMenu.add(tbm.addRoomFavoriteAction.createMenuItem());
        favoritesMenu.add(tbm.addServerFavoriteAction.createMenuItem());
        favoritesMenu.add(tbm.addCommandsFavoriteAction.createMenuItem());
        favoritesMenu.add(tbm.organizeFavoritesAction.createMenuItem());
        favoritesMenu.addSeparator();
        // Only the five fixed favorites items and a separator are added here;
        // FavoritesMenuListener receives this menu's events from then on.
        favoritesMenu.addMenuListener(
            new FavoritesMenuListener(this));
        // This action lives only in the menu bar, with 'i' as its mnemonic and no key stroke.
        ObjexcelAbstractAction ircHelpAction = new UrlAction(
            this,
            "IRC Help Site", "http://www.irchelp.org/", null,
            'i', null);

        // build the menus
        fileMenu.add(joinServerAction.createMenuItem());
        fileMenu.add(ToolbarManager.getInstance().rejoinAction.createMenuItem());
        fileMenu.add(tbm.leaveAction.createMenuItem());
        fileMenu.add(exitAction.createMenuItem());
        viewMenu.add(roomsAction.createMenuItem());
        viewMenu.add(fileTransfersAction.createMenuItem());
        viewMenu.add(optionsAction.createMenuItem());
        helpMenu.add(registrationAction.createMenuItem());
        helpMenu.add(helpAction.createMenuItem());
        helpMenu.add(webSiteAction.createMenuItem());
        helpMenu.addSeparator();
        helpMenu.add(dalnetAction.createMenuItem());
        helpMenu.add(undernetAction.createMenuItem());
        helpMenu.add(ircHelpAction.createMenuItem());

        // create the tool tips checkbox (a view item)
        Boolean tmp = (Boolean)Context.instance.getOption("n");
        // A missing option counts as false, so tooltips start disabled unless the option holds
        // true.
        boolean tt = tmp != null && tmp.booleanValue();
        JCheckBoxMenuItem tipsCb = (JCheckBoxMenuItem)
            viewMenu.add(new JCheckBoxMenuItem(
                    "Show ToolTips", Images.instance.iHelp, tt));

        // set up the tooltips checkbox defaults
        ToolTipManager.sharedInstance().setEnabled(tt);
        tipsCb.setToolTipText("Disable these pop up help messages");
        // The shared ToolTipManager was just set to match the checkbox's initial state; later
        // clicks go to TooltipToggleListener.
        tipsCb.addActionListener(new TooltipToggleListener(this));

        // place the text to the right of the icons
        fileMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        viewMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        helpMenu.setHorizontalTextPosition(SwingConstants.RIGHT);

        // set the menu icons
        fileMenu.setIcon(Images.instance.iText);
        viewMenu.setIcon(Images.instance.iMagnify);
        helpMenu.setIcon(Images.instance.iInform);
        favoritesMenu.setIcon(Images.instance.iFavorite);


        // set up main menu mnemonics
        fileMenu.setMnemonic('I');
        viewMenu.setMnemonic('V');
        favoritesMenu.setMnemonic('a');
        tipsCb.setMnemonic('T');
        helpMenu.setMnemonic('H');

        // add it all to the main menu bar
        menus.add(fileMenu);
        menus.add(viewMenu);
        // The command, user and room menus are taken from ToolbarManager, and the window menu from
        // the desktop, rather than being built here.
        menus.add(tbm.commandMenu);
        menus.add(tbm.userMenu);
        menus.add(tbm.roomMenu);
        menus.add(favoritesMenu);
        menus.add(Context.instance.desktop.getWindowMenu());
        menus.add(helpMenu);

        // create another group of menu items for the look and feel
        final ButtonGroup group = new ButtonGroup();
        // One button group and one listener serve every look-and-feel item, so choosing one
        // deselects the others.
        final LookAndFeelListener landfListener = new LookAndFeelListener(this);
        viewMenu.add(new JSeparator());
        UIManager.LookAndFeelInfo[] landfs = UIManager.getInstalledLookAndFeels();

        // The installed looks are walked from last to first, so the menu lists them in reverse of
        // UIManager's order; with three installed, indices 2, 1 and 0 are visited in that order.
        for(int i = landfs.length-1; i > -1; i--){
            final String name = landfs[i].getName();
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(name);
            // Only the item whose name equals the active look's name starts selected.
            item.setSelected(UIManager.getLookAndFeel().getName().equals(name));
            // The mnemonic is the name's first character, so two looks with the same initial share
            // a mnemonic.
            item.setMnemonic(name.charAt(0));
            group.add(item);
            item.addItemListener(landfListener);
            viewMenu.add(item);
            item.setToolTipText(
                "Change the look and feel of this user interface");
        }

        return(menus);
    }

    /**
     * constructor is private implements singleton pattern
     */
    private MainMenu() {
        // Storing the reference before building means any code reached from createActions or
        // createMenuBar that reads the context's menu finds this instance instead of null.
        Context.getInstance().mainMenu = this;

        // initialize application actions
        createActions();

        // use the actions to create the main menu
        menuBar = createMenuBar();
    }

    /**
     * std singleton method gets the single instance of this class
     */
    static MainMenu getInstance() {
        MainMenu panel = Context.getInstance().mainMenu;
        // A stored menu is reused, so the actions and the bar are built at most once while the
        // context keeps the reference.
        if(panel != null) return(panel);
        panel = new MainMenu();
        // The constructor already stored itself; this assignment keeps the context's reference
        // equal to the instance returned.
        Context.getInstance().mainMenu = panel;
        return(panel);
    }
}
