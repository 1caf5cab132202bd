/*
 * Fills the fields of one UserInfoPanel from IRC events about that user: CTCP replies, WHOIS, WHO
 * and WHOWAS answers, a quit, and a nick change. Each handler writes into a panel field, most
 * through IRCColorText.setStrippedText, while host and local time are set as received. The
 * inherited actorInterest is kept equal to the panel's key, and onNick moves the panel to its new
 * key in Context.instance.userInfoPanels so all three stay in step.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.IRCColorText;
import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

import java.util.Date;
import java.util.Hashtable;

final class ChatInfoAdapter extends IRCMessageAdapter
{
    final UserInfoPanel chatWindow;

    /**
     * The CTCP handlers act only on replies; an outgoing request (isReply false) leaves the panel
     * unchanged.
     */
    public void onCTCPVersion(IRCMessage m, boolean isReply, String target, Hashtable extra, String version) throws Exception
    {
       if(!isReply) return;
       IRCColorText.getInstance().setStrippedText(chatWindow.versionArea, version);
    }

    /**
     * Idle below 60 is shown in seconds, otherwise in whole minutes by integer division: 59 gives
     * "59 seconds ago", 125 gives "2 minutes ago".
     */
    public void onWhoIsIdle(IRCMessage m, String target, int idle, Date signOnDate) throws Exception
    {
        StringBuffer sb;
        if(idle < 60)
        {
            sb = (new StringBuffer()).append(idle).append(" seconds ago");
        }
        else
        {
            sb = (new StringBuffer()).append(idle / 60).append(" minutes ago");
        }
        IRCColorText.getInstance().setStrippedText(chatWindow.lastSpokeArea, sb.toString());
        IRCColorText.getInstance().setStrippedText(chatWindow.joinedArea, UserInfoPanel.timeFormat.format(signOnDate));

    }

    public void onCTCPClientInfo(IRCMessage m, boolean isReply, String target, Hashtable extra, String info) throws Exception
    {
       if(!isReply) return;
       IRCColorText.getInstance().setStrippedText(chatWindow.commandsArea, info);

    }





    /**
     * Reacts only when the message's lowercase nick matches the panel key, that is, when this user
     * changed nick; tab title and display name take the new nick as typed.
     */
    public void onNick(IRCMessage c, String oldNick, String newNick, int protocol) throws Exception
    {
     if(!chatWindow.key.equals(c.lowerNick)) return;

       int panelIndex = Context.instance.desktop.getComponentIndex(chatWindow);
       Context.instance.desktop.setTitleAt(panelIndex, newNick);
       chatWindow.displayName = newNick;
      // The lowercase new nick; chats is re-keyed under it so later
      // lookups by the new nick find this panel.
      String newKey = newNick.toLowerCase();
      // The old key must be removed before chatWindow.key is overwritten, as the remove reads it.
      Context.instance.userInfoPanels.remove(chatWindow.key);
       Context.instance.userInfoPanels.put(newKey, chatWindow);
      chatWindow.key = newKey;
      // Keep actorInterest equal to the new key, as the constructor set it to the old one.
      actorInterest = newKey;

    }

    public void onWhoIsServer(IRCMessage m, String target, String server, String info) throws Exception
    {
      IRCColorText.getInstance().setStrippedText(chatWindow.serverArea, server);
      IRCColorText.getInstance().setStrippedText(chatWindow.serverInfoArea, info);
    }

    public void onCTCPTime(IRCMessage m, boolean isReply, String target, Hashtable extra, String ctcpTime) throws Exception
    {
       if(!isReply) return;
       chatWindow.localTimeArea.setText(ctcpTime);
    }


    public void onCTCPFinger(IRCMessage m, boolean isReply, String target, Hashtable extra, String fingerTarget) throws Exception
    {
       if(!isReply) return;
       IRCColorText.getInstance().setStrippedText(chatWindow.fingerArea, fingerTarget);
    }





    /**
     * Only ever sets the box; onWho is the handler that can clear it.
     */
    public void onWhoIsOperator(IRCMessage c, String target) throws Exception
    {
          chatWindow.operatorCheckBox.setSelected(true);
    }

    public void onWhoIsChannels(IRCMessage c, String target, String[] channelNames) throws Exception
    {
      chatWindow.roomList.setListData(channelNames);
    }

    public void onQuit(IRCMessage c, String lowerNick, String msg) throws Exception
    {
    // Compared ignoring case against the display name, so a quit by this user in any letter case
    // marks the panel as quit.
    if(!lowerNick.equalsIgnoreCase(chatWindow.displayName)) return;
      IRCColorText.getInstance().setStrippedText(chatWindow.quitArea, msg);
      chatWindow.quitCheckBox.setSelected(true);
    }

    public void onCTCPSource(IRCMessage m, boolean isReply, String target, Hashtable extra, String sourceCode) throws Exception
    {
       if(!isReply) return;
       IRCColorText.getInstance().setStrippedText(chatWindow.sourceArea, sourceCode);
    }

    /**
     * WHOWAS answers fill the same user, host and real-name fields as WHOIS and WHO.
     */
    public void onWhoWasUser(IRCMessage c, String nick, String user, String host, String info) throws Exception
    {
      IRCColorText.getInstance().setStrippedText(chatWindow.userNameArea, user);
      chatWindow.hostArea.setText(host);
      IRCColorText.getInstance().setStrippedText(chatWindow.realNameArea, info);
    }
    public void onCTCPUserInfo(IRCMessage m, boolean isReply, String target, Hashtable extra, String info) throws Exception
    {
       if(!isReply) return;
       IRCColorText.getInstance().setStrippedText(chatWindow.userInfoArea, info);
    }


    /**
     * Start with actorInterest equal to the panel's key; onNick updates both together.
     */
    ChatInfoAdapter(UserInfoPanel who)
    {
      chatWindow = who;
      actorInterest = chatWindow.key;
    }


    public void onWho(IRCMessage m, String channel, String login, String host, String server, String nick, char awayStatus, boolean isOperator, char userMode, int hopCount, String realName) throws Exception
    {
      IRCColorText.getInstance().setStrippedText(chatWindow.userNameArea, login);
      chatWindow.hostArea.setText(host);
      IRCColorText.getInstance().setStrippedText(chatWindow.serverArea, server);
      // 'H' reads as on, 'G' as away, and any other status char is shown quoted, e.g. 'X' gives
      // the display name followed by " is 'X'".
      if(awayStatus == 'H')
      {
      IRCColorText.getInstance().setStrippedText(chatWindow.awayArea, chatWindow.displayName + " is on");
      }

      else if(awayStatus == 'G')
      {
      IRCColorText.getInstance().setStrippedText(chatWindow.awayArea, chatWindow.displayName + " is away");
      }
      else
      {
      IRCColorText.getInstance().setStrippedText(chatWindow.awayArea, chatWindow.displayName + " is '" + awayStatus + '\'');
      }
      chatWindow.operatorCheckBox.setSelected(isOperator);
      // e.g. hopCount 3 gives "3 IRC servers between you and " plus the display name.
      IRCColorText.getInstance().setStrippedText(chatWindow.hopcountArea, hopCount + " IRC servers between you and " + chatWindow.displayName);
      IRCColorText.getInstance().setStrippedText(chatWindow.realNameArea, realName);

    }

    public void onWhoIsUser(IRCMessage m, String nick, String login, String host, String realName) throws Exception
    {
      IRCColorText.getInstance().setStrippedText(chatWindow.userNameArea, login);
      chatWindow.hostArea.setText(host);
      IRCColorText.getInstance().setStrippedText(chatWindow.realNameArea, realName);
    }
}
