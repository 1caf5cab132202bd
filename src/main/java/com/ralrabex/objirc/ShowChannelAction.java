/*
 * Menu action that brings the room list forward: it obtains the RoomListPanel instance, looks up
 * its tab index on the shared desktop and selects that tab; the constructor forwards label, icon,
 * tooltip, mnemonic and accelerator to the base action.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class ShowChannelAction extends ObjexcelAbstractAction
{
   final MainMenu channelMenu;
   public void performAction(ActionEvent event)
    {
        RoomListPanel panel = RoomListPanel.getInstance();
        int index = Context.instance.desktop.getComponentIndex(panel);
        Context.instance.desktop.setSelectedComponent(index, true);
    }
 ShowChannelAction(MainMenu channelMenu, String command, Icon iconResource, String toolTip, char mnemonic, KeyStroke accelerator)
  {
    super(command, iconResource, toolTip, mnemonic, accelerator);
    this.channelMenu = channelMenu;
  }
}
