/*
 * Builds Swing menus from a folder tree of favorite files. Each folder becomes a submenu that is
 * mapped to its folder in folderMenus and shares menuListener. Each ".fav.txt" file becomes an
 * item for joining a room, chatting with a user, running a command or connecting to a server.
 * Entry data goes into two tables: one keyed by menu item for the click listeners, and one keyed
 * by lowercased name for markOnline. While a folder is filled, user names are batched into ISON
 * queries to the server; in read-only mode only command favorites are shown.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.FileSystemModel;
import com.ralrabex.gui.JMenuPlus;
import com.ralrabex.images.Images;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

class FavoritesMenuBuilder {

	MenuCommandListener commandListener;

	ServerMenuListener serverListener;

	JoinActionListener joinListener;

	SelectChatListener userListener;

	PositionWindowListener popupListener;

	boolean readOnly;

	/**
	 * Maps a lowercased favorite name to its entry array; a later file with the same name replaces
	 * the earlier entry.
	 */
	private Hashtable itemsByName;

	MenuListener menuListener;

	Hashtable folderMenus;

	/**
	 * Maps a menu item to its entry array {type, name, url, initialCommand, menuItem}, which the
	 * click listeners read.
	 */
	Hashtable itemData = new Hashtable(100);

	FileSystemModel fileModel;

	void rebuild(final JMenu menu) {

		// All three tables are emptied before the refill from the root so stale entries don't
		// linger; the menu's existing items are not removed here.
		itemsByName.clear();
		itemData.clear();
		folderMenus.clear();
		populate(menu, fileModel.getRoot());
	}

	void markOnline(final String[] names) {
		// Walks the names from last to first. A name with no favorite entry is skipped; a match
		// gets the user icon, is enabled and gets a chat tooltip. The lookup ignores case because
		// the keys are lowercased.
		int p = names.length - 1;
		String name;
		while (p > -1) {
			name = (String) names[p];
			final Object[] entry = (Object[]) itemsByName.get(name.toLowerCase());
			if (entry == null)
				{ --p; continue; }
			final JMenuItem menuItem = (JMenuItem) entry[4];
			menuItem.setIcon(Images.instance.iUser);
			menuItem.setEnabled(true);
			menuItem.setToolTipText("Chat with " + name);
			--p;
		}
	}

	FavoritesMenuBuilder(final boolean readOnly, final String path) {
		super();
		this.folderMenus = new Hashtable(100);
		this.itemsByName = new Hashtable(100);
		this.popupListener = new PositionWindowListener(this);
		this.readOnly = readOnly;
		this.fileModel = new FileSystemModel(path);
		this.menuListener = new RecentFileMenuListener(this);
		this.userListener = new SelectChatListener(this);
		this.joinListener = new JoinActionListener(this);
		this.serverListener = new ServerMenuListener(this);
		this.commandListener = new MenuCommandListener(this);
	}

	void populate(final JComponent parent, final Object folderToPopulate) {

		// Read once so every item in this pass agrees on the connection state.
		final boolean connected = Context.instance.controller.isConnected();

		final int numChildren;
		Object[] children;

		// The shared ISON buffer is reset for each folder, so a call sends only the names from its
		// own folder.
		FavoritesManager.scratch.setLength(0);
		numChildren = fileModel.getChildCount(folderToPopulate);
		children = fileModel.getChildren(folderToPopulate);

		int i, count = 0;

		Object child;
		for (i = 0; i < numChildren; ++i) {

			child = children[i];

			if (fileModel.isLeaf(child)) {

				final File f = (File) child;
				final String rawName = f.getName();
				// Only files whose names end in ".fav.txt" count as favorites; the suffix is
				// stripped later for the label.
				if (!rawName.endsWith(".fav.txt"))
					continue;
				
				// The result is read in order as type, name, url and initial command; an empty
				// array means the file is skipped.
				final Object[] data = FavoritesManager.readFavoriteFile(f);
				if (data.length == 0)
					continue;
				
				final String item = (String) data[0];
				final String name = (String) data[1];
				final String url = (String) data[2];
				final String initialCommand = (String) data[3];

				final String gotoTip;
				final ActionListener gotoListener;
				final ImageIcon gotoImage;
				boolean enabled = true;

				if (item.equals("room")) {
					// Room, user and server favorites are left out in read-only mode.
					if (readOnly)
						continue;
					gotoImage = Images.instance.iHome;
					if (!connected) {
						enabled = false;
						gotoTip = "Disabled: not connected";
					} else {
						gotoTip = "Join " + name;
					}
					gotoListener = joinListener;
				} else if (item.equals("user")) {
					if (readOnly)
						continue;
					// User items start with the ban icon and a not-on-this-server tip until
					// markOnline gives them the user icon.
					gotoImage = Images.instance.iBan;
					if (!connected) {
						enabled = false;
						gotoTip = "Disabled: not connected";
					} else {
						gotoTip = name + " is not on this server";
					}
					gotoListener = userListener;

					// send the pending ISON query before it grows too long
					if (FavoritesManager.scratch.length() + 1 + name.length() > 495) {
						if (connected) {
							Context.instance.controller.getSender().sendMsg("ISON" + FavoritesManager.scratch.toString());
						}
						FavoritesManager.scratch.setLength(0);
					}

					if (connected) {
						// Names are buffered only while connected, each with a leading space, so
						// the text sent reads "ISON a b".
						FavoritesManager.scratch = FavoritesManager.scratch.append(" ").append(name);
					}
				} else if (item.equals("commands")) {
					gotoImage = Images.instance.iCommand;
					// Commands longer than 45 characters are cut to 45 plus "..." in the tooltip;
					// an empty or null name gives a run tip, otherwise an alias tip.
					final int length = initialCommand.length();
					final String prefix = length > 45 ? (initialCommand.substring(0,
							45) + "...") : initialCommand;
					gotoTip = (name == null || name.length() <= 0 ? "Run command: " : ("Load alias " + name + " as: ")) + prefix;
					gotoListener = commandListener;
				} else if (item.equals("server")) {
					if (readOnly)
						continue;
					gotoImage = Images.instance.iServer;
					gotoTip = "Connect to " + name;
					gotoListener = serverListener;
				} else {
					// An unknown type is skipped; later children and the final ISON flush follow.
					continue;
				}
				// An item whose icon field is null is left out of the menu.
				if (gotoImage == null) {
					continue;
				}

				// The label is the file name without its suffix, e.g. "home.fav.txt" gives "home".
				final JMenuItem menuItem = new JMenuItem(rawName.substring(0, rawName.length() - ".fav.txt".length()),
						gotoImage);
				menuItem.setToolTipText(gotoTip);
				menuItem.setIcon(gotoImage);

				menuItem.addActionListener(gotoListener);

				if (!enabled)
					menuItem.setEnabled(false);

				final Object[] entry = { item, name, url, initialCommand, menuItem };

				// An entry without a name can still be clicked through itemData, but markOnline
				// cannot find it.
				if (name != null)
					itemsByName.put(name.toLowerCase(), entry);
				itemData.put(menuItem, entry);
				parent.add(menuItem);
				++count;
			} else {

				final JMenuPlus menu = new JMenuPlus(((File) child).getName());
				menu.setIcon(Images.instance.iFolder);
				parent.add(menu);
				folderMenus.put(menu, child);
				menu.addMenuListener(menuListener);
				++count;
			}

		}

		// Sends the names still buffered at the end of the folder.
		if (connected && FavoritesManager.scratch.length() > 0) {
			Context.instance.controller.getSender().sendMsg("ISON" + FavoritesManager.scratch.toString());
		}

		if (count != 0)
			return;

		// only show the placeholder when the parent has no items at all
		final int n = parent instanceof JMenu ? ((JMenu) parent).getMenuComponentCount() : parent.getComponentCount();
		if (n != 0)
			return;

		final JMenuItem jmi = new JMenuItem("(Empty)");
		jmi.setEnabled(false);
		parent.add(jmi);

	}
}
