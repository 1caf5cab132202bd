/*
 * A modal dialog for picking or editing an IRC server entry before connecting. Entries live in a
 * table keyed by network name, each holding server and port strings. loadServers reads that table
 * from option j into a sorted, editable combo box and reselects the last network used.
 * saveOrDeleteServer either stores the typed server and port under the current name, adding a new
 * name to the top of the box, or removes the current entry, and writes option j back. getInstance
 * keeps a single dialog in the context and shows it again on later calls.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.images.Images;
import com.ralrabex.util.Sorting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
   Dialog for choosing and editing the IRC server to connect to
*/
final class ServerConnectDialog
extends
    javax.swing.JPanel
{
    static final Dimension defaultSize = new Dimension(468, 60);
    static final Integer defaultPort = new Integer(6667);

    JDialog dialog;
    JComboBox serverBox;
    JTextField serverField, portField;
    JLabel serverLabel, portLabel, tipLabel, networkLabel;
    JButton deleteButton, newButton;

    //--server/port map
    Hashtable servers = new Hashtable();

    /**
     * When save is set and the name is non-empty, the entry is stored; otherwise, when force is
     * set, the current entry is deleted. With neither, nothing happens, for example save true on
     * an empty name with force false.
     */
    void saveOrDeleteServer(boolean save, boolean force)
    {
        int selection = serverBox.getSelectedIndex();
        String currentServer = (String)serverBox.getModel().getSelectedItem();

        Context context = Context.getInstance();

        //--save the server if one is named, otherwise delete it when asked
        if (save && currentServer != null && currentServer.length() > 0)
        {
                // Values are kept as the raw field text, server first and port second, so a port
                // that does not parse is stored as typed.
                String[] arg = new String[2];
                arg[0] = serverField.getText();
                arg[1] = portField.getText();
                Integer port = defaultPort;
                try { port = new Integer(portField.getText()); } catch (Exception e) {}

                // Only a name not yet in the table is added to the box, at the top and selected,
                // so saving an entry again does not duplicate it.
                boolean found = servers.containsKey(currentServer);
                servers.put(currentServer, arg);
                if (!found)
                {
                    serverBox.insertItemAt(currentServer, 0);
                    serverBox.setSelectedIndex(0);
                }

                //--save the updated server and last one used
                context.setOption("lastserver", currentServer, false);
                context.setOption("j", servers, true);
            }
            else if (force)
            {
                boolean saveList = false;

                // A selected item is removed, and Math.min(0, count - 1) selects the first
                // remaining one, or gives -1 to clear the selection when the box is now empty. A
                // typed name that was not selected from the list only clears the editor.
                if (selection >= 0)
                {
                    serverBox.removeItemAt(Math.max(selection, 0));
                    serverBox.setSelectedIndex(Math.min(0, serverBox.getItemCount() - 1));
                }
                else
                {
                    //--deselect an edited item
                    serverBox.getModel().setSelectedItem(null);
                }

                // Option j is written only when the name was actually in the table.
                if (servers.remove(currentServer) != null)
                    saveList = true;

                if (saveList)
                    context.setOption("j", servers, true);
            }
    }

    void loadServers()
    {
        this.servers = (Hashtable)Context.getInstance().getOption("j");

        Vector list = new Vector();
        // When option j is missing, an empty table is made so that later saves have somewhere to
        // store entries.
        if (servers != null)
        {
            Enumeration e = servers.keys();
            while (e.hasMoreElements())
                list.addElement(e.nextElement());
        }
        else
            servers = new Hashtable();

        // Names are sorted as strings before filling the box; for example, keys b, a, c appear as
        // a, b, c.
        Sorting.sort(list, Sorting.getInstance().getComparer(String.class));
        serverBox = new JComboBox(list);
        //--start with no selection, so selecting the last server does not save the empty fields into the first entry
        serverBox.setSelectedIndex(-1);
        serverBox.setEditable(true);
        serverBox.setMaximumRowCount(5);
        // The listener is attached after the -1 selection, so only the last-server selection below
        // reaches it.
        serverBox.addItemListener(new ProfileItemListener(this));

        Context context = Context.getInstance();
        if (serverBox.getItemCount() > 0)
        {
            String last = (String)context.getOption("lastserver");
            // With no lastserver option, the box stays unselected.
            if (last == null)
                return;

            serverBox.setSelectedItem(last);
        }
    }

    /**
     * Later calls show the existing dialog again instead of building another. Because the dialog
     * is modal, both paths return only after the user closes it.
     */
    static ServerConnectDialog getInstance()
    {
        Context c = Context.getInstance();
        ServerConnectDialog inst = c.connectDialog;
        if (inst != null)
        {
            inst.dialog.setVisible(true);
            return inst;
        }
        inst = new ServerConnectDialog();
        c.connectDialog = inst;

        return inst;
    }

    private ServerConnectDialog()
    {
        Context context = Context.getInstance();

        networkLabel = new JLabel("Network");
        serverField = new JTextField(15);
        serverLabel = new JLabel("Server", SwingConstants.RIGHT);
        portLabel = new JLabel("Port", SwingConstants.RIGHT);
        portField = new JTextField(5);
        deleteButton = new JButton("Delete", Images.instance.iUnplug);
        newButton = new JButton("New", Images.instance.iNewPlug);

        newButton.addActionListener(new NewButtonListener(this));
        deleteButton.addActionListener(new DeleteButtonListener(this));
        deleteButton.setMnemonic('D');
        newButton.setMnemonic('N');
        // loadServers must run before the mnemonics and the grid below, because it creates
        // serverBox.
        loadServers();

        ArrayLayout.setMnemonic(serverField, serverLabel, 'S');
        ArrayLayout.setMnemonic(serverBox, networkLabel, 'e');
        ArrayLayout.setMnemonic(portField, portLabel, 'P');

        JLabel help = new JLabel("Tip: check in the Favorites menu to see if the server is already listed.", Images.instance.iBulb, SwingConstants.RIGHT);

        Component[][] comps = new Component[][] {
            {networkLabel, serverBox, newButton},
            {serverLabel, serverField, deleteButton},
            {portLabel, portField, portField},
            {help, help, help}
        };

        JPanel panel = new JPanel();
        new ArrayLayout(panel).add(comps, null, null);

        dialog = new JDialog(context.frame, true);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        add(new DialogButtonPanel(new ConnectAction(this),dialog), BorderLayout.SOUTH);

        //--show dialog
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setTitle("Connect to an IRC server");
        dialog.pack();
        ArrayLayout.centerComponent(dialog, Context.instance.frame);
        // The dialog is modal, so the constructor, and with it the first getInstance call, blocks
        // here until the dialog closes; c.connectDialog is set only after that.
        dialog.show();
    }
}
