/*
 * Opens a private chat from a favorites menu item: the clicked item looks up its Object[] in
 * owner.itemData, element 1 names the chat to open, and the desktop then selects that chat's tab.
 * Every item wired to this listener needs an itemData entry.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class SelectChatListener implements ActionListener
{
    final FavoritesMenuBuilder owner;

    public void actionPerformed(ActionEvent avt)
    {
        JMenuItem field = (JMenuItem) avt.getSource();
        Object[] data = (Object[]) owner.itemData.get(field);
        String mn = (String) data[0];
        String ircID = (String) data[1];
        PrivateChatPanel window = PrivateChatPanel.openChat(ircID,
                true);
        int index = Context.instance.desktop.getComponentIndex(window);
        Context.getInstance().desktop.setSelectedComponent(index, true);
    }

    SelectChatListener(FavoritesMenuBuilder owner)
    {
        this.owner = owner;
    }
}
