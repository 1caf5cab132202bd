/*
 * Handles IRC events for one chat room. Each instance is bound to a single ChatWindow and sets the
 * inherited channelInterest to the room's key. Handlers first update the room's sideBar user list
 * and then route a text line through ChatRegistry with a numeric category. The static
 * ChatWindow.show* flags decide whether many of these lines are printed. Several handlers
 * highlight the room's tab when it isn't the selected one. Topic, names and end-of-names events go
 * through announceRejoin first, so a room marked as parted is reset and reported as rejoined.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.IRCColorText;
import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

import java.util.Hashtable;

final class RoomIrcListener extends IRCMessageAdapter {
  final ChatWindow room;

  /**
   * renameUser is the left operand of the &&, so the sidebar is renamed even when showNickChanges
   * is off. Swapping the operands would skip the rename whenever the flag is off.
   */
  public void onNick(IRCMessage irc, String from, String to, int code) throws Exception {
    // The notice is shown only when the sidebar reports the rename and the showNickChanges flag is
    // on. Both conditions are combined in this one boolean.
    boolean isRenamed = room.sideBar.renameUser(from, to) && ChatWindow.showNickChanges;

    if (isRenamed) {
      ChatRegistry.instance.routeMsg(
              room.messagePanel,
              room,
              room.roomName,
              null,
              new StringBuffer(from)
                      .append(" changed their name to ")
                      .append(to)
                      .toString(),
              1);
    }
  }

  /**
   * announceRejoin runs first, so the rejoin line comes before the topic is replaced.
   */
  public void onTopic(IRCMessage irc, String roomName, String topic) throws Exception {
    announceRejoin();

    // The whole old topic is removed before the new colored text is added; an empty document is
    // skipped.
    if (room.topicDocument.getLength() > 0)
      room.topicDocument.remove(0, room.topicDocument.getLength());
    IRCColorText.getInstance().addColorText(room.topicDocument, topic, null);
  }

  public void onQuit(IRCMessage irc, String nick, String message) throws Exception {
    // A false result from removeUser means no line is printed. The user is still passed to
    // removeUser whether or not showQuits is set.
    boolean isFirstNotification = room.sideBar.removeUser(nick, 0, message);
    if (!isFirstNotification) return;
    if (!ChatWindow.showQuits) return;

    StringBuffer messageBuffer = new StringBuffer(nick).append(" has quit IRC.");
    // The quit reason is appended in quotes only when it is non-empty. For example, nick "n" with
    // message "bye" gives "n has quit IRC.  'bye'".
    if (message.length() > 0)
      messageBuffer.append("  '").append(message).append("'");

    ChatRegistry.instance.routeMsg(
            room.messagePanel, room, room.roomName, null, messageBuffer.toString(),
            4);

  }

  /**
   * Does nothing unless the room is marked as parted, so calling it on every topic or names event
   * is harmless once the flag is cleared.
   */
  void announceRejoin() {
    if (!room.parted) return;

    ToolbarManager mainWindow = ToolbarManager.getInstance();

    // The flag is cleared before the part and join actions refresh their status, so they see the
    // room as joined.
    room.parted = false;
    mainWindow.partRoomAction.updateStatus();
    mainWindow.joinRoomAction.updateStatus();

    ChatRegistry.instance.routeMsg(
            room.messagePanel,
            room,
            room.roomName,
            null,
            new StringBuffer().append("You have rejoined ").append(room.roomName)
                    .toString(),
            1);

    // highlight the room's tab unless it is already selected
    int tabIndex = Context.instance.desktop.getComponentIndex(room);
    if (Context.instance.desktop.getSelectedIndex() != tabIndex) Context.instance.desktop.highlightComponent(
            tabIndex, true);

  }

  /**
   * When the session ends, the window leaves the room with all three leave flags false.
   */
  public void onSessionTerminated(String errorMessage) throws Exception {
    room.leave(false, false, false);
  }

  public void onJoin(IRCMessage irc, String nick, Hashtable inviteFrom,
                     String[] invitedNicks) throws Exception {
    // The user is added even when showJoins is off, so the list stays complete.
    room.sideBar.addUser(nick);

    if (ChatWindow.showJoins)
      ChatRegistry.instance.routeMsg(
              room.messagePanel,
              room,
              room.roomName,
              null,
              new StringBuffer(nick).append(" has joined").toString(),
              7);

  }

  public void onCTCPAction(IRCMessage irc, boolean isPrivate, String source,
                           Hashtable replyInfo, String description) throws Exception {

    ChatRegistry.instance.routeAction(
            room.messagePanel,
            room,
            room.roomName,
            source,
            description);
    // The sender's message count is raised after the action is routed, the same as for ordinary
    // messages.
    room.sideBar.incrementMessages(source);

    int tabIndex = Context.instance.desktop.getComponentIndex(room);
    if (Context.instance.desktop.getSelectedIndex() != tabIndex) Context.instance.desktop.highlightComponent(
            tabIndex, true);

  }

  /**
   * Marks the sidebar list as clear-pending. If it holds more than one user, nothing else happens.
   */
  public void onEndOfNames(IRCMessage irc, String roomName) throws Exception {
    announceRejoin();

    room.sideBar.setClearPending(true);

    // A count of 0 or 1, for example only ourselves, prints three hint lines telling the user that
    // the room list may be out of date.
    if (room.sideBar.getUserCount() > 1) return;
    ChatRegistry.instance.routeMsg(
            room.messagePanel,
            room,
            room.roomName,
            null,
            "This room is empty", 1);

    ChatRegistry.instance.routeMsg(
            room.messagePanel,
            room,
            room.roomName,
            null,
            "Your Rooms window may be out of date.  Press the Load button to refresh it",
            1);
    ChatRegistry.instance.routeMsg(
            room.messagePanel,
            room,
            room.roomName,
            null,
            "Note not all networks have the same rooms.  For example, "
                    + "Dalnet may have different rooms from Undernet.  Also, over "
                    + "time, new rooms get created and old ones disappear",
            1);

  }

  public void onNames(IRCMessage irc, String roomName, String[] names) throws Exception {
    announceRejoin();

    // Names can arrive in several batches before the end-of-names event, and each batch is added
    // to the sidebar.
    room.sideBar.addUsers(names);

  }

  public void onPart(IRCMessage irc, String nick, Hashtable partDescription) throws Exception {
    // Only the first part notice for a nick prints a line or can make the window leave; a repeated
    // one returns here.
    boolean isFirstNotice = room.sideBar.removeUser(nick, 1, null);
    if (!isFirstNotice) return;

    if (ChatWindow.showParts) {
      ChatRegistry.instance.routeMsg(
              room.messagePanel, room, room.roomName, null, new StringBuffer(nick)
              .append(" leaves the room")
              .toString(), 8);

    }

    // The nick is compared with the session's lowercase nick ignoring case. When our own nick
    // parts, the window leaves the room.
    if (nick.equalsIgnoreCase(Context.instance.controller.getLowerNick()))
      room.leave(false, false, false);

  }

  /**
   * The single modeChar applies to every list in this call: '-' removes and anything else adds.
   * Each list is null-safe through a length of 0.
   */
  public void onChannelMode(IRCMessage irc, String source, char modeChar,
                            String modeParams, int userLimit, int charLimit,
                            String[] opsToAdd, String[] bansToAdd,
                            String[] voicesToAdd, String[] unhandledTypes) throws Exception {

    int length = opsToAdd != null ? opsToAdd.length : 0;
    for (int i = 0; i < length; i++) {
      // Op changes always update the sidebar rank; only the message depends on showOpped.
      room.sideBar.setUserMode(opsToAdd[i], modeChar != '-' ? RoomUserList.opMarker
                                                   : RoomUserList.noRankMarker);

      if (ChatWindow.showOpped) {
        // The wording depends on whether the setter's nickname is known. Setter "a" with '+' and
        // op "b" gives "a gave channel operator privileges to b"; with no setter, '-' gives "b had
        // channel operator privileges removed".
        String newOp = irc.nickname != null ? new StringBuffer().append(irc.nickname)
                .append(
                        modeChar == '-' ? " took away channel operator privileges from "
                                       : " gave channel operator privileges to ")
                .append(opsToAdd[i])
                .toString() : new StringBuffer().append(opsToAdd[i])
                .append(" had channel operator privileges ")
                .append(modeChar == '-' ? "removed" : "granted")
                .toString();

        ChatRegistry.instance.routeMsg(
                room.messagePanel, room, room.roomName, null, newOp, 1);
      }
    }

    // Ban lines are shown only when showBanned is set. Bans never change a sidebar rank.
    if (ChatWindow.showBanned) {
      length = bansToAdd != null ? bansToAdd.length : 0;
      for (int i = 0; i < length; i++) {
        String newBan = irc.nickname != null ? new StringBuffer().append(irc.nickname).append(
                modeChar == '-' ? " unbanned " : " banned ").append(bansToAdd[i])
                .toString() : new StringBuffer().append(bansToAdd[i]).append(" was ")
                .append(modeChar == '-' ? "unbanned" : "banned")
                .toString();

        ChatRegistry.instance.routeMsg(
                room.messagePanel, room, room.roomName, null, newBan, 1);
      }
    }

    // When showVoiced is off, the voice changes still update the sidebar ranks but print no
    // line.
    length = voicesToAdd != null ? voicesToAdd.length : 0;
    for (int i = 0; i < length; i++) {
      // A '-' mode clears the rank and the message says the voice was taken away.
      room.sideBar.setUserMode(voicesToAdd[i],
                     modeChar != '-' ? RoomUserList.alternateVoiceMarker
                                          : RoomUserList.noRankMarker);
      // The text is built for every voice entry even when it won't be printed. Setter "a" with '+'
      // and voice "b" gives "a gave b a voice"; with no setter, '-' gives "b had the voice taken
      // away".
      String newVoice = irc.nickname != null ? new StringBuffer().append(irc.nickname).append(
              modeChar == '-' ? " took the voice of " : " gave ").append(voicesToAdd[i]).append(modeChar == '-' ? "" : " a voice").toString() :
              new StringBuffer().append(voicesToAdd[i]).append(modeChar == '-' ? " had the voice taken away" : " was given a voice")
                      .toString();

      if (ChatWindow.showVoiced) ChatRegistry.instance.routeMsg(
              room.messagePanel, room, room.roomName, null, newVoice, 1);

    }
  }

  RoomIrcListener(ChatWindow chatWindow) {
    room = chatWindow;
    // The room key becomes the inherited channelInterest of this listener.
    channelInterest = room.roomKey;
  }

  public void onKick(IRCMessage irc, String roomName, String rhs, String why) throws Exception {
    // The kicked nick is removed first; a repeated kick notice returns without printing.
    boolean firstInform = room.sideBar.removeUser(rhs, 3, why);
    if (!firstInform) return;

    StringBuffer msg = new StringBuffer(rhs).append(" was kicked by ").append(
            irc.nickname);
    // A null reason leaves the message as "x was kicked by y".
    if (why != null) msg.append(": ").append(why);

    String message = msg.toString();

    // showKicks controls only this general line. The extra line for our own kick below is routed
    // whatever that flag is.
    if (ChatWindow.showKicks)
      ChatRegistry.instance.routeMsg(
              room.messagePanel, room, room.roomName, null, message, 3);

    // Our own nick is compared ignoring case; any other nick ends the handling here.
    if (!Context.instance.controller.getNick().equalsIgnoreCase(rhs))
      return;

    // we were kicked ourselves
    ChatRegistry.instance.routeMsg(
            room.messagePanel, room, room.roomName, null, message, 4);

    int tabIndex = Context.instance.desktop.getComponentIndex(room);
    if (Context.instance.desktop.getSelectedIndex() != tabIndex) Context.instance.desktop.highlightComponent(
            tabIndex, true);

    // After the kick is reported and the tab highlighted, the window leaves the room with all
    // flags false.
    room.leave(false, false, false);
  }

  public void onPrivMsg(IRCMessage irc, String sender, Hashtable requestInfo,
                        String message) throws Exception {
    // The message is routed first; then the tab is highlighted and the sender's message count is
    // raised.
    ChatRegistry.instance.routePrivMsg(room.messagePanel, room, room.roomName, sender, message);

    int tabIndex = Context.instance.desktop.getComponentIndex(room);
    if (Context.instance.desktop.getSelectedIndex() != tabIndex) Context.instance.desktop.highlightComponent(
            tabIndex, true);

    room.sideBar.incrementMessages(sender);
  }

  public void onNotice(IRCMessage irc, String sender, String channel,
                       String notice) throws Exception {
    // Notices with no sender are dropped.
    if (sender == null)
      return;

    // A notice is shown when it is addressed to this room, ignoring case, or when its sender's
    // lowercase nick is an occupant of the room. A null channel matches only through the occupant
    // test.
    if (room.roomName.equalsIgnoreCase(channel)
            || room.sideBar.occupants.occupantsByNick.get(irc.lowerNick) != null) {
      ChatRegistry.instance.routeNotice(
              room.messagePanel, room, room.roomName,
              new StringBuffer().append("Notice from ").append(sender)
                      .append(" to ")
                      .append(channel)
                      .toString(),
              notice);

      int tabIndex = Context.instance.desktop.getComponentIndex(room);
      if (Context.instance.desktop.getSelectedIndex() != tabIndex) Context.instance.desktop.highlightComponent(
              tabIndex, true);
    }

  }
}
