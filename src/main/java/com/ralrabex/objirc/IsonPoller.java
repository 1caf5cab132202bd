/*
 * Asks the server which watched nicks are online by sending ISON commands from a timer with an
 * 80-second delay. Each tick does nothing while the reply listener is already registered, when no
 * nicks are watched or when the connection is down. Otherwise it sends the nicks in batches and
 * then registers the owner's message listener once.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
poll the ISON command so we know who is online
*/
final class IsonPoller
implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        // listening is set below after a query is sent, and while it stays true no new query goes
        // out.
        if (owner.listening)
            return;

        //--is it even worth asking?  we have no friends
        if (owner.nicks.size() < 1)
            return;

        if (!Context.instance.controller.isConnected())
            return;

        isonBuffer.setLength(0);
        for (int i = owner.nicks.size() - 1; i > -1; i--)
        {
            String nickname = (String)owner.nicks.elementAt(i);
            // A batch holds at most 495 characters of names. For example, a 490-character buffer
            // and an 8-character nick give 499, so the earlier names are sent first and the nick
            // starts a new batch.
            if (isonBuffer.length() + 1 + nickname.length() > 495)
            {
                Context.instance.controller.getSender().sendMsg("ISON"+isonBuffer.toString());
                isonBuffer.setLength(0);
            }
            isonBuffer.append(" ").append(nickname);
        }
        if (isonBuffer.length() > 0)
            Context.instance.controller.getSender().sendMsg("ISON"+isonBuffer.toString());

        if (!owner.listening)
        {
            Context.instance.controller.addIRCMessageListener(owner.messageListener);
            owner.listening = true;
        }

        return;
    }
    final NickWatcher owner;
    Timer pollTimer;
    StringBuffer isonBuffer;
    IsonPoller(NickWatcher owner)
    {
        this.owner = owner;
        isonBuffer = new StringBuffer();
        // The delay is in milliseconds; the timer is not started here.
        pollTimer = new Timer(80000,this);
    }
}
