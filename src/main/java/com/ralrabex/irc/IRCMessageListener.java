/*
 * Declares the callbacks through which IRC events, session changes and CTCP requests reach a
 * listener, plus two getters that expose the listener's actor and channel interests. Extending
 * EventListener marks it as a listener type for the standard Java event pattern without adding
 * methods. Every callback returns void and declares throws Exception, so an implementation may
 * raise any checked exception and whatever invokes these methods has to handle it. Most callbacks
 * take the IRCMessage first, followed by further typed values, while the session callbacks and
 * onListenerRemoved take no message.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.EventListener;
import java.util.Hashtable;

public interface IRCMessageListener extends EventListener
{
	/**
	 * The CTCP callbacks share a leading shape of message, privateMessage flag, nick and raw
	 * userInfo Hashtable, followed by the values specific to each event.
	 */
	public void onCTCPVersion(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String description) throws Exception;

	public void onCTCPClientInfo(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	/**
	 * Session callbacks receive only a description string, with no IRCMessage to inspect.
	 */
	public void onSessionStarted(String desc)
		throws Exception;

	/**
	 * This callback carries four values after the shared CTCP prefix; an implementation must keep
	 * filename, address, port and packetSize in this order and with these types.
	 */
	public void onCTCPDCCSend(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String filename, long address,
		int port, int packetSize) throws Exception;

	public void onTopic(IRCMessage ircm,
		String channelName, String topic)
		throws Exception;

	public void onSessionConnecting(String desc)
		throws Exception;

	public void onWhoIsChannels(IRCMessage ircm,
		String nick, String[] channelNames)
		throws Exception;

	/**
	 * Both the channels map and the keys array are passed in; channels is a raw Hashtable, so
	 * implementations receive Object keys and values and must cast them.
	 */
	public void onJoin(IRCMessage ircm,
		String nick, Hashtable channels,
		String[] keys) throws Exception;

	public void onUnrecognisedMessage(IRCMessage ircm)
		throws Exception;

	public void onIsOn(IRCMessage ircm,
		String[] nicks)
		throws Exception;

	public void onObjircInfo(IRCMessage ircm,
		int code, String message)
		throws Exception;

	public void onCTCPUnrecognisedTag(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String tag, String args)
		throws Exception;

	public void onCTCPUserInfo(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onSyntaxError(IRCMessage ircm,
		String message)
		throws Exception;

	/**
	 * sign is a char, modes a String and modeFlags an int, and the same trio opens the mode
	 * arguments of onChannelMode.
	 */
	public void onUserMode(IRCMessage ircm,
		String nick, char sign,
		String modes, int modeFlags) throws Exception;

	public void onPing(IRCMessage ircm,
		String server1, String server2)
		throws Exception;

	/**
	 * Takes no arguments yet still declares throws Exception, so a failure during removal can
	 * propagate to the caller.
	 */
	public void onListenerRemoved()
		throws Exception;

	public void onCTCPDCCChat(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		long address, int portNumber) throws Exception;

	/**
	 * Receivers arrive as a raw Hashtable, unlike onNotice, which carries a single receiver
	 * string.
	 */
	public void onPrivMsg(IRCMessage ircm,
		String sender, Hashtable receivers,
		String message) throws Exception;

	public void onNotice(IRCMessage ircm,
		String sender, String receiver,
		String message) throws Exception;

	public void onWhoIsUser(IRCMessage ircm,
		String nick, String user,
		String host, String realName)
		throws Exception;

	/**
	 * logonTime is the only Date parameter in the interface and the reason java.util.Date is
	 * imported, while idleTime is a plain int.
	 */
	public void onWhoIsIdle(IRCMessage ircm,
		String nick, int idleTime,
		Date logonTime)
		throws Exception;

	public void onCTCPPing(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onCTCPErrMsg(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String errmsg) throws Exception;

	public void onNick(IRCMessage ircm,
		String sender, String nick,
		int hopCount) throws Exception;

	/**
	 * Declares no throws clause, unlike the callbacks, so implementations of this getter cannot
	 * throw checked exceptions.
	 */
	public String getChannelInterest();

	public void onWhoIsServer(IRCMessage ircm,
		String nick, String server,
		String info) throws Exception;

	public void onCTCPMessage(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String tag, String args)
		throws Exception;

	public void onCTCPTime(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onCTCPFinger(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onWhoIsOperator(IRCMessage ircm,
		String nick)
		throws Exception;

	public void onSessionTerminated(String desc)
		throws Exception;

	public void onQuit(IRCMessage ircm,
		String nick, String reason)
		throws Exception;

	public void onCTCPSource(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onCTCPAction(IRCMessage ircm,
		boolean privateMessage,
		String nick, Hashtable userInfo,
		String data) throws Exception;

	public void onEndOfNames(IRCMessage ircm,
		String channelName)
		throws Exception;

	public void onNames(IRCMessage ircm,
		String channelName, String[] members)
		throws Exception;

	public void onWhoWasUser(IRCMessage ircm,
		String nick, String user,
		String host, String realName)
		throws Exception;

	public void onPart(IRCMessage ircm,
		String nick, Hashtable channels)
		throws Exception;

	/**
	 * The limit is -1 when none was given, and a parameter list with no entries arrives as null
	 * rather than as an empty array.
	 */
	public void onChannelMode(IRCMessage ircm,
		String name, char sign,
		String modes, int modeFlags,
		int limit, String[] ops,
		String[] bans,
		String[] voices,
		String[] keys) throws Exception;

	public void onKick(IRCMessage ircm,
		String channelName, String victim,
		String reason) throws Exception;

	/**
	 * The same rule as getChannelInterest applies, so no checked exception may escape.
	 */
	public String getActorInterest();

	public void onList(IRCMessage ircm,
		String channelName, int numUsers,
		String topic) throws Exception;

	/**
	 * Like onUnrecognisedMessage, this receives only the IRCMessage with no extracted values.
	 */
	public void onMessage(IRCMessage ircm)
		throws Exception;

	/**
	 * The widest callback here: channel, user, host, server and nick, the away flag, the operator
	 * flag, the channel status char, the hop count and the real name. Implementations must keep
	 * this exact parameter order.
	 */
	public void onWho(IRCMessage ircm,
		String channelName, String user,
		String host, String server,
		String nick, char awayFlag,
		boolean isOper, char channelStatus,
		int hops, String realName) throws Exception;
}
