package com.ralrabex.objirc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
clean up our internals when the window closes
*/
final class ClosedWindowListener
implements PropertyChangeListener
{
    /**
     * Acts only when the "closed" property becomes true; other property changes, or a reopen, are
     * ignored.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!evt.getPropertyName().equals("closed"))
            return;

        if (!((Boolean)evt.getNewValue()).booleanValue())
            return;

        //--let the table know we have disappeared
        Context.getInstance().userInfoPanels.remove(owner.key);

        //--remove the message listener
        Context.instance.controller.removeIRCMessageListener(owner.messageListener);
        // Cleared so later cleanup does not remove the same listener a second time.
        owner.messageListener = null;

        //--detach our listeners so they can be collected
        ((JComponent)evt.getSource()).removePropertyChangeListener(this);
        ((JComponent)evt.getSource()).removePropertyChangeListener(Context.instance.messageArea.statusHandler);
    }
    final UserInfoPanel owner;
    ClosedWindowListener(UserInfoPanel owner)
    {
        this.owner = owner;
    }
}
