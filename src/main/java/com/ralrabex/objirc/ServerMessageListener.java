/*
 * Reacts to traffic on the main IRC server connection by updating the UI and sending automatic
 * replies. Each callback reaches shared state through the Context singleton (controller, desktop,
 * options, rooms) and writes status lines into the server window's message panel, highlighting
 * that window's tab when it is not selected. CTCP queries are answered through the controller's
 * sender unless a reply is pending, and most first open the sender's chat windows. Session
 * callbacks drive connecting, login and disconnect, and the end of the MOTD runs the startup
 * favorites. The serverWindow.ready flag, shared by the session, numeric-reply and nick handlers,
 * allows one switch to the alternate nick per arming.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.util.ObjectVector;
import com.ralrabex.util.StringVector;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

// IRCMessageListener for messages from the IRC server on the main
// connection
final class ServerMessageListener implements IRCMessageListener
{
    /**
     * Status window that receives server-level text; its ready flag also gates the alternate-nick
     * retry in onMessage.
     */
    final ServerStatusPanel serverWindow;
    /**
     * With a reply pending the query is ignored, windows included; otherwise the sender's windows
     * open and a VERSION reply is sent with option k spliced into the version string.
     */
    public void onCTCPVersion(IRCMessage msg, boolean replyPending, String nick, Hashtable rooms, String extra) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpVersionReply(true, nick,
            "VERSION Objirc Chat from http://chat-vendor.example:" + Context.instance.getOption("k") + ":Ubiquitously running everywhere Java runs");
    }
    /**
     * Opens a window for each key of rooms: a key starting with '#' opens the channel whose name
     * is stored as that key's value, and any other key opens a private chat with nick. Keys must
     * be non-empty because charAt(0) is read; an empty table opens nothing, and several
     * non-channel keys call openChat again for the same nick.
     */
    public void createCTCPWindows(String nick, Hashtable rooms)
    {
        String r;
        for (Enumeration e = rooms.keys(); e.hasMoreElements();)
        {
            r = (String) e.nextElement();
            if (r.charAt(0) == '#')
                ChatWindow.forRoom((String) rooms.get(r), true);
            else
                PrivateChatPanel.openChat(nick, false);
        }
    }
    public String getActorInterest()
    {
        return null;
    }
    /**
     * ACTION only opens the sender's windows; no reply is sent and replyPending is not checked.
     */
    public void onCTCPAction(IRCMessage msg, boolean replyPending, String nick,
            Hashtable rooms, String msgBody) throws Exception
    {
        createCTCPWindows(nick, rooms);
    }
    /**
     * Sends the fixed list of supported CTCP tags back to the sender, after opening windows;
     * skipped entirely while a reply is pending.
     */
    public void onCTCPClientInfo(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpClientInfoReply(true,
                nick, "ACTION CLIENTINFO ERRMSG FINGER USERINFO VERSION SOURCE PING TIME");
    }
    /**
     * A DCC CHAT offer opens a private chat with the sender.
     */
    public void onCTCPDCCChat(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, long ip, int port) throws Exception
    {
        PrivateChatPanel.openChat(nick, false);
    }
    /**
     * A DCC SEND offer only obtains the FileTransferPanel instance.
     */
    public void onCTCPDCCSend(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String file, long ip, int port,
            int fileSize) throws Exception
    {
        FileTransferPanel.getInstance();
    }
    public void onCTCPErrMsg(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String msgBody) throws Exception
    {
        createCTCPWindows(nick, rooms);
    }
    /**
     * FINGER replies with CommandHandler's lastInputTime.
     */
    public void onCTCPFinger(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpFingerReply(true, nick,
            CommandHandler.instance.lastInputTime);
    }
    public void onCTCPMessage(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String tag, String msgBody) throws Exception
    {
    }
    /**
     * PING echoes msgBody back unchanged, so the sender can measure the round trip.
     */
    public void onCTCPPing(IRCMessage msg, boolean replyPending, String nick,
        Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpPingReply(true, nick, msgBody);
    }
    /**
     * SOURCE and TIME below follow the same pattern: return if a reply is pending, open windows,
     * then send the fixed reply.
     */
    public void onCTCPSource(IRCMessage msg, boolean replyPending,
        String nick, Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpSourceReply(true, nick);
    }
    public void onCTCPTime(IRCMessage msg, boolean replyPending, String nick,
        Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        createCTCPWindows(nick, rooms);
        Context.instance.controller.getSender().sendCtcpTimeReply(true, nick);
    }
    /**
     * Unlike the other answering handlers, USERINFO replies with option al without opening any
     * window for the sender.
     */
    public void onCTCPUserInfo(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String msgBody) throws Exception
    {
        if (replyPending)
            return;
        Context.instance.controller.getSender().sendCtcpUserInfoReply(true,
                nick, (String) Context.instance.getOption("al"));
    }
    /**
     * Unknown CTCP tags still open the sender's windows but get no reply.
     */
    public void onCTCPUnrecognisedTag(IRCMessage msg, boolean replyPending,
            String nick, Hashtable rooms, String tag, String msgBody) throws Exception
    {
        createCTCPWindows(nick, rooms);
    }
    public String getChannelInterest()
    {
        return null;
    }
    public void onChannelMode(IRCMessage msg, String nick, char type, String s, int state,
        int i, String as[], String as1[], String as2[], String as3[]) throws Exception
    {
    }
    public void onEndOfNames(IRCMessage msg, String room) throws Exception
    {
    }
    /**
     * ISON results are reported only while the nick watcher is not listening. The list is walked
     * from last to first, our own nick is skipped by case-insensitive match, and each other nick
     * adds a line and highlights the server tab; an empty array does nothing.
     */
    public void onIsOn(IRCMessage msg, String nicks[]) throws Exception
    {
        if (AppletHolder.getInstance().nickWatcher.listening)
            return;
        String ourNick = Context.instance.controller.getNick();
        String nick;
        for (int j = nicks.length - 1; j > -1; j--)
            if (!ourNick.equalsIgnoreCase(nick = nicks[j]))
            {
                serverWindow.messagePanel.addMsg(nick + " is on", 1);
                Context.instance.desktop.highlightComponent(Context.instance.desktop.getComponentIndex(serverWindow), true);
            }
    }
    public void onJoin(IRCMessage msg, String rooms, Hashtable users, String nicks[])
        throws Exception
    {
    }
    public void onKick(IRCMessage msg, String rooms, String kicker, String kickee)
        throws Exception
    {
    }
    /**
     * Each LIST entry only obtains the RoomListPanel instance.
     */
    public void onList(IRCMessage msg, String rooms, int users, String topic)
        throws Exception
    {
        RoomListPanel.getInstance();
    }
    public void onListenerRemoved() throws Exception
    {
    }
    /**
     * Every parsed line is first recorded as the traffic monitor's last message; then replies 1,
     * 376/422 and 432/433/436 get special handling and other commands fall through untouched.
     */
    public void onMessage(IRCMessage msg) throws Exception
    {
        TrafficMonitor.getInstance().setLastMessage(msg.rawMessage);
        switch (msg.cmdNum)
        {
        // Welcome reply: the params are searched for two network names; a match past index 0 sets
        // network type 1 or 2 and returns, otherwise nothing changes.
        case 1: // '\001'
            if (msg.params.indexOf("DALnet") > 0)
            {
                Context.instance.controller.setNetworkType(1);
                return;
            }
            if (msg.params.indexOf("UnderNet") > 0)
            {
                Context.instance.controller.setNetworkType(2);
                return;
            }
            break;
        // 376 ends the MOTD and 422 says there is none; either one means login has finished, so
        // the startup sequence runs here.
        case 376:
        case 422:
            Context context = Context.getInstance();
            String ircServer = context.controller.getIRCServer();
            // adjust the tab to show there is something happening on the server windows
            int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
            if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                Context.instance.desktop.highlightComponent(windowIndex, true);
            Context.instance.frame.setTitle("Objirc Chat Status - Ready to Chat on " + ircServer);
            long startTime = System.currentTimeMillis();
            StringVector buds = new StringVector();
            StringVector rooms = new StringVector();
            ObjectVector commands = new ObjectVector();
            FavoritesManager.getInstance();
            // Fills the three vectors from the Favorites\Startup folder: nicks to watch, rooms to
            // join and commands to run.
            FavoritesManager.loadStartupFavorites(buds, rooms, commands);
            AppletHolder holder = AppletHolder.getInstance();
            holder.lagometer.setActive(true);
            String botext;
			// buds is turned into an array once; its length picks the status text and the same
			// array becomes the watch list.
			String[] buddies = buds.getArray();
            if (buddies.length > 0)
                botext = "Monitoring friends listed in your Favorites\\Startup folder";
            else
                botext = "Looking for friends to monitor... No one listed in the Favorites\\Startup folder";
            serverWindow.messagePanel.addMsg(botext, 1);
            holder.nickWatcher.setWatchList(buddies);
            if (rooms.size() > 0)
                botext = "Joining rooms from your Favorites\\Startup folder";
            else
                botext = "Looking for startup rooms... No rooms listed in your Favorites\\Startup folder";
            serverWindow.messagePanel.addMsg(botext, 1);
            // Rooms are joined from the last entry to the first, each as a typed /JOIN line run
            // through processLine, with reserved cleared before every call.
            for (int i = rooms.size() - 1; i > -1; i--)
            {
                String room = rooms.elementAt(i);
                CommandHandler.instance.reserved.clear();
                CommandHandler.instance.processLine(context.controller.getSender(), CommandHandler.instance.reserved, "/JOIN " + room, serverWindow.messagePanel, false);
            }
            if (commands.size() > 0)
                botext = "Running commands from your Favorites\\Startup folder";
            else
                botext = "Looking for startup commands... No commands listed in your Favorites\\Startup folder";
            serverWindow.messagePanel.addMsg(botext, 1);
			Object[] command;
			// Unlike the join loop, reserved is cleared once before all commands. Commands run in
			// stored order over the first commands.current slots of data; each slot is an Object[]
			// whose element 1 is passed twice and element 3 once.
			CommandHandler.instance.reserved.clear();
			for (int i = 0; i < commands.current; i++)
			{
				command = (Object[])commands.data[i];
				CommandHandler.instance.processInput(CommandHandler.instance.reserved, (String)command[1], (String)command[1], (String)command[3]);
			}
            AppletHolder.getInstance();
            String ourNick = context.controller.getNick();
            // Options am and an are Booleans choosing + or - for user modes i and s; e.g. nick bob
            // with am true sends MODE bob +i.
            boolean invisible = ((Boolean) Context.instance.getOption("am")).booleanValue();
            context.controller.getSender().sendMsg("MODE " + ourNick + (invisible ? " +" : " -") + 'i');
            boolean servnot = ((Boolean) Context.instance.getOption("an")).booleanValue();
            context.controller.getSender().sendMsg("MODE " + ourNick + (servnot ? " +" : " -") + 's');
            serverWindow.messagePanel.addMsg("You are now ready to chat on '" + ircServer + "' as " + Context.instance.controller.getNick() +
                ".  Use the Rooms panel or the Favorites menu to select a room to chat in", 1);
            break;
        // Nick rejected as erroneous, in use or colliding. If ready is already true the alternate
        // was tried, so nothing more is sent; a missing or empty nick2 option also stops here.
        case 432: // '\u01B0'
        case 433: // '\u01B1'
        case 436: // '\u01B4'
            if (serverWindow.ready)
                return;
            String alternateNick = (String) Context.instance.getOption("nick2");
            if (alternateNick == null || alternateNick.length() == 0)
                return;
            Context.instance.controller.getSender().sendNick(alternateNick);
            serverWindow.messagePanel.addMsg("Trying your alternate nick: '" + alternateNick + '\'', 1);
            // Setting ready after sending means a second rejection, of the alternate itself, ends
            // the retries instead of looping.
            serverWindow.ready = true;
            return;
        }
    }
    /**
     * Each NAMES reply fetches the room's window via forRoom(room, false) and selects its desktop
     * tab.
     */
    public void onNames(IRCMessage msg, String room, String users[])
        throws Exception
    {
        ChatWindow w = ChatWindow.forRoom(room, false);
        int index = Context.instance.desktop.getComponentIndex(w);
        Context.getInstance().desktop.setSelectedComponent(index, true);
    }
    /**
     * Only a change to our current nick is handled: it is logged, and if nick2 is set and differs
     * from the new nick, ready is cleared so the next nick rejection in onMessage tries nick2
     * again.
     */
    public void onNick(IRCMessage msg, String oldnick, String newnick, int channelCount)
            throws Exception
    {
        if (newnick.equals(Context.instance.controller.getNick()))
        {
            serverWindow.messagePanel.addMsg("Your nickname has changed from " + oldnick + " to " + newnick, 1);
            // we have changed our nick, try to reclaim our second nick
            String nick2 = (String) Context.instance.getOption("nick2");
            if (nick2 == null || nick2.length() == 0 || nick2.equalsIgnoreCase(newnick))
                return;
            // we need to try to reclaim our second nick
            serverWindow.ready = false;
            return;
        }
    }
    /**
     * A null nick marks a server notice. Otherwise rooms must be non-empty: a '#' target only
     * opens the channel window, and a private notice goes to the server window only when the
     * sender, looked up by msg.lowerNick, is not an occupant of any ChatWindow in
     * Context.instance.rooms.
     */
    public void onNotice(IRCMessage msg, String nick, String rooms, String notice)
        throws Exception
    {
        String nick2;
        if (nick == null)
        {
            serverWindow.messagePanel.addMsg(notice, 0);
            int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
            if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                Context.instance.desktop.highlightComponent(windowIndex, true);
            return;
        }
        if (rooms.charAt(0) == '#')
        {
            ChatWindow w = ChatWindow.forRoom(rooms, true);
            return;
        }
        boolean hasWindow = false;
        Enumeration chatPanels = Context.instance.rooms.elements();
        while (chatPanels.hasMoreElements())
        {
            nick2 = msg.lowerNick;
            if (((ChatWindow) chatPanels.nextElement()).sideBar.occupants.occupantsByNick.get(nick2) != null)
            {
                hasWindow = true;
                break;
            }
        }
        if (!hasWindow)
            serverWindow.messagePanel.addNotice(nick, notice);
    }
    /**
     * Levels map to message styles by range: below 5 uses 1, 5 to 9 uses 3, 10 and above uses 4;
     * e.g. level 7 is shown with style 3. Each branch highlights the server tab when it is not
     * selected.
     */
    public void onObjircInfo(IRCMessage msg, int level, String info) throws Exception
    {
        if (level < 5)
        {
            serverWindow.messagePanel.addMsg(info, 1);
            int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
            if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                Context.instance.desktop.highlightComponent(windowIndex, true);
        }
        else if (level < 10)
        {
            serverWindow.messagePanel.addMsg(info, 3);
            int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
            if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                Context.instance.desktop.highlightComponent(windowIndex, true);
        }
        else
        {
           serverWindow.messagePanel.addMsg(info, 4);
           int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
           if (Context.instance.desktop.getSelectedIndex() != windowIndex)
              Context.instance.desktop.highlightComponent(windowIndex, true);
        }
    }
    /**
     * Answers a server PING by returning the from token in a PONG, then logs it.
     */
    public void onPing(IRCMessage msg, String from, String to) throws Exception
    {
        Context.instance.controller.getSender().sendMsg("PONG " + from);
        serverWindow.messagePanel.addMsg("Received a ping, Objirc Chat sent a reply", 1);
    }
    /**
     * A null sender is server text for the status window. Otherwise rooms is walked like
     * createCTCPWindows, but private targets open a chat with msg.nickname rather than a passed
     * nick.
     */
    public void onPrivMsg(IRCMessage msg, String from, Hashtable rooms, String message)
        throws Exception
    {
        if (from == null)
        {
            serverWindow.messagePanel.addMsg(message, 0);
            int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
            if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                Context.instance.desktop.highlightComponent(windowIndex, true);
            return;
        }
        String r;
        for (Enumeration e = rooms.keys(); e.hasMoreElements();)
        {
            r = (String) e.nextElement();
            if (r.charAt(0) == '#')
            {
                // room message
                ChatWindow w = ChatWindow.forRoom((String) rooms.get(r), true);
            } else
            {
                // we need to open up a private message window for this user
                PrivateChatPanel panel = PrivateChatPanel.openChat(msg.nickname, false);
            }
        }
    }
    public void onPart(IRCMessage msg, String rooms, Hashtable users)
        throws Exception
    {
    }
    public void onQuit(IRCMessage msg, String nick, String reason)
        throws Exception
    {
    }
    /**
     * Runs once connected: updates the title and log, logs in with options nick, ao and al, then
     * clears ready so a rejected nick may fall back to nick2.
     */
    public void onSessionStarted(String server) throws Exception
    {
        Context context = Context.getInstance();
        Context.instance.frame.setTitle("Objirc Chat Status - Logging on to " + server);
        String m = "Connected!  Waiting for '" + server + "' to send the message of the day (MOTD)...";
        serverWindow.messagePanel.addMsg(m, 1);
        int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
        if (Context.instance.desktop.getSelectedIndex() != windowIndex)
            Context.instance.desktop.highlightComponent(windowIndex, true);
        String nick = (String) context.getOption("nick");
        String nick2 = (String) Context.instance.getOption("al");
        context.controller.getSender().sendLogin(nick, (String) Context.instance.getOption("ao"), server, nick2);
        serverWindow.ready = false;
        serverWindow.refreshMenus();
        ToolbarManager.getInstance().addServerFavoriteAction.setServer(context.controller.getIRCServer(), context.controller.getIRCPort());
        // The connected server and port are written back to options l and m; only the port call
        // passes true.
        Context.instance.setOption("l", context.controller.getIRCServer(), false);
        Context.instance.setOption("m", new Integer(context.controller.getIRCPort()), true);
    }
    public void onSessionConnecting(String server) throws Exception
    {
        Context.instance.frame.setTitle("Objirc Chat Status - Connecting to " + server);
        String m = "Connecting to '" + server + "'...";
        serverWindow.messagePanel.addMsg(m, 1);
        int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
        if (Context.instance.desktop.getSelectedIndex() != windowIndex)
            Context.instance.desktop.highlightComponent(windowIndex, true);
        serverWindow.refreshMenus();
    }
    public void onSessionTerminated(String server) throws Exception
    {
        // Settings are saved only when shuttingDown (set by WindowCloseHandler.shutdown) is set.
        if (Context.instance.shuttingDown)
            Context.instance.setProperties(Context.instance.properties, true);
        // After the optional save, the disconnect is logged at style 4, the controller
        // disconnects, and the lag meter and nick watcher are turned off, reversing what the end
        // of the MOTD started.
        String m = "Disconnected from '" + server + '\'';
        serverWindow.messagePanel.addMsg(m, 4);
        int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
        if (Context.instance.desktop.getSelectedIndex() != windowIndex)
            Context.instance.desktop.highlightComponent(windowIndex, true);
        Context.getInstance().controller.disconnect();
        Context.instance.frame.setTitle("Objirc Chat Status - Disconnected");
        serverWindow.refreshMenus();
        AppletHolder holder = AppletHolder.getInstance();
        holder.lagometer.setActive(false);
        holder.nickWatcher.stop();
    }
    /**
     * A topic change only fetches the room window with forRoom(room, false).
     */
    public void onTopic(IRCMessage msg, String room, String topic) throws Exception
    {
        ChatWindow.forRoom(room, false);
    }
    /**
     * Builds the text to show: for numeric replies the params, with a leading copy of our nick and
     * one following character cut off (nick bob, params "bob :No such nick" gives ":No such
     * nick"); otherwise the raw message, or the parse error when parsing failed.
     */
    public void onUnrecognisedMessage(IRCMessage msg) throws Exception
    {
        String info = null;
        if (msg.cmdNum > 0)
        {
            info = msg.params;
            String ourNick = Context.instance.controller.getNick();
            if (info.startsWith(ourNick))
                info = info.substring(ourNick.length() + 1);
        }
        else if (msg.parseError == null)
            info = msg.rawMessage;
        else
            info = msg.parseError;
        if (info == null)
            return;
        // These numerics, mostly end-of-list replies such as 366 for end of NAMES and 318 for end
        // of WHOIS, are dropped; any other code is shown in the server window.
        switch(msg.cmdNum)
        {
            case 219:
            case 301:
            case 315:
            case 318:
            case 321:
            case 323:
            case 333:
            case 365:
            case 366:
            case 368:
            case 369:
            case 374:
            case 376:
            case 394:
                break;
            default:
               serverWindow.messagePanel.addMsg(info, 0);
               int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
               if (Context.instance.desktop.getSelectedIndex() != windowIndex)
                   Context.instance.desktop.highlightComponent(windowIndex, true);
               break;
        }
    }
    public void onUserMode(IRCMessage msg, String nick, char type, String modes, int actors)
            throws Exception
    {
    }
    public void onWho(IRCMessage msg, String fromRoom, String username, String host, String hostCanon, String nick, char type, boolean away, char addressingMode, int relativeOnlineTime, String realName) throws Exception
    {
    }
    public void onWhoIsChannels(IRCMessage msg, String who, String rooms[])
        throws Exception
    {
    }
    public void onWhoIsIdle(IRCMessage msg, String who, int idle, Date time)
        throws Exception
    {
    }
    public void onWhoIsOperator(IRCMessage msg, String who) throws Exception
    {
    }
    public void onWhoIsServer(IRCMessage msg, String who, String who2, String something)
        throws Exception
    {
    }
    public void onWhoIsUser(IRCMessage msg, String nick, String username, String host, String realName)
            throws Exception
    {
    }
    public void onWhoWasUser(IRCMessage msg, String nick, String namei, String host, String realName)
            throws Exception
    {
    }
    /**
     * Syntax errors are shown at style 3 and highlight the server tab like other status output.
     */
    public void onSyntaxError(IRCMessage msg, String info) throws Exception
    {
        serverWindow.messagePanel.addMsg(info, 3);
        int windowIndex = Context.instance.desktop.getComponentIndex(serverWindow);
        if (Context.instance.desktop.getSelectedIndex() != windowIndex)
            Context.instance.desktop.highlightComponent(windowIndex, true);
    }
    /**
     * Binds the listener to the status panel that receives its text and whose ready flag it
     * shares.
     */
    ServerMessageListener(ServerStatusPanel serverWindow)
    {
        this.serverWindow = serverWindow;
    }
}
