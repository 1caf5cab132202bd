/*
 * Supplies a do-nothing implementation of every callback in IRCMessageListener, so a subclass
 * overrides only the events it needs and inherits empty bodies for the rest. The only state is the
 * two interest strings. They are set by the two-argument constructor or by direct assignment to
 * the public fields, and the two getters read them back at call time. Each callback returns at
 * once without touching its arguments or the fields, so no call order is needed and any event that
 * is not overridden is dropped.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Hashtable;

public class IRCMessageAdapter implements IRCMessageListener
{
	/**
	 * Public and mutable, so code holding the adapter can reassign it after construction and
	 * getActorInterest reports the newest value; it stays null under the no-argument constructor.
	 */
	public String actorInterest;
	public String channelInterest;

	/**
	 * Stores both arguments as given, with no checks, so null or empty strings pass straight
	 * through to the getters.
	 */
	public IRCMessageAdapter(String actorInterest,
		String channelInterest)
	{
		this.actorInterest = actorInterest;
		this.channelInterest = channelInterest;
	}

	/**
	 * Leaves both interest fields null until a subclass or caller assigns them.
	 */
	public IRCMessageAdapter()
	{
	}

	/**
	 * The body is empty, but the throws clause is kept so an overriding subclass may still throw
	 * any checked exception, which a caller typed as this adapter must then handle.
	 */
	public void onCTCPVersion(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String description) throws Exception
	{
	}

	public void onCTCPClientInfo(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onSessionStarted(String desc) throws Exception
	{
	}

	/**
	 * The file name, address, port and packet size are not read or recorded, so a subclass that
	 * needs them must override this method and take them from the parameters.
	 */
	public void onCTCPDCCSend(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String filename, long address, int port,
		int packetSize) throws Exception
	{
	}

	public void onTopic(IRCMessage ircm, String channelName,
		String topic) throws Exception
	{
	}

	public void onSessionConnecting(String desc) throws Exception
	{
	}

	public void onWhoIsChannels(IRCMessage ircm,
		String nick, String[] channelNames) throws Exception
	{
	}

	/**
	 * The channels map and keys array are never read here, so their contents and nullness only
	 * matter once a subclass overrides this.
	 */
	public void onJoin(IRCMessage ircm, String nick,
		Hashtable channels, String[] keys) throws Exception
	{
	}

	public void onUnrecognisedMessage(IRCMessage ircm)
		throws Exception
	{
	}

	public void onIsOn(IRCMessage ircm, String[] nicks)
		throws Exception
	{
	}

	public void onObjircInfo(IRCMessage ircm, int code,
		String message) throws Exception
	{
	}

	public void onCTCPUnrecognisedTag(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String tag, String args) throws Exception
	{
	}

	public void onCTCPUserInfo(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onSyntaxError(IRCMessage ircm, String message)
		throws Exception
	{
	}

	public void onUserMode(IRCMessage ircm, String nick, char sign,
		String modes, int modeFlags) throws Exception
	{
	}

	public void onPing(IRCMessage ircm, String server1,
		String server2) throws Exception
	{
	}

	/**
	 * There is no cleanup, because the adapter holds nothing beyond the two interest strings.
	 */
	public void onListenerRemoved() throws Exception
	{
	}

	public void onCTCPDCCChat(IRCMessage ircm,
		boolean privateMessage, String nick,
		Hashtable userInfo, long address,
		int portNumber) throws Exception
	{
	}

	/**
	 * receivers is a raw Hashtable, so an override must cast whatever it takes out of it.
	 */
	public void onPrivMsg(IRCMessage ircm, String sender,
		Hashtable receivers,
		String message) throws Exception
	{
	}

	public void onNotice(IRCMessage ircm, String sender,
		String receiver, String message) throws Exception
	{
	}

	public void onWhoIsUser(IRCMessage ircm, String nick,
		String user, String host, String realName) throws Exception
	{
	}

	public void onWhoIsIdle(IRCMessage ircm, String nick,
		int idleTime, Date logonTime) throws Exception
	{
	}

	public void onCTCPPing(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onCTCPErrMsg(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String errmsg) throws Exception
	{
	}

	public void onNick(IRCMessage ircm, String sender,
		String nick, int hopCount) throws Exception
	{
	}

	/**
	 * Returns the field with no default, so an adapter built with the no-argument constructor
	 * yields null here.
	 */
	public String getChannelInterest()
	{
		return channelInterest;
	}

	public void onWhoIsServer(IRCMessage ircm, String nick,
		String server, String info) throws Exception
	{
	}

	public void onCTCPMessage(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String tag, String args) throws Exception
	{
	}

	public void onCTCPTime(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onCTCPFinger(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onWhoIsOperator(IRCMessage ircm, String nick)
		throws Exception
	{
	}

	public void onSessionTerminated(String desc)
		throws Exception
	{
	}

	public void onQuit(IRCMessage ircm, String nick, String reason)
		throws Exception
	{
	}

	public void onCTCPSource(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onCTCPAction(IRCMessage ircm,
		boolean privateMessage, String nick, Hashtable userInfo,
		String data) throws Exception
	{
	}

	public void onEndOfNames(IRCMessage ircm, String channelName)
		throws Exception
	{
	}

	public void onNames(IRCMessage ircm, String channelName,
		String[] members) throws Exception
	{
	}

	public void onWhoWasUser(IRCMessage ircm, String nick,
		String user, String host, String realName) throws Exception
	{
	}

	public void onPart(IRCMessage ircm, String nick,
		Hashtable channels) throws Exception
	{
	}

	public void onKick(IRCMessage ircm, String channelName,
		String victim, String reason) throws Exception
	{
	}

	/**
	 * Override this to react to channel mode changes; the mode flags and limit travel alongside
	 * the parameter lists, and this adapter reads none of them.
	 */
	public void onChannelMode(IRCMessage ircm, String name, char sign,
		String modes, int modeFlags,
		int limit, String[] ops,
		String[] bans, String[] voices,
		String[] keys) throws Exception
	{
	}

	/**
	 * Like getChannelInterest, this reads the live field rather than a value captured at
	 * construction.
	 */
	public String getActorInterest()
	{
		return actorInterest;
	}

	public void onList(IRCMessage ircm, String channelName,
		int numUsers, String topic) throws Exception
	{
	}

	public void onMessage(IRCMessage ircm) throws Exception
	{
	}

	/**
	 * An override must match this exact eleven-parameter list, including the two char parameters
	 * and the boolean. A different list becomes an overload that is never reached through the
	 * listener interface, so calls keep landing on this empty body.
	 */
	public void onWho(IRCMessage ircm, String channelName,
		String user, String host, String server,
		String nick, char awayFlag,
		boolean isOper, char channelStatus,
		int hops, String realName) throws Exception
	{
	}
}
