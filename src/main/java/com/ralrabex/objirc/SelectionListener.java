/*
 * Handles a desktop tab's "selected" property. It clears that tab's highlight, then sets the
 * toolbar's user or room text and keyboard focus according to the tab's type. After that it
 * invalidates the owner, the desktop and the active chats scroll pane, and queues the owner's
 * listener on the Swing event thread. When a content server exists and no updater thread is set,
 * the tab title is also passed to the server as "targetname".
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.MDIPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

// anonymous inner class created within ServerStatusPanel
final class SelectionListener implements PropertyChangeListener {
    final ServerStatusPanel owner;

    //PropertyChangeListener implementation

    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();

        // Other property names are ignored. The new value is not read, so a change of "selected"
        // to either true or false runs this block.
        if (property.equals("selected")) {
            JComponent comp = (JComponent) e.getSource();
            MDIPane pane = Context.instance.desktop;
            int index = pane.getComponentIndex(comp);
            pane.highlightComponent(index, false);
            String tabtitle = pane.getTitleAt(index);
            ToolbarManager tbmgr = ToolbarManager.getInstance();

            // roomNameText takes the tab title for user, private chat and chat window tabs. It is
            // set to null for server status, room list and console tabs. Any other tab type leaves
            // it unchanged.
            if (comp instanceof UserInfoPanel) {
                tbmgr.setUserText(tabtitle);
                tbmgr.roomNameText = tabtitle;
            }
            else if (comp instanceof PrivateChatPanel) {
                tbmgr.setUserText(tabtitle);
                tbmgr.roomNameText = tabtitle;
                ((PrivateChatPanel) comp).chatInput.inputField.requestFocus();
            } else if (comp instanceof ChatWindow) {
                tbmgr.setRoomText(tabtitle);
                ((ChatWindow) comp).inputPanel.inputField.requestFocus();
                tbmgr.roomNameText = tabtitle;
            } else if (comp instanceof ServerStatusPanel) {
                ((ServerStatusPanel) comp).inputPanel.inputField.requestFocus();
                tbmgr.roomNameText = null;
                ChatRegistry.instance.activeChats.refresh();
            } else if (comp instanceof RoomListPanel) {
                ((RoomListPanel) comp).keywordField.requestFocus();
                tbmgr.roomNameText = null;
            } else if (comp instanceof ConsoleTab) {
                ((ConsoleTab) comp).inputPanel.inputField.requestFocus();
                tbmgr.roomNameText = null;
            }

            owner.invalidate();
            pane.invalidate();
            ChatRegistry.instance.activeChats.scrollPane.invalidate();

            // The listener is queued to run after this handler returns, once the invalidations
            // above are in place.
            SwingUtilities.invokeLater(owner.listener);

            MainPanel main = MainPanel.getInstance();
            if (main.contentServer != null && main.updaterThread == null)
                main.contentServer.setProperty("targetname", tabtitle);
        }
    }

    SelectionListener(ServerStatusPanel owner) {
        this.owner = owner;
    }
}
