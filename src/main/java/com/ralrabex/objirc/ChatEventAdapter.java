/*
 * Receives IRC and CTCP events for one private chat panel and writes them into the panel's message
 * panel through ChatRegistry's route methods, picking plain, notice, action, private or emphasis
 * styling for each kind of event. After a displayed event, the panel's desktop tab is highlighted
 * unless it is already the selected tab. Incoming CTCP queries are shown only when the priv flag
 * is false, and an unrecognised one also gets an error reply. A nick change re-keys the panel in
 * Context.directChats and in the active chats list and moves actorInterest with it. A DCC chat
 * offer opens a DCCConnection whose events then go to a DccChatListener.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

import java.util.Hashtable;

/**
 * IRCMessageListener for handling events arriving from the IRC
 * server that are addressed to a private chat window.
 *
 */
class ChatEventAdapter extends IRCMessageAdapter {
    /**
     * Panel served by this adapter; the handlers below read its nick, key and messagePanel and
     * rewrite its nick, key, dccConnection and dccListener.
     */
    final PrivateChatPanel window;

    ChatEventAdapter(PrivateChatPanel window) {
        super();
        this.window=window;
        // actorInterest starts equal to the panel's key; onNick reassigns both together, so they
        // stay equal after a rename.
        actorInterest=window.key;
    }

    public void onNotice(IRCMessage m,
                            String sourceNick,
                            String sourceAll,
                            String notice) throws Exception {
        // A notice with no source nick is dropped; otherwise only notices from this panel's nick,
        // compared ignoring case, are shown.
        if (sourceNick==null)
            return;
        if (!window.nick.equalsIgnoreCase(sourceNick))
            return;

        ChatRegistry.instance.routeNotice(window.messagePanel,
                                            window,
                                            null, /* don't have channelname there is not one */
                                            "Notice from "+sourceNick,
                                            notice);
        // The tab index is looked up fresh on each event rather than cached; the highlight is set
        // only when the panel is not the selected tab, so the visible panel is never flagged.
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * CTCP REPLIES
     */
    public void onCTCPErrMsg(IRCMessage m,
                                boolean reply,
                                String sourceNick,
                                Hashtable ts,
                                String errmsg) throws Exception {
        // Only replies are shown (reply true); an error message that arrives as a query is ignored
        // here.
        if (!reply) // we only want to know about our replies
            return;
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP ErrMsg: "+
                                                    sourceNick+
                                                    "'s chat software did not understand "+
                                                        "the last command: '"+
                                                            errmsg+"')",
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * onNick() - handle other clients nick changes for private
     * message windows
     */
    public void onNick(IRCMessage m,
                        String oldNick,
                        String newNick,
                        int matches) throws Exception {
        // Only a nick change whose lower-case nick equals this panel's key concerns it; the key is
        // the lower-cased nick, as the re-keying below shows.
        if (!window.key.equals(m.lowerNick))
            return; // not this window

        int idx=Context.instance.desktop.getComponentIndex(window);
        Context.instance.desktop.setTitleAt(idx, newNick);

        // This runs before window.nick is reassigned, so the old name leads the line, e.g. "bob
        // changed their name to Robert".
        ChatRegistry.instance.routeMsg(
                window.messagePanel,
                window,
                null,
                window.nick,
                window.nick+" changed their name to "+newNick,
                1);

        idx=Context.instance.desktop.getComponentIndex(window);
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);

        // The panel is re-keyed in a fixed order: nick, then the directChats entry, then the
        // active chats row, and last key and actorInterest.
        window.nick=newNick;
        String key=newNick.toLowerCase();
        // Remove comes before put: on a case-only change such as Bob to bob, the old and new keys
        // are both "bob", and put after remove leaves the entry in place, whereas the reverse
        // order would delete it.
        Context.instance.directChats.remove(window.key);
        Context.instance.directChats.put(key, window);

        // update the list that holds activeChats
        ChatRegistry.instance.activeChats.setRowName(window, newNick);
        // key and actorInterest change last, so the remove above still finds the entry under the
        // old key.
        window.key=key;
        actorInterest=key;
    }

    public void onPrivMsg(IRCMessage m,
                            String sourceNick,
                            Hashtable ts,
                            String priv) throws Exception {
        // There is no sender check here; every private message this adapter receives is shown
        // under the sender's nick.
        ChatRegistry.instance.routePrivMsg(
                window.messagePanel,
                window,
                null,
                sourceNick,
                priv);

        int idx=Context.instance.desktop.getComponentIndex(window);
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * QUIT msg
     */
    public void onQuit(IRCMessage m, String sourceNick, String reason) throws Exception {
        // Only the quit of this panel's user is shown, with the reason wrapped in single quotes.
        if (!sourceNick.equalsIgnoreCase(window.nick))
            return;

        ChatRegistry.instance.routeAction(window.messagePanel,
                                            window,
                                            null,
                                            sourceNick,
                                            "left IRC: '"+reason+'\'');

        int idx=Context.instance.desktop.getComponentIndex(window);
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * ACTION
     */
    public void onCTCPAction(IRCMessage m,
                                boolean priv,
                                String sourceNick,
                                Hashtable ts,
                                String detail) throws Exception {
        // Actions are shown whether priv is true or false, unlike the CTCP queries below.
        ChatRegistry.instance.routeAction(window.messagePanel,
                                        window,
                                        null,
                                        sourceNick,
                                        detail);

        int idx=Context.instance.desktop.getComponentIndex(window);
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    public void onCTCPDCCChat(IRCMessage m,
                                boolean reply,
                                String sourceNick,
                                Hashtable ts,
                                long address,
                                int port) throws Exception {
        // A panel holds at most one DCC chat; an offer arriving while dccConnection is set is
        // ignored without any reply.
        if (window.dccConnection!=null) // already have a session
            return;
        // The connection is accepted using the controller, the offered address and port, the
        // panel's added value and the local host name.
        window.dccConnection=DCCConnection.acceptDCCChat(Context.instance.controller, address, port, window.added, Context.instance.getLocalHostName());
        // The listener is kept in window.dccListener as well as registered, because
        // DccChatListener.onDCCTerminated uses that field to unregister it and then clears both
        // fields, which lets a later offer past the check above.
        window.dccConnection.addDCCEventListener(window.dccListener=new DccChatListener(window));
    }

    /**
     * Version - CTCP request to service version
     */
    public void onCTCPVersion(IRCMessage m,
                                boolean priv,
                                String sourceNick,
                                Hashtable ts,
                                String requestDetail) throws Exception {
        // Only queries with priv false are shown; this handler sends no Version answer itself.
        if (priv)
            return; // we only want to know about their requests
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Version: "+
                                                    sourceNick+
                                                    " requested details about "+
                                                    "Objirc Chat",
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * CLIENTINFO  -- announce capabilities
     */
    public void onCTCPClientInfo(IRCMessage m,
                                    boolean priv,
                                    String sourceNick,
                                    Hashtable ts,
                                    String requestDetail) throws Exception {
        // Same rule as onCTCPVersion: priv true returns before anything is shown.
        if (priv)
            return; // we only care about their requests
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP ClientInfo: "+
                                                    sourceNick+
                                                    " requested what "+
                                                    "commands Objirc Chat "+
                                                    "supports",
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * UNRECOGNISED CTCP REQUESTS
     */
    public void onCTCPUnrecognisedTag(IRCMessage m,
                                        boolean priv,
                                        String sourceNick,
                                        Hashtable ts,
                                        String tag,
                                        String detail) throws Exception {
        // The error reply goes out before the display check, so an unknown tag with priv false is
        // answered and then shown, while priv true gets neither; for tag XYZZY the reply begins
        // "Don't know the XYZZY command".
        if (!priv) Context.instance.controller.getSender().sendCtcpErrMsg(true,
                                            sourceNick,
                                            "Don't know the "+tag+" command, "+
                                                "trigger my CLIENTINFO for "+
                                                "available commands.");
        if (priv)
            return; // we only care about their requests

        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Unrecognised "+
                                                    "Command: "+
                                                    sourceNick+
                                                    " made a request the "+
                                                    "Objirc Chat did not "+
                                                    "recognise: "+
                                                    tag,
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * TIME
     */
    public void onCTCPTime(IRCMessage m,
                            boolean priv,
                            String sourceNick,
                            Hashtable ts,
                            String requestDetail) throws Exception {
        if (priv)
            return; // only care about their requests!
        // Shown with emphasis at level 0; this handler sends no time answer itself.
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Time: "+
                                                    sourceNick+
                                                    " requested the time where "+
                                                    "you are",
                                                0);

        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * PING
     */
    public void onCTCPPing(IRCMessage m,
                            boolean priv,
                            String sourceNick,
                            Hashtable ts,
                            String requestDetail) throws Exception {
        if (priv)
            return; // we only want to know about their requests
        // Only the notice is shown here; no ping answer is sent by this handler.
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Ping: "+
                                                    sourceNick+
                                                    " 'Pinged' you (tells them how "+
                                                    "long their messages take to "+
                                                    "reach you and get back)",
                                                0);

        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * FINGER
     */
    public void onCTCPFinger(IRCMessage m,
                                boolean priv,
                                String sourceNick,
                                Hashtable ts,
                                String requestDetail) throws Exception {
        if (priv)
            return; // only interested in their requests
        // Emphasis line only, like the other query handlers; nothing is sent back from here.
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Finger: "+
                                                    sourceNick+
                                                    " 'Fingered' you "+
                                                    "(requested information like "+
                                                    "your e-mail and how long you "+
                                                    "were idle)",
                                                0);

        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * USERINFO
     */
    public void onCTCPUserInfo(IRCMessage m,
                                boolean priv,
                                String sourceNick,
                                Hashtable ts,
                                String requestDetail) throws Exception {
        if (priv)
            return; // only interested in their requests
        // Shown at level 0 with emphasis; no reply is sent from this handler.
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP UserInfo: "+
                                                    sourceNick+
                                                    " requested your "+
                                                    "personal message",
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * SOURCE
     */
    public void onCTCPSource(IRCMessage m,
                            boolean priv,
                            String sourceNick,
                            Hashtable ts,
                            String requestDetail) throws Exception {
        if (priv)
            return; // only interested in their requests
        // Announces the query only; this handler sends nothing back.
        ChatRegistry.instance.routeEmphasisMsg(window.messagePanel,
                                                window,
                                                null,
                                                sourceNick,
                                                "CTCP Source: "+
                                                    sourceNick+
                                                    " asked where you "+
                                                    "got Objirc Chat",
                                                0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * DCC SEND
     */
    public void onCTCPDCCSend(IRCMessage m,
                                boolean priv,
                                String sourceNick,
                                Hashtable ts,
                                String fileName,
                                long address,
                                int port,
                                int sizeBytes) throws Exception {
        // The offer is only announced: no transfer is accepted here, the text points the user to
        // the File Transfers window, and the line is shown under the panel's nick rather than
        // sourceNick, at level 0.
        ChatRegistry.instance.routeMsg(window.messagePanel,
                                        window,
                                        null,
                                        window.nick,
                                        "CTCP File: "+
                                            sourceNick+
                                            " offers a file: '"+
                                            fileName+
                                            "' ("+
                                            sizeBytes+
                                            " bytes) see the File "+
                                            "Transfers window",
                                        0);
        int idx=Context.instance.desktop.getComponentIndex(window); // fetch tab pos
        if (Context.instance.desktop.getSelectedIndex()!=idx)
            Context.instance.desktop.highlightComponent(idx, true);
    }

    /**
     * Every message reaching this adapter first lights the traffic monitor's input arrow and
     * becomes its tooltip text, before numeric replies are checked.
     */
    public void onMessage(IRCMessage m) throws Exception {

        /* light the input arrow of the traffic monitor */
        TrafficMonitor.getInstance().setLastMessage(m.rawMessage);

        // Only numeric 301 is handled; any other code leaves the panel unchanged.
        switch (m.cmdNum) {

            /** user is away response */
            case 301: {
                // The away user is the word after the first space in params, matched lower-cased
                // against key plus a space; for "me bob :gone fishing" the first space is at 2, so
                // matching starts at 3 and "bob " passes for key bob, while key bo fails because
                // "bo " does not match "bob".
                if (!m.params.toLowerCase().startsWith(window.key+' ', m.params.indexOf(' ')+1))
                    break; // another user's away reply
                // The text starts after the first colon; with no colon indexOf gives -1, the sum
                // is 0 and all of params is shown. For "me bob :gone fishing" the colon is at 7,
                // so i is 8 and the body reads "gone fishing".
                int i=Math.min(
                        Math.max(m.params.indexOf(':')+1, 0),
                        m.params.length()-1);
                // Shown as a notice headed "<nick> is away", with the away text as its body.
                ChatRegistry.instance.routeNotice(window.messagePanel,
                                                    window,
                                                    null,
                                                    window.nick+" is away",
                                                    m.params.substring(i));
                break; }
        }
    }
}
