/*
 * Panel that lays out one button per given action in a FlowLayout; it keeps the owning
 * RegisterDialog, and createListener hands the panel to a new HideActionListener.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ActionButtonPanel extends JPanel
{
  final RegisterDialog owner;
  ActionListener createListener()
  {
      return new HideActionListener(this);
  }

  ActionButtonPanel(RegisterDialog owner, ObjexcelAbstractAction[] actions)
  {
      this.owner = owner;
    setLayout(new FlowLayout());
    for (int i = 0; i < actions.length; i++)
    {
      add(actions[i].createButton());
    }
  }
}
