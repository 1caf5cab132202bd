/*
 * Listens to the DCC chat connection of one private chat panel, writing connection info, chat
 * lines and the end of the connection into its message panel and highlighting its tab when it is
 * not selected. Lines containing a CTCP delimiter are rewrapped as a PRIVMSG and fed to the IRC
 * parser, so the CTCP handlers registered there see them. On termination it unregisters itself and
 * clears the panel's DCC fields, which lets ChatEventAdapter accept a new chat offer.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.DCCEvent;
import com.ralrabex.irc.DCCEventListener;
import com.ralrabex.irc.IRCMessage;

class DccChatListener implements DCCEventListener {
    final PrivateChatPanel window;

    DccChatListener(PrivateChatPanel window) {
        super();
        this.window=window;
    }

    /**
     * Generic events and file progress are ignored for a chat connection.
     */
    public void onDCCEvent(DCCEvent e) throws Exception {
    }

    public void onDCCFileProgress(DCCEvent e, int bytes) throws Exception {
    }

    public void onDCCInfo(DCCEvent e, String info) throws Exception {
        ChatRegistry.instance.routeMsg(window.messagePanel,
                window,
                null,
                window.nick,
                info,
                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    public void onDCCMsg(DCCEvent e, String priv) throws Exception {
        // Character 1 is the CTCP delimiter; a line containing it is rewrapped instead of shown.
        if (priv.indexOf(1)>-1) { // CTCP, dispatch it off to CTCP handlers
            IRCMessage m=new IRCMessage(Context.instance.controller, 2000);
            // The line is built as if the peer had sent a PRIVMSG to our own nick over IRC, ending
            // in CRLF, so the parser dispatches it to CTCP handlers such as those in
            // ChatEventAdapter.
            m.rawMessage=':'+window.nick+" PRIVMSG "+
                            Context.instance.controller.getNick()+
                            " :"+priv+"\r\n";
            Context.instance.controller.getIRCParser().dispatchMessage(m.rawMessage, m);
            return;
        }
        // else treat it as a direct PRIVMSG
        ChatRegistry.instance.routePrivMsg(window.messagePanel,
                window,
                null,
                window.nick,
                priv);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    public void onDCCTerminated(DCCEvent e) throws Exception {
        ChatRegistry.instance.routeMsg(window.messagePanel,
                window,
                null,
                window.nick,
                "Connection with "+window.nick+" broken.",
                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
        // Unregistering through window.dccListener and then clearing both fields lets
        // ChatEventAdapter accept the next DCC chat offer for this panel.
        window.dccConnection.removeDCCEventListener(window.dccListener);
        window.dccConnection=null;
        window.dccListener=null;
    }

    public void onDCCStarted(DCCEvent e) throws Exception {
        int idx=Context.instance.desktop.getComponentIndex(window);
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }
}
