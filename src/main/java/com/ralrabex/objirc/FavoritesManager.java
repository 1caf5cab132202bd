/*
 * Keeps chat favorites as small text files under a "Favorites" folder in the user's home
 * directory. The add methods each write one file for a user, room, server or command favorite
 * through writeFavoriteFile. The populate methods fill Swing menus from that folder tree using one
 * FavoritesMenuBuilder per category, created on first use and kept afterwards. readFavoriteFile
 * turns a file back into a type, name, port and text array, and loadStartupFavorites walks the
 * Startup subfolder to sort those entries into vectors the caller supplies. One shared instance is
 * created lazily, while the parsing helpers are static and reuse static buffers.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.FileSystemModel;
import com.ralrabex.util.Alias;
import com.ralrabex.util.Debug;
import com.ralrabex.util.ObjectVector;
import com.ralrabex.util.StringVector;
import com.ralrabex.util.Util;
import com.ralrabex.util.ZipClassLoader;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

final class FavoritesManager {
    /**
     * Parse cursor passed to the Alias helpers; it is reset to 0 before every line is parsed and
     * is shared by every static parsing call.
     */
    static int[] parseIndex = new int[1];
    /**
     * Result of readFavoriteFile for any rejected or unreadable file, so callers test for a length
     * of 0 rather than for null.
     */
    static String[] emptyArray = new String[0];
    static FavoritesManager instance;
    /**
     * Builder for the whole Favorites folder, used by populateMenu and refreshMenu; the three
     * below cover the Command, Room and User subfolders.
     */
    FavoritesMenuBuilder menuTree;
    FavoritesMenuBuilder commandTree;
    FavoritesMenuBuilder roomTree;
    FavoritesMenuBuilder userTree;

    static final int LEVEL_4 = 4;
    static final int LEVEL_3 = 3;
    static final int LEVEL_2 = 2;
    static final int LEVEL_1 = 1;
    static final int LEVEL_0 = 0;
    static StringBuffer scratch = new StringBuffer(512);

    /**
     * Suffix that every favorite file needs; files without it are skipped both when reading and
     * when collecting.
     */
    static final String FAVORITE_EXTENSION = ".fav.txt";

    static final String COMMANDS_TYPE = "commands";
    static final String SERVER_TYPE = "server";
    static final String ROOM_TYPE = "room";
    static final String USER_TYPE = "user";
    static final String PORT_KEY = "port";
    static final String SERVER_KEY = "server";
    static final String NAME_KEY = "name";
    static final String TYPE_KEY = "type";

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    static FavoritesManager getInstance()  {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    /**
     * Writes "type=", "name=", an optional extra key line and optional trailing text, in that
     * order. readFavoriteFile expects exactly this order. An I/O error is posted as an error
     * message.
     */
    private void writeFavoriteFile(String userSuppliedName,
                                   String type,
                                   String name,
                                   String extraName,
                                   String extraValue,
                                   String append)  {
        FileWriter writer = null;
        try {
            File userFav = new File(Context.instance.homeDir, "Favorites");
            // Creates the folder on the first save; a failure here is not checked and only
            // surfaces when the file is opened for writing.
            userFav.mkdirs();
            // Replaces '/', ':', '?' and '*' with '_' so the name can be used as a file name; for
            // example "a/b?c" is saved as "a_b_c.fav.txt".
            String fileNamePart = userSuppliedName.replace('/','_').replace(':','_').replace('?','_').replace('*','_');
            String fileName = fileNamePart + FAVORITE_EXTENSION;
            File favFile = new File(userFav, fileName);
            // Any answer other than Yes leaves the existing file as it is and writes nothing.
            if (favFile.exists()) {
                if (Util.getInstance().showOptionDialog(Context.instance.frame,
                                                "Overwrite " + favFile.getPath() + '?',
                                                "Favorite Already Exists",
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.ERROR_MESSAGE,
                                                null, null, null) != JOptionPane.YES_OPTION) {
                    return;
                }
                favFile.delete();
            }
            writer = new FileWriter(favFile);
            writer.write(TYPE_KEY + '=' + type + '\n');
            writer.write(NAME_KEY + '=' + name + '\n');
            // The extra key line is written only when a value is given; server favorites use it
            // for the port.
            if (extraValue != null) {
                writer.write(extraName + '=' + extraValue + '\n');
            }
            // The trailing text is written as is, with no newline added; command favorites store
            // their command text here.
            if (append != null) {
                writer.write(append);
            }
        } catch (Exception e) {
            // Failures, including a failure to open the file, are posted as a message instead of
            // being thrown to the caller.
            Context.instance.controller.postMessage(Debug.getErrorDetail("Error while saving favorite", e), 5);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Removes children from the last one down to index skip, so the first skip entries stay in
     * place; for example a count of 7 with skip 3 removes indices 6, 5, 4 and 3. A JMenu keeps its
     * items in its popup, so their number comes from getMenuComponentCount.
     */
    private void removeComponents(JComponent component, int skip) {
        int count;
        if (component instanceof JMenu) {
            count = ((JMenu) component).getMenuComponentCount();
        } else {
            count = component.getComponentCount();
        }
        for (int i = count - 1; i >= skip; i--) {
            component.remove(i);
        }
    }

    /**
     * The first call creates the builder for Favorites/Command and fills the component without
     * clearing it; later calls first strip the entries from skip onward and then repopulate from
     * the builder's root.
     */
    void populateCommands(JComponent component, int skip) {
        if (commandTree == null) {
            commandTree = new FavoritesMenuBuilder(true, Context.instance.homeDir.getPath() + File.separator + "Favorites" + File.separator + "Command");
        } else {
            removeComponents(component, skip);
        }

        Object root = commandTree.fileModel.getRoot();
        commandTree.populate(component, root);
    }

    /**
     * Works like populateCommands, but over the Favorites/User folder.
     */
    void populateUsers(JComponent component, int skip) {
        if (userTree == null) {
            userTree = new FavoritesMenuBuilder(true, Context.instance.homeDir.getPath() + File.separator + "Favorites" + File.separator + "User");
        } else {
            removeComponents(component, skip);
        }

        Object root = userTree.fileModel.getRoot();
        userTree.populate(component, root);
    }

    void addUserFavorite(String user) {
        writeFavoriteFile(user, USER_TYPE, user, null, null, null);
    }

    /**
     * Passes the online names to the main menu builder; does nothing until populateMenu has
     * created that builder.
     */
    void refreshMenu(String[] onlineNames) {
        if (menuTree != null) {
            menuTree.markOnline(onlineNames);
        }
    }

    /**
     * Stores the port as decimal text under the "port" key, on the line after the name.
     */
    void addServerFavorite(String server, int port) {
        writeFavoriteFile(server, SERVER_TYPE, server, PORT_KEY, Integer.toString(port), null);
    }

    /**
     * Parses a favorite file into {type, name, port, commandText}. It returns the empty array when
     * the suffix is wrong, when a required line is missing or has an empty value, or on any
     * exception. Type and name are lower-cased; the port is set only for servers and the text only
     * for commands.
     */
    static Object[] readFavoriteFile(File file) {
        if (!file.getName().endsWith(FAVORITE_EXTENSION)) {
            return emptyArray;
        }
        String type = null;
        String name = null;
        String port = null;
        String append = null;
        InputStreamReader reader = null;
        try {
            reader = new FileReader(file);
            // Reads the whole file into a char array; offset holds the read position across the
            // readLine and remainder calls that follow.
            char[] bytes = ZipClassLoader.readInputStreamReader(reader, -1);
            int[] offset = new int[1];

            String line = Alias.readLine(bytes, offset);
            if (line == null) {
                return emptyArray;
            }
            char[] buffer = Alias.convertToCharArray(line);
            parseIndex[0] = 0;
            String[] nameValue = Alias.nameValuePair(buffer, parseIndex);
            // The first line must be a non-empty "type=" pair, or the file is rejected.
            if (TYPE_KEY.equals(nameValue[0])) {
                if (nameValue[1] == null || nameValue[1].length() == 0) {
                    return emptyArray;
                }
                type = nameValue[1].toLowerCase();
            } else {
                return emptyArray;
            }
            line = Alias.readLine(bytes, offset);
            if (line == null) {
                return emptyArray;
            }
            buffer = Alias.convertToCharArray(line);
            parseIndex[0] = 0;
            nameValue = Alias.nameValuePair(buffer, parseIndex);
            if (NAME_KEY.equals(nameValue[0])) {
                // Only command favorites may have an empty name; a null value becomes "".
                if (!"commands".equals(type)) {
                    if (nameValue[1] == null || nameValue[1].length() == 0) {
                        return emptyArray;
                    }
                }
                name = nameValue[1] == null ? "" : nameValue[1].toLowerCase();
            } else {
                return emptyArray;
            }

            // Server favorites need a third line holding a non-empty "port=" pair.
            if (SERVER_TYPE.equals(type)) {
                line = Alias.readLine(bytes, offset);
                if (line == null) {
                    return emptyArray;
                }
                buffer = Alias.convertToCharArray(line);
                parseIndex[0] = 0;
                nameValue = Alias.nameValuePair(buffer, parseIndex);
                if (PORT_KEY.equals(nameValue[0])) {
                    if (nameValue[1] == null || nameValue[1].length() == 0) {
                            return emptyArray;
                    }
                    port = nameValue[1].toLowerCase();
                } else {
                    return emptyArray;
                }
            }
            // For commands, a name that contains a space is cut down to the word Alias.spWord
            // reads from its start. Everything after the name line becomes the command text, which
            // must not be empty.
            if ("commands".equals(type)) {
                if (name != null && (name.length() > 0) &&
                        name.indexOf(' ') > -1) {
                    buffer = Alias.convertToCharArray(name);
                    parseIndex[0] = 0;
                    name = Alias.spWord(buffer, parseIndex);
                }
                append = Alias.remainder(bytes, offset);
                if (append == null || append.length() == 0) {
                    return emptyArray;
                }
            }

        } catch (ParseException pex) {
            return emptyArray;
        } catch (Exception ex) {
            return emptyArray;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {}
            }
        }
        if (type != null && name != null) {
            return new Object[] {type.toLowerCase(), name, port, append};
        }
        return emptyArray;
    }

    /**
     * Depth-first walk from curNode, visiting children in model order. Leaf files with the suffix
     * are parsed: user names go into names, room names into rooms, and whole command entries into
     * commands. Server entries and unparsable files are dropped, and subfolders are searched
     * recursively.
     */
    private static void collectFavorites(FileSystemModel model,
                                        StringVector names,
                                        StringVector rooms,
                                        ObjectVector commands,
                                        Object curNode) {
        scratch.setLength(0);
        int count = model.getChildCount(curNode);
        Object[] curChildren = model.getChildren(curNode);

        for (int childIndex = 0; childIndex < count; childIndex++) {
            Object curChild = curChildren[childIndex];
            if (model.isLeaf(curChild)) {
                File file = (File) curChild;
                if (!file.getName().endsWith(FAVORITE_EXTENSION)) {
                    continue;
                }
                Object[] entry = readFavoriteFile(file);
                if (entry.length != 0) {
                    String type = (String) entry[0];
                    String name = (String) entry[1];
                    if (type.equals(USER_TYPE)) {
                        names.addElement(name);
                    } else if (type.equals(ROOM_TYPE)) {
                        rooms.addElement(name);
                    } else if (type.equals(COMMANDS_TYPE)) {
                        commands.addElement(entry);
                    }
                }
            } else {
                collectFavorites(model, names, rooms, commands, curChild);
            }
        }
    }

    /**
     * The short command names the file and the long command is stored as the name; for example
     * ("j", "join", text) writes j.fav.txt containing type=commands, name=join and then the text.
     */
    void addCommandFavorite(String shortCommand, String longCommand, String commandText) {
        writeFavoriteFile(shortCommand, COMMANDS_TYPE, longCommand, null, null, commandText);
    }

    /**
     * Looks only at the top-level folders of Favorites. The first one named "Startup", in any
     * case, is walked recursively and the loop then stops; if there is none, the vectors are left
     * unchanged.
     */
    static void loadStartupFavorites(StringVector names, StringVector rooms, ObjectVector commands) {
        FileSystemModel fileModel = new FileSystemModel(Context.instance.homeDir.getPath() + File.separator + "Favorites");
        File root = (File) fileModel.getRoot();
        int count = fileModel.getChildCount(root);
        Object[] curChildren = fileModel.getChildren(root);
        for (int childIndex = 0; childIndex < count; childIndex++) {
            Object curChild = curChildren[childIndex];
            if (fileModel.isLeaf(curChild)) {
                continue;
            }
            File file = (File) curChild;
            if (file.getName().equalsIgnoreCase("Startup")) {
                collectFavorites(fileModel, names, rooms, commands, curChild);
                break;
            }
        }
    }

    void populateRooms(JComponent menu, int skip) {
        if (roomTree == null) {
            roomTree = new FavoritesMenuBuilder(true, Context.instance.homeDir.getPath() + File.separator + "Favorites" + File.separator + "Room");
        } else {
            removeComponents(menu, skip);
        }

        Object root = roomTree.fileModel.getRoot();
        roomTree.populate(menu, root);
    }

    /**
     * Opens a file dialog in the Favorites folder on a new Frame; the file the user selects is not
     * read.
     */
    void openFavoritesFolder() {
        FileDialog dialog = new FileDialog(new Frame(), "Use drag and drop to put your favorites somewhere handy");
        dialog.setDirectory(Context.instance.homeDir.getPath() + File.separator + "Favorites");
        dialog.show();
    }

    /**
     * Unlike the category menus, this builder is created with false over the whole Favorites
     * folder, and it is filled through rebuild rather than populate.
     */
    void populateMenu(JMenu menu, int skip) {
        if (menuTree == null) {
            menuTree = new FavoritesMenuBuilder(false, Context.instance.homeDir.getPath() + File.separator + "Favorites");
        } else {
            removeComponents(menu, skip);
        }

        menuTree.rebuild(menu);
    }

    /**
     * The room name serves as both the file name and the stored name.
     */
    void addRoomFavorite(String name) {
        writeFavoriteFile(name, ROOM_TYPE, name, null, null, null);
    }

}
