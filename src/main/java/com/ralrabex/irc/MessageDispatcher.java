/*
 * Fans each parsed IRC event out to a chain of registered listeners, and filters many events by
 * each listener's channel or actor interest. Listeners sit in a singly linked list of ListenerNode
 * whose tail is always an empty sentinel. addListener fills the sentinel and appends a fresh one,
 * removeListener unlinks the first matching node, and every event method walks from head to tail
 * in registration order. Events about a user, channel or CTCP target lowercase that name and ask
 * interestedInMsg whether each listener wants them; session, quit, ping and similar events go to
 * every listener. A failure in one listener is caught and reported to the controller at error
 * level, and delivery to the rest carries on.
 */
package com.ralrabex.irc;

import com.ralrabex.util.Debug;

import java.util.Hashtable;

/**
 * Implements the listener interface itself, with null channel and actor interests, so it can stand
 * wherever a listener is expected and accept every event offered to it.
 */
final class MessageDispatcher
    implements IRCMessageListener
{

  /**
   * Unlinks the node whose listener is the same object as the argument, compared by identity and
   * not equals. A listener added twice loses only its earliest registration, and an unknown
   * listener leaves the list unchanged. The removed node's own next pointer is left alone, so a
   * walk standing on that node can still step forward.
   */
  void removeListener(IRCMessageListener listener){
    ListenerNode beforePtr = null;
    ListenerNode ptr = head;
    // The sentinel tail holds no listener, so the search ends before it and the sentinel is never
    // unlinked; this keeps tail valid for addListener.
    while(ptr != tail){
      if(ptr.listener == listener){
        // No predecessor means the match is the first node, so head itself moves. For example,
        // with A, B and then the sentinel, removing A makes head point at B.
        if(beforePtr == null){
          head = ptr.next;
        }else{
          beforePtr.next = ptr.next;
        }
        break;
      }else{
        // beforePtr trails ptr by one node, so a match can be bypassed with a single assignment.
        beforePtr = ptr;
        ptr = ptr.next;
      }
    }
  }

  /**
   * Appends in constant time: the current empty sentinel becomes the listener's node and a new
   * sentinel is hung after it, so listeners are called in the order they were added. Starting
   * empty (head == tail == S0), adding A stores A in S0 and creates S1; head still points at S0,
   * which is now A's node.
   */
  void addListener(IRCMessageListener listener) {
    tail.listener = listener;
    // tail.next must be set before tail moves, because tail advances by following that link.
    tail.next = new ListenerNode(this);
    tail = tail.next;
  }

  /**
   * Delivers a PART with the lowercased channel name as the actor, along with tags. A listener
   * with a channel interest is matched against the tags keys, and one with only an actor interest
   * is matched against the channel name. The channel must be non-null because it is lowercased
   * before the loop.
   */
  public void onPart(
      IRCMessage message
      , String channel
      , java.util.Hashtable tags
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = channel.toLowerCase();
    while(ptr != tail){
      // Each listener gets its own try, so a throwing listener, or a throwing interest check, is
      // reported and the walk moves on to the next node.
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onPart(message, channel, tags);
        }
      }catch(Throwable error){
        // Builds the report from the raw message text with Debug.getErrorDetail and posts it to
        // the controller at IRCMessage.ERRORLEVEL.
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Session lifecycle events carry no user or channel, so every listener is called without an
   * interest check.
   */
  public void onSessionTerminated(
      String eventSource
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onSessionTerminated(eventSource);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of 'onSessionTermination'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Syntax errors reach every listener without filtering.
   */
  public void onSyntaxError(
      IRCMessage message
      , String errorMessage
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onSyntaxError(message, errorMessage);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Notices go to every listener, whatever their sender or target.
   */
  public void onNotice(
      IRCMessage message
      , String sender
      , String target
      , String notice
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onNotice(message, sender, target, notice);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Sent to every listener; the error report names the event because there is no raw message to
   * quote.
   */
  public void onSessionConnecting(
      String eventSource
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onSessionConnecting(eventSource);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of  'onSessionConnecting'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * CTCP events are filtered like PRIVMSG. The lowercased target is the actor, and the tags table
   * stands in for the channel, so a listener with a channel interest is matched when that channel
   * is a key in tags.
   */
  public void onCTCPDCCChat(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , long address
      , int port
      ) throws Exception{
    ListenerNode ptr = head;
    // The target is lowercased before the loop, so a null target throws to the caller before any
    // listener runs.
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPDCCChat(message, publicCTCP, target, tags, address, port);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Uses the same target-and-tags filter as the other CTCP events; file name, address, port and
   * size are passed through unchanged.
   */
  public void onCTCPDCCSend(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String fileName
      , long address
      , int port
      , int size
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPDCCSend(message, publicCTCP, target, tags, fileName, address, port, size);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the time text is passed through as received.
   */
  public void onCTCPPing(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String time
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPPing(message, publicCTCP, target, tags, time);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the error text is passed through unchanged.
   */
  public void onCTCPErrMsg(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String errmsg
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPErrMsg(message, publicCTCP, target, tags, errmsg);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags, the same way as onPrivMsg except that a null
   * target is not allowed.
   */
  public void onCTCPAction(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String action
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPAction(message, publicCTCP, target, tags, action);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the info text is passed through unchanged.
   */
  public void onCTCPUserInfo(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String info
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPUserInfo(message, publicCTCP, target, tags, info);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * NICK changes go to every listener, after the controller's own nick has been brought in line.
   */
  public void onNick(
      IRCMessage message
      , String oldNick
      , String newNick
      , int hopCount
      ) throws Exception{
    // Compares without regard to case, so an old nick that differs only in case still updates the
    // controller. Doing this before the loop means listeners already read the new nick from the
    // controller. For example, with controller nick "Alpha", an old nick of "alpha" and a new nick
    // of "beta", the controller is set to "beta" first.
    if(oldNick.equalsIgnoreCase(controller.getNick()))
      controller.setNick(newNick);
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onNick(message, oldNick, newNick, hopCount);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Does nothing; removeListener here never calls it on the listeners it unlinks.
   */
  public void onListenerRemoved(
      ) throws Exception{
  }

  /**
   * Returning null, together with the null actor interest, makes interestedInMsg accept every
   * event for this dispatcher.
   */
  public String getChannelInterest(
      ){
    return null;
  }

  /**
   * Filtered by the lowercased nick only. With no channel and no tags, a listener that has only a
   * channel interest is refused, while one whose actor interest equals the nick is accepted.
   */
  public void onUserMode(
      IRCMessage message
      , String nick
      , char sign
      , String modes
      , int modeFlags
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = nick.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onUserMode(message, nick, sign, modes, modeFlags);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * QUIT goes to every listener without an interest check.
   */
  public void onQuit(
      IRCMessage message
      , String sourceUser
      , String reason
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onQuit(message, sourceUser, reason);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHO replies are matched on the lowercased nick only; the target channel is passed through but
   * not used for filtering.
   */
  public void onWho(
      IRCMessage message
      , String targetChannel
      , String user
      , String host
      , String targetServer
      , String nick
      , char awayFlag
      , boolean isOper
      , char channelStatus
      , int hops
      , String realName
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = nick.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWho(message, targetChannel, user, host, targetServer, nick, awayFlag, isOper, channelStatus, hops, realName);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * KICK is the only event that passes both an actor and a channel. A listener with a channel
   * interest is decided by the channel alone. One with only an actor interest must match the
   * victim, and then the channel must also equal controller.lowerNick.
   */
  public void onKick(
      IRCMessage message
      , String channel
      , String victim
      , String reason
      ) throws Exception{
    ListenerNode ptr = head;
    // Unlike most methods here, both names accept null; a null victim or channel just becomes a
    // null argument to the interest check.
    String actor = (victim == null) ? null : victim.toLowerCase();
    String channelActor = (channel == null) ? null : channel.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, channelActor, null)){
          ptr.listener.onKick(message, channel, victim, reason);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOIS idle reply, filtered by the lowercased target user; targetUser must be non-null.
   */
  public void onWhoIsIdle(
      IRCMessage message
      , String targetUser
      , int idle
      , java.util.Date signOn
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetUser.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoIsIdle(message, targetUser, idle, signOn);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the time text is passed through unchanged.
   */
  public void onCTCPTime(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String time
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPTime(message, publicCTCP, target, tags, time);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * targetChannel must be non-null because it is lowercased before the loop.
   */
  public void onEndOfNames(
      IRCMessage message
      , String targetChannel
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetChannel.toLowerCase();
    while(ptr != tail){
      try{
        // Channel-only events pass the lowercased channel and no actor. Only listeners with no
        // interest, or with an equal channel interest, receive them; an actor-only listener is
        // compared with a null actor and refused.
        if(interestedInMsg(ptr.listener, null, actor, null)){
          ptr.listener.onEndOfNames(message, targetChannel);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the version text is passed through unchanged.
   */
  public void onCTCPVersion(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String version
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPVersion(message, publicCTCP, target, tags, version);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * PING goes to every listener without filtering.
   */
  public void onPing(
      IRCMessage message
      , String source
      , String target
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onPing(message, source, target);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOIS channel list, filtered by the lowercased target user; the channels array is passed
   * through as is.
   */
  public void onWhoIsChannels(
      IRCMessage message
      , String targetUser
      , String[] channels
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetUser.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoIsChannels(message, targetUser, channels);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * PRIVMSG is filtered by the lowercased target as the actor and by tags for channel interests.
   */
  public void onPrivMsg(
      IRCMessage message
      , String target
      , java.util.Hashtable tags
      , String privMsg
      ) throws Exception{
    ListenerNode ptr = head;
    // A null target becomes the empty string so lowercasing cannot throw; listeners still receive
    // the original null.
    String actor = (target == null) ? "" : target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onPrivMsg(message, target, tags, privMsg);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Unrecognised messages reach every listener without filtering.
   */
  public void onUnrecognisedMessage(
      IRCMessage message
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onUnrecognisedMessage(message);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Channel MODE changes use the channel-only filter; the limit and the ops, bans, voices and keys
   * arrays are passed through unchanged.
   */
  public void onChannelMode(
      IRCMessage message
      , String targetChannel
      , char sign
      , String modes
      , int modeFlags
      , int limit
      , String[] ops
      , String[] bans
      , String[] voices
      , String[] keys
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetChannel.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, null, actor, null)){
          ptr.listener.onChannelMode(message, targetChannel, sign, modes, modeFlags, limit, ops, bans, voices, keys);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOWAS reply, filtered by the lowercased nick only; nick must be non-null.
   */
  public void onWhoWasUser(
      IRCMessage message
      , String nick
      , String user
      , String host
      , String realName
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = nick.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoWasUser(message, nick, user, host, realName);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Sent to every listener; the error report names the event because there is no raw message.
   */
  public void onSessionStarted(
      String eventSource
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onSessionStarted(eventSource);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of  'onSessionStarted'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Every message is offered to every listener without filtering.
   */
  public void onMessage(
      IRCMessage message
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onMessage(message);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Info events with a numeric type reach every listener without filtering.
   */
  public void onObjircInfo(
      IRCMessage message
      , int infoType
      , String info
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onObjircInfo(message, infoType, info);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Each LIST row goes to every listener, whatever its channel.
   */
  public void onList(
      IRCMessage message
      , String channel
      , int numUsers
      , String topic
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onList(message, channel, numUsers, topic);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * ISON replies go to every listener with the full users array.
   */
  public void onIsOn(
      IRCMessage message
      , String[] users
      ) throws Exception{
    ListenerNode ptr = head;
    while(ptr != tail){
      try{
        ptr.listener.onIsOn(message, users);
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOIS user reply, filtered by the lowercased target user only.
   */
  public void onWhoIsUser(
      IRCMessage message
      , String targetUser
      , String user
      , String host
      , String realName
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetUser.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoIsUser(message, targetUser, user, host, realName);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOIS server reply, filtered by the lowercased target user only.
   */
  public void onWhoIsServer(
      IRCMessage message
      , String targetUser
      , String server
      , String info
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetUser.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoIsServer(message, targetUser, server, info);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Generic CTCP tag and value, filtered by the lowercased target and tags.
   */
  public void onCTCPMessage(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String tag
      , String value
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPMessage(message, publicCTCP, target, tags, tag, value);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the finger text is passed through unchanged.
   */
  public void onCTCPFinger(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String finger
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPFinger(message, publicCTCP, target, tags, finger);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the info text is passed through unchanged.
   */
  public void onCTCPClientInfo(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String info
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPClientInfo(message, publicCTCP, target, tags, info);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * WHOIS operator reply, filtered by the lowercased target user only.
   */
  public void onWhoIsOperator(
      IRCMessage message
      , String targetUser
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = targetUser.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, null)){
          ptr.listener.onWhoIsOperator(message, targetUser);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Uses the channel-only filter; channel must be non-null because it is lowercased first.
   */
  public void onTopic(
      IRCMessage message
      , String channel
      , String topic
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = channel.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, null, actor, null)){
          ptr.listener.onTopic(message, channel, topic);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Uses the channel-only filter; the nicks array is passed through unchanged.
   */
  public void onNames(
      IRCMessage message
      , String channel
      , String[] nicks
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = channel.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, null, actor, null)){
          ptr.listener.onNames(message, channel, nicks);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Filtered by the lowercased target and tags; the source text is passed through unchanged.
   */
  public void onCTCPSource(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String source
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPSource(message, publicCTCP, target, tags, source);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * JOIN uses the lowercased source as the actor along with tags. A channel interest is checked
   * against the tags keys, and an actor interest against the joining source.
   */
  public void onJoin(
      IRCMessage message
      , String source
      , java.util.Hashtable tags
      , String[] keys
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = source.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onJoin(message, source, tags, keys);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Unrecognised CTCP tags use the same target-and-tags filter; tag and args are passed through as
   * received.
   */
  public void onCTCPUnrecognisedTag(
      IRCMessage message
      , boolean publicCTCP
      , String target
      , java.util.Hashtable tags
      , String tag
      , String args
      ) throws Exception{
    ListenerNode ptr = head;
    String actor = target.toLowerCase();
    while(ptr != tail){
      try{
        if(interestedInMsg(ptr.listener, actor, null, tags)){
          ptr.listener.onCTCPUnrecognisedTag(message, publicCTCP, target, tags, tag, args);
        }
      }catch(Throwable error){
        controller.postMessage(Debug.getErrorDetail("Failed during message dispatch of :'" + message.rawMessage + "'", error), IRCMessage.ERRORLEVEL);
      }
      ptr = ptr.next;
    }
  }

  /**
   * Returns a null actor interest; see getChannelInterest.
   */
  public String getActorInterest(
      ){
    return null;
  }

  /**
   * Starts with one sentinel node that is both head and tail, so the list is empty and every
   * dispatch loop ends at once.
   */
  MessageDispatcher(IRCController controller){
    head = new ListenerNode(this);
    tail = head;
    this.controller = controller;
  }

  /**
   * Decides whether a listener wants an event from its channel and actor interests, which are read
   * fresh on each call. A channel interest is checked first against the channel, or failing that
   * against the keys of tags; when it applies, the actor interest is never consulted. Channel and
   * actor comparisons use equals against the lowercased names the dispatch methods pass, so a
   * mixed-case interest never matches them.
   */
  public boolean interestedInMsg(IRCMessageListener listener, String actor, String channel, Hashtable tags){
    String interestChan = listener.getChannelInterest();
    String interestActor = listener.getActorInterest();
    // A listener with no interest at all takes everything.
    if(interestChan == null && interestActor == null){
      return true;
    }else if(interestChan != null){
      // Example: with a channel interest of "#java", onTopic on "#Java" compares "#java" with
      // "#java" and accepts. With onPrivMsg the channel argument is null, so the answer is whether
      // tags holds the key "#java".
      if(channel != null)
        return channel.equals(interestChan);
      else if(tags != null)
        return tags.containsKey(interestChan);
    }
    // with neither a channel nor tags to match, the actor interest decides
    if(interestActor != null){
      // Once the actor matches, the channel or tags must still name controller.lowerNick; with
      // neither supplied, the actor match alone is enough. For example, an actor interest of "bob"
      // and onWhoIsUser for "Bob" give actor "bob" with no channel or tags, so the result is true.
      if(!interestActor.equals(actor))
        return false;
      else if(channel != null)
        return channel.equals(controller.lowerNick);
      else if(tags != null)
        return tags.containsKey(controller.lowerNick);
      else
        return true;
    }
    // Reached only when a channel interest exists, there is no actor interest, and neither a
    // channel nor tags were supplied, as with onUserMode or the WHOIS replies.
    return false;
  }

  /**
   * Receives error reports from failed dispatches, supplies the nick and lowerNick used in
   * matching, and is updated on a NICK change.
   */
  IRCController controller;
  /**
   * First node of the chain; it equals tail when no listener is registered.
   */
  ListenerNode head;
  /**
   * Always an empty sentinel after the last listener; dispatch loops stop when they reach it, and
   * addListener fills it.
   */
  ListenerNode tail;
}
