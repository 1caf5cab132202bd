/*
 * Builds the modal Options dialog, and keeps one cached instance in Context.optionsPanel. The
 * constructor creates every widget and fills it from Context options read by short keys. It then
 * builds the User, Options, Room Panel and Connection tabs from the create*Panel methods and wraps
 * the panel in a JDialog with a DialogButtonPanel that holds an ApplyOptionsAction for this panel.
 * The checkbox listeners are given this panel, and the set*Enabled methods switch the matching
 * label and fields on or off together. showDialog reloads the nickname each time before showing
 * the dialog.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.ObjexcelFileChooser;
import com.ralrabex.images.Images;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

final class OptionsPanel extends JPanel {
  /**
   * The cached panel is reused only if its dialog's parent is the frame passed in; any other
   * parent builds a new panel, which replaces the cache. Both paths reload the nickname and
   * request focus before calling show().
   */
  static OptionsPanel showDialog(JFrame parentFrame) {
    Context context = Context.getInstance();
    OptionsPanel t = context.optionsPanel;

    if (t != null && t.dialog.getParent() == parentFrame) {
      t.loadNickname();
      t.nicknameField.requestFocus();
      // The dialog is modal, so show() blocks until the dialog is closed, and the panel is
      // returned only after that.
      t.dialog.show();

      return t;
    }

    t = new OptionsPanel(parentFrame);
    context.optionsPanel = t;
    t.loadNickname();
    t.nicknameField.requestFocus();
    t.dialog.show();
    return t;
  }

  ObjexcelFileChooser downloadChooser;
  JLabel altNicknameLabel = new JLabel("Alternative nickname"),
          passwordLabel,
          nicknameLabel,
          realNameLabel,
          browserLabel,
          downloadDirLabel,
          nameLabel,
          localHostLabel;
  JCheckBox invisibleCheckBox,
          serverNoticesCheckBox,
          multiHomeCheckBox,
          tickerCheckBox,
          adBannerCheckBox;
  JCheckBox autoAcceptCheckBox,
          useIdentCheckBox;
  JTextField nicknameField,
          altNicknameField,
          passwordField,
          realNameField,
          browserField,
          localHostField,
          identNameField;
  ProxyOptionsPanel connectionOptions;
  UserEventsPanel roomOptions;
  ChatFilterOptions serverFilters;
  JDialog dialog;
  /**
   * Hold the "am" and "an" option values as they were loaded when the panel was built.
   */
  boolean invisible,
          receiveNotices;
  /**
   * The last value that loadNickname read from the "nick" option.
   */
  String nickname;

  /**
   * Runs on every showDialog call, so an unapplied edit in the nickname field is overwritten by
   * the stored option.
   */
  void loadNickname() {
    nickname = (String) Context.instance.getOption("nick");

    nicknameField.setText(nickname);
  }

  /**
   * Keeps the label and the field in step: the field is both made read-only and disabled, or both
   * re-enabled.
   */
  void setLocalHostEnabled(boolean editable) {
    localHostLabel.setEnabled(editable);
    localHostField.setEditable(editable);
    localHostField.setEnabled(editable);
  }

  Component createPreferencesPanel() {

    // The casts expect both options to be Booleans; a missing option makes booleanValue throw a
    // NullPointerException.
    boolean registered = ((Boolean) Context.instance.getOption("PROPREGISTERED")).booleanValue();

    boolean watchStocks = ((Boolean) Context.instance.getOption("t")).booleanValue();
    tickerCheckBox.setSelected(watchStocks);
    tickerCheckBox.setToolTipText("Select whether you wish to see the news ticker");

    // When the user is registered, adLabel is null, so the cell beside the ad banner checkbox is
    // left empty; otherwise the cell shows a lock icon.
    JComponent adLabel = registered ? null : new JLabel(Images.instance.iLock);
    if (adLabel != null)
      adLabel.setToolTipText("Register Objirc Chat to enable this feature");

    JLabel spacer = new JLabel();
    spacer.setSize(new Dimension(300, 2));

    // Each row has two cells, and null leaves a cell empty. The server filter checkboxes come from
    // serverFilters, so that object must exist before this method runs.
    Component content[][] = {
            {
                    autoAcceptCheckBox, null
            },
            {
                    tickerCheckBox, null
            },
            {
                    adBannerCheckBox, adLabel
            },
            {
                    new JLabel("Server Panel Filters:"), null
            },
            {
                    serverFilters.roomsCheck, null
            },
            {
                    serverFilters.usersCheck, null
            },
            {
                    serverFilters.addinsCheck, null
            },
            {
                    downloadDirLabel, null
            },
            {
                    downloadChooser, null
            },
            {
                    browserLabel, null
            },
            {
                    browserField, null
            },
            {
                    spacer, spacer
            }
    };

    return ArrayLayout.createLayout(content, null, null, "Preferences");
  }

  /**
   * Each call adds another LocalHostToggleListener to multiHomeCheckBox; the constructor calls it
   * once.
   */
  Component createLocalHostPanel() {
    Component content[][] = {
            {
                    null, multiHomeCheckBox
            },
            {
                    localHostLabel, localHostField
            }
    };

    multiHomeCheckBox.setToolTipText(
            "Set this option if your computer has more than one IP address (is multi homed)");
    localHostField.setToolTipText("Enter your host name or IP address");

    multiHomeCheckBox.addActionListener(new LocalHostToggleListener(this));

    return ArrayLayout.createLayout(content, null, null, "Local Host");

  }

  /**
   * Switches the host and port label and fields of the proxy panel. The constructor calls it with
   * the stored "o" value so the fields match the SOCKS checkbox.
   */
  void setConnectionEnabled(boolean value) {
    connectionOptions.hostField.setEditable(value);
    connectionOptions.hostField.setEnabled(value);
    connectionOptions.portField.setEditable(value);
    connectionOptions.portField.setEnabled(value);
    connectionOptions.hostLabel.setEnabled(value);
    connectionOptions.portLabel.setEnabled(value);
  }

  /**
   * Switches the ident name field and its label together; the constructor drives it from the "r"
   * option.
   */
  void setIdentEnabled(boolean b) {
    identNameField.setEditable(b);
    identNameField.setEnabled(b);
    nameLabel.setEnabled(b);
  }

  Component createLoginPanel() {
    boolean registered = ((Boolean) Context.instance.getOption("PROPREGISTERED")).booleanValue();
    // As in the preferences panel, the lock icon appears only for unregistered users, here in the
    // third cell of the nickname row.
    JComponent nickLock = registered ? null : new JLabel(Images.instance.iLock);
    if (nickLock != null)
      nickLock.setToolTipText("Register Objirc Chat to enable this feature");

    // The grid has three columns. Every row except the nickname row repeats a widget across its
    // later cells instead of leaving them null.
    Component content[][] = {
            {
                    nicknameLabel, nicknameField, nickLock
            },
            {
                    altNicknameLabel, altNicknameField, altNicknameField
            },
            {
                    passwordLabel, passwordField, passwordField
            },
            {
                    realNameLabel, realNameField, realNameField
            },
            {
                    invisibleCheckBox, invisibleCheckBox, invisibleCheckBox
            },
            {
                    serverNoticesCheckBox, serverNoticesCheckBox,
                    serverNoticesCheckBox
            }
    };

    return ArrayLayout.createLayout(content, null, null, "Login");
  }

  /**
   * The order of steps matters. Every widget and sub-panel (connectionOptions, roomOptions,
   * serverFilters) is created before the create*Panel methods read them, and before
   * setConnectionEnabled touches the proxy fields.
   */
  private OptionsPanel(JFrame parentFrame) {
    invisibleCheckBox = new JCheckBox("Invisible mode");
    serverNoticesCheckBox = new JCheckBox("Receive server notices");
    multiHomeCheckBox = new JCheckBox("Specify the local host address");
    localHostField = new JTextField(15);
    localHostLabel = new JLabel("Local Host");
    nicknameField = new JTextField(15);
    altNicknameField = new JTextField(15);
    passwordField = new JPasswordField(15);
    passwordLabel = new JLabel("Password");
    connectionOptions = new ProxyOptionsPanel(this);
    tickerCheckBox = new JCheckBox("Show 7am.com news ticker");
    useIdentCheckBox = new JCheckBox("Use an identity server (IdentD)");
    identNameField = new JTextField(10);
    nameLabel = new JLabel("Name");
    roomOptions = new UserEventsPanel(this);
    serverFilters = new ChatFilterOptions(this);

    Context context = Context.getInstance();
    nicknameLabel = new JLabel("Nickname");
    realNameLabel = new JLabel("Real name (or other info)");
    // The real name is also set again from the same "al" option near the end of the constructor.
    realNameField = new JTextField((String) Context.instance
            .getOption("al"), 25);
    browserLabel = new JLabel("Browser:");
    browserField = new JTextField(20);
    JComponent background = new JLabel(Images.instance.iSidebar);
    autoAcceptCheckBox = new JCheckBox(
            "Automatically accept all files", ((Boolean) Context.instance
            .getOption("ai")).booleanValue());

    // Like the other casts, this expects the option to be present; a null value throws on
    // booleanValue.
    boolean banner = ((Boolean) context.getOption("h")).booleanValue();
    adBannerCheckBox = new JCheckBox("Show advertisement banner", banner);

    downloadDirLabel = new JLabel("Default download directory:");
    downloadChooser = new ObjexcelFileChooser((File) Context.instance.getOption("aj"), true,
                                                "Choose a Default Download Directory", true);

    browserField.setText((String) context.getOption("d"));
    altNicknameField.setText((String) Context.instance.getOption("nick2"));
    passwordField.setText((String) Context.instance.getOption("ao"));

    // The port is stored as an Integer and shown as text, so 6667 becomes "6667" in the port
    // field.
    Boolean socks = ((Boolean) Context.instance.getOption("o"));
    String host = ((String) Context.instance.getOption("p"));
    Integer port = ((Integer) Context.instance.getOption("q"));

    connectionOptions.socksCheckBox.setSelected(socks.booleanValue());
    setConnectionEnabled(socks.booleanValue());

    connectionOptions.hostField.setText(host);
    connectionOptions.portField.setText(port.toString());

    // The listener receives this panel, so it can call back into setConnectionEnabled.
    connectionOptions.socksCheckBox.addActionListener(new SocksToggleListener(this));

    ArrayLayout.setMnemonic(nicknameField, nicknameLabel, 'N');
    invisibleCheckBox.setMnemonic('I');
    serverNoticesCheckBox.setMnemonic('s');
    ArrayLayout.setMnemonic(realNameField, realNameLabel, 'M');
    ArrayLayout.setMnemonic(browserField, browserLabel, 'B');

    ArrayLayout.setMnemonic(passwordField, passwordLabel, 'P');
    ArrayLayout.setMnemonic(altNicknameField, altNicknameLabel, 'A');
    autoAcceptCheckBox.setMnemonic('f');
    ArrayLayout.setMnemonic(downloadChooser, downloadDirLabel, 'D');

    background.setBorder(BorderFactory.createEtchedBorder());
    // The browser path is set a second time from the same "d" option.
    browserField.setText((String) context.getOption("d"));

    // The sub-panels are built only now, after every field has been created and loaded;
    // dcFiltering is the identity server panel.
    Component proxyOptions = connectionOptions.buildPanel();
    Component userOptions = createLoginPanel();
    Component uiOptions = createPreferencesPanel();
    Component dcFiltering = createIdentityPanel();

    JTabbedPane tabbedPane = new JTabbedPane();

    JLabel filler = new JLabel("");
    Component vCols[] = {
            filler
    };
    // The login panel sits in the top left cell, with filler labels to its right and below.
    Component vRows[][] = {
            {
                    userOptions, filler
            },
            {
                    null, filler
            }
    };
    JPanel uTab = new JPanel();
    ArrayLayout al = new ArrayLayout(uTab);
    al.add(vRows, null, vCols, null);
    al.setWeightYValues(vCols, 1);
    // Tabs are added in the order User, Room Panel, Connection, and then Options is inserted at
    // index 1. The final order is User, Options, Room Panel, Connection.
    tabbedPane.addTab("User", Images.instance.iUser, uTab,
                      "Change information about you");

    tabbedPane.addTab("Room Panel", Images.instance.iHome,
                      roomOptions.panel, "Change what messages appear in IRC rooms");

    JLabel filler2 = new JLabel("");
    Component cols2[] = {
            filler2
    };

    // The Connection tab stacks the proxy, identity server and local host panels, with filler2 in
    // the last row.
    Component rows2[][] = {
            {
                    proxyOptions, null
            },
            {
                    dcFiltering, null
            },
            {
                    createLocalHostPanel(), null
            },
            {
                    filler2, filler2
            }
    };

    JPanel serverPanel = new JPanel();
    ArrayLayout rJustify = new ArrayLayout(serverPanel);
    rJustify.add(rows2, null, null);
    rJustify.setWeightYValues(cols2, 1);
    rJustify.setWeightXValues(cols2, 1);

    tabbedPane.addTab("Connection", Images.instance.iComputer,
                      serverPanel, "Change IRC server connection options");

    JLabel filler3 = new JLabel("");
    Component gCols[] = {
            filler3
    };
    Component gRows[][] = {
            {
                    uiOptions, filler3
            },
            {
                    null, filler3
            }
    };
    JPanel gTab = new JPanel();
    new ArrayLayout(gTab).add(gRows, null, gCols, null);
    tabbedPane.insertTab("Options", Images.instance.iHammer, gTab, "Change various Objirc Chat options",
                         1);

    // One row puts the etched sidebar image to the left of the tabbed pane.
    Component rows[][] = {
            {
                    background, tabbedPane
            }
    };

    ArrayLayout.applyContainerStyles(this);
    add(ArrayLayout.createLayout(rows, null, null, null),
        BorderLayout.CENTER);

    // Unlike the earlier casts, these reads treat a missing "r" option as false. A name from "s"
    // is filled in only when it is non-empty, so otherwise the field stays blank.
    Boolean htemSetting = (Boolean) Context.instance.getOption("r");
    boolean htemIsOn = htemSetting != null && htemSetting.booleanValue();
    useIdentCheckBox.setSelected(htemIsOn);
    setIdentEnabled(htemIsOn);

    String htemName = (String) Context.instance.getOption("s");
    if (htemName != null && htemName.length() != 0)
      identNameField.setText(htemName);

    // A missing "v" option counts as not multi-homed, and a missing "u" option leaves the local
    // host field empty.
    Boolean multiHomedSetting = (Boolean) Context.instance.getOption("v");
    boolean isMultiHomed = multiHomedSetting != null && multiHomedSetting.booleanValue();
    multiHomeCheckBox.setSelected(isMultiHomed);
    setLocalHostEnabled(isMultiHomed);

    String localHostName = (String) Context.instance.getOption("u");
    if (localHostName != null) localHostField.setText(localHostName);

    // A null parent frame gives a dialog with no owner frame; both branches create a modal dialog
    // titled "Options".
    if (parentFrame == null) {
      dialog = new JDialog((Frame) null, "Options", true);
    } else {
      dialog = new JDialog(parentFrame, "Options", true);
    }

    dialog.getContentPane().add(this, BorderLayout.CENTER);
    // The button panel goes into the south region of this panel, below the content added to the
    // center.
    add(new DialogButtonPanel(new ApplyOptionsAction(this), dialog),
        BorderLayout.SOUTH);

    // pack runs after all content and buttons are added, so the size fits them. The dialog is then
    // fixed in size and centered.
    dialog.pack();
    dialog.setResizable(false);
    ArrayLayout.centerComponentOnScreen(dialog);

    // The nickname tooltip is overwritten below, depending on the registration state.
    nicknameField.setToolTipText("Choose (or change) your IRC nickname here");
    realNameField.setToolTipText("Any information you wish to disclose to other IRC users");
    browserField.setToolTipText("Type the file path to your web browser");

    autoAcceptCheckBox.setToolTipText("Download files anyone offers you without prompting");
    invisibleCheckBox
            .setToolTipText("Make yourself invisible to anybody that does not know your nickname");
    serverNoticesCheckBox.setToolTipText("Lets you receive server notices");

    passwordField
            .setToolTipText("Leave this field blank unless you know your server requires a password.  Most don't");
    altNicknameField.setToolTipText("Objirc Chat will automatically try this nick if someone has already taken your preferred nick");

    // Registration gates two controls. When the user is unregistered, the ad banner checkbox and
    // the nickname field are disabled and their tooltips explain why; when registered, both are
    // enabled with normal tooltips.
    boolean reg = ((Boolean) Context.instance.getOption("PROPREGISTERED"));
    adBannerCheckBox.setEnabled(reg);
    if (!reg)
      adBannerCheckBox.setToolTipText("Disabled: you can turn off ads after you register Objirc Chat");
    else
      adBannerCheckBox.setToolTipText("Select whether you wish to view the ad banner");

    nicknameField.setEnabled(reg);
    if (!reg)
      nicknameField.setToolTipText("Disabled: You need to register before you can change your nickname");
    else
      nicknameField.setToolTipText("Set your preferred nickname");

    realNameField.setText((String) Context.instance.getOption("al"));
    // The loaded flags are stored in invisible and receiveNotices as well as in the checkboxes.
    invisible = ((Boolean) Context.instance.getOption("am")).booleanValue();
    invisibleCheckBox.setSelected(invisible);

    receiveNotices = ((Boolean) Context.instance.getOption("an")).booleanValue();
    serverNoticesCheckBox.setSelected(receiveNotices);
  }

  /**
   * The ident checkbox takes up the last two cells of the first row, and the name label and field
   * form the second row.
   */
  Component createIdentityPanel() {

    Component content[][] = {
            {
                    null, useIdentCheckBox, useIdentCheckBox
            },
            {
                    nameLabel, identNameField
            }
    };

    useIdentCheckBox
            .setToolTipText("Some IRC servers will not allow you to connect unless you run an Ident server");
    // The default name in the tooltip comes from the user.name system property, read at the moment
    // the panel is built.
    identNameField.setToolTipText("Enter the name you want to be identified by.  Otherwise the default is "
                                          + System.getProperty("user.name"));

    useIdentCheckBox.addActionListener(new IdentToggleListener(this));
    return ArrayLayout.createLayout(content, null, null, "Identity Server");
  }
}
