/*
 * Button action that sends one CTCP request, fixed at construction, to the user of a
 * UserInfoPanel; the target is the panel's displayName read at click time, so it follows nick
 * changes.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class CtcpRequestAction extends ObjexcelAbstractAction
{
  final UserInfoPanel chat;
  String command;
  public void performAction(ActionEvent event)
  {
    Context.instance.controller.getSender().sendCtcp(false,chat.displayName, command);
  }

  CtcpRequestAction(UserInfoPanel chat, String command)
  {
    super("", Images.instance.iKick, "Request information from user");
    this.chat= chat;
    this.command = command;
  }

    public boolean   isEnabled()
    {
        return true;
    }
}
