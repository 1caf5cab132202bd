/*
 * Joins a server from a favorites menu item, reading its itemData entry: elements 1 and 2, the
 * latter parsed as an int, go to joinServerWithSettings, so a non-numeric element 2 throws
 * NumberFormatException.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ServerMenuListener implements ActionListener
{
    final FavoritesMenuBuilder owner;

  public void actionPerformed(ActionEvent avt)
  {
    JMenuItem mi = (JMenuItem) avt.getSource();
    Object[] data = (Object[]) owner.itemData.get(mi);
    String mn = (String) data[0];
    ToolbarManager.joinServerWithSettings((String) data[1],
                                              Integer.parseInt((String) data[2]), true);
  }

    ServerMenuListener(FavoritesMenuBuilder owner)
    {
        this.owner = owner;
    }
}
