/*
 * Mouse handler for the ActiveChatsList table. On a popup trigger or a double click it selects the
 * row under the pointer and passes that row's name to ToolbarManager as user or room text. A
 * double click then schedules chatListMenu with the row's desktop index, while a popup trigger
 * shows a user, room or command menu. All three mouse callbacks route to handlePopup, tagged 0 for
 * click, 1 for release and 2 for press.
 */
package com.ralrabex.objirc;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class RoomTableMouseListener extends MouseAdapter {

    public void mouseReleased(MouseEvent ev) {
        handlePopup(ev, 1);
    }

    void handlePopup(MouseEvent ev, int arg) {
        boolean popup = ev.isPopupTrigger();
        int clickCount = ev.getClickCount();
        // A popup trigger counts from any of the three events, but a double click counts only from
        // mouseClicked (arg 0), so one double click is not handled three times.
        if (!(popup || (clickCount == 2 && arg == 0)))
            return;
        Point mousePoint = ev.getPoint();
        int row = owner.table.rowAtPoint(mousePoint);
        if (-1 == row)
            return;
        Object[] data = (Object[]) (owner.rows.elementAt(row));
        owner.table.clearSelection();
        owner.table.setRowSelectionInterval(row, row);
        String name = (String) data[ActiveChatsList.COL_NAME];
        JComponent userObject = (JComponent) data[ActiveChatsList.COL_COMPONENT];
        ToolbarManager mananger = ToolbarManager.getInstance();
        if (userObject instanceof PrivateChatPanel) {
            mananger.setUserText(name);
        } else if (userObject instanceof ChatWindow) {
            mananger.setRoomText(name);
        }
        // Reaching this point without a popup trigger means a double click from mouseClicked; a
        // popup trigger that is also a double click takes the menu branch.
        if (!popup && clickCount == 2) {
            if (userObject instanceof ServerStatusPanel) {
                // server window
                return;
            }
            owner.chatListMenu.
                    index =
                    Context.instance.
                            desktop.
                            getComponentIndex(userObject);
            // chatListMenu runs later on the event thread, after index has been set.
            SwingUtilities.invokeLater(owner.chatListMenu);
        } else {
            if (userObject instanceof PrivateChatPanel) {
                FavoritesManager fm =
                        FavoritesManager.getInstance();
                fm.populateUsers(
                        mananger.userPopup,
                        ToolbarManager.userMenuIndex);
                int w = mananger.userPopup.getPreferredSize().width;
                mananger.
                        roomNameText =
                        ((PrivateChatPanel) userObject).nick;
                // Each menu is shown with its right edge at the pointer, because x is shifted left
                // by the menu's preferred width; for example, width 150 at x 400 places the menu
                // at 250.
                mananger.
                        userPopup.
                        show(owner.table,
                                -w + ev.getX(),
                                ev.getY());
            } else if (userObject instanceof ChatWindow) {
                int w = mananger.roomPopup.getPreferredSize().width;
                mananger.
                        roomNameText =
                        mananger.roomMenuAction.room;
                mananger.
                        roomPopup.
                        show(owner.table, -w + ev.getX(), ev.getY());
            } else {
                int w = mananger.commandPopup.getPreferredSize().width;
                mananger.roomNameText = null;
                mananger.commandPopup.
                        show(owner.table, -w + ev.getX(), ev.getY());
            }
        }
    }

    public void mousePressed(MouseEvent ev) {
        handlePopup(ev, 2);
    }

    public void mouseClicked(MouseEvent ev) {
        handlePopup(ev, 0);
    }

    RoomTableMouseListener(ActiveChatsList a) {
        this.owner = a;
    }

    final ActiveChatsList owner;
}
