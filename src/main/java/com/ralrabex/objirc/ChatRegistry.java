/*
 * Routes a message to its tab and, for tabs that stay open, echoes it into the shared message
 * panel. Every route method first hands the text to the tab's own InfoListener, then returns if
 * ActiveChatsList.isCloseable says the tab may close, so only locked rows and the server status
 * panel get the echo. The echo is tagged with the where text when given.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.InfoListener;

import javax.swing.JComponent;

final class ChatRegistry
{
    /**
     * Created while the single instance is initialised, so the chat list exists before anything
     * routes through ChatRegistry.instance.
     */
    ActiveChatsList activeChats = new ActiveChatsList();
    static ChatRegistry instance = new ChatRegistry();

    /**
     * With where set, the sender is tagged with it: from "nick" and where "#room" gives "nick in
     * #room".
     */
    void routeNotice(InfoListener who, JComponent tab, String where, String from, String notice)
    {
        who.addNotice(from, notice);
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.addNotice(from
                                                              + " in " + where, notice);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addNotice(from, notice);
        }
    }

    /**
     * Prefix order: where wins, else a console tab's name, else none; e.g. where "#room" and msg
     * "hi" give "#room: hi".
     */
    void routeMsg(InfoListener who, JComponent tab, String where, String nick, String msg, int strippedStyle)
    {
        who.addMsg(msg, strippedStyle);
        // Tabs without a row count as closeable, so their messages stay in the tab only.
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.addMsg(where
                                                           + ": " + msg, strippedStyle);
        }
        else if (tab instanceof ConsoleTab)
        {
            Context.instance.messageArea.messagePanel.addMsg(((ConsoleTab)
                tab).name + ": " + msg, strippedStyle);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addMsg(msg, strippedStyle);
        }
    }

    /**
     * Same sender tagging as routeNotice, for private messages.
     */
    void routePrivMsg(InfoListener who, JComponent tab, String where, String from, String msg)
    {
        who.addPrivMsg(from, msg);
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.
                addPrivMsg(from + " in " + where, msg);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addPrivMsg(from, msg);
        }
    }

    /**
     * Same prefix rules as routeMsg, applied to emphasised text.
     */
    void routeEmphasisMsg(InfoListener who, JComponent tab, String where, String who_name, String what, int strippedStyle)
    {
        who.addEmphasisMsg(what, strippedStyle);
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.addEmphasisMsg(where + ": " + what, strippedStyle);
        }
        else if (tab instanceof ConsoleTab)
        {
            Context.instance.messageArea.messagePanel.addEmphasisMsg(((ConsoleTab) tab).name + ": " + what, strippedStyle);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addEmphasisMsg(what, strippedStyle);
        }
    }

    /**
     * Same sender tagging as routeNotice, for actions.
     */
    void routeAction(InfoListener who, JComponent tab, String where, String from, String action)
    {
        who.addAction(from, action);
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.addAction(
                from + " in " + where, action);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addAction(from, action);
        }
    }

    /**
     * who_name is tagged with where as in routeNotice; the summary is passed unchanged.
     */
    void routeMsgEx(InfoListener who, JComponent tab, String where, String who_name, String summary, int strippedStyle)
    {
        who.addMsgEx(who_name, summary, strippedStyle);
        if (activeChats.isCloseable(tab)) return;
        if (where != null)
        {
            Context.instance.messageArea.messagePanel.addMsgEx(who_name + " in " + where, summary, strippedStyle);
        }
        else
        {
            Context.instance.messageArea.messagePanel.addMsgEx(who_name, summary, strippedStyle);
        }
    }
}
