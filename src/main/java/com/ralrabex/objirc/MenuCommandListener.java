/*
 * Runs the command stored for a favorites menu item when it is chosen. The item's data array comes
 * from the owner's itemData map, with index 1 holding the argument string and index 3 the item
 * text. The shared reserved map is refilled with the toolbar's current room and nick before
 * processInput runs.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class MenuCommandListener
implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
        JMenuItem item = (JMenuItem)evt.getSource();
        Object[] data = (Object[])owner.itemData.get(item);

        String menuType = (String)data[0];
        String itemText = (String)data[3];
        String argString = (String)data[1];

        //--process any literal commands
        CommandHandler.instance.reserved.clear();
        CommandHandler.instance.reserved.put("room", ToolbarManager.getInstance().roomMenuAction.room);
        CommandHandler.instance.reserved.put("nick", ToolbarManager.getInstance().chatAction.user);

        CommandHandler.instance.processInput(
                CommandHandler.instance.reserved,
                item.getText(),
                argString, itemText);
    }
    final FavoritesMenuBuilder owner;
    MenuCommandListener(FavoritesMenuBuilder owner)
    {
        this.owner = owner;
    }
}
