/*
 * Represents one IRC event travelling through the AWT event queue from an IRCController to its
 * processEvent. It is either a raw server line with fields for its parsed parts, or a session or
 * info notice with text and a severity. The event id decides which route
 * IRCController.processEvent takes. The short constants name IRC numeric replies and errors that a
 * line's cmdNum can be compared against. The controller uses FATALLEVEL when the receiver thread
 * fails to start and ERRORLEVEL when dispatch fails.
 */
package com.ralrabex.irc;

import java.awt.AWTEvent;

/**
 * Session ids are handled by the controller itself, and OBJIRCINFO goes to onObjircInfo with
 * nInfoLevel and ObjircInfo. GENERAL, PARSEERROR and any other id go to the IRCParser together
 * with rawMessage.
 */
public final class IRCMessage extends AWTEvent
{
	/**
	 * Common reply codes.
	 */
	public final static short
		RPL_WELCOME 		 =   1,

		/*
		 * Replies generated in the response to commands are found in the range
		 * from 200 to 399
		 */
		RPL_USERHOST		 = 302,
		RPL_ISON			 = 303,
		RPL_AWAY			 = 301,
		RPL_UNAWAY			 = 305,
		RPL_NOWAWAY			 = 306,
		RPL_WHOISUSER		 = 311,
		RPL_WHOISSERVER		 = 312,
		RPL_WHOISOPERATOR	 = 313,
		RPL_WHOISIDLE		 = 317,
		RPL_ENDOFWHOIS		 = 318,
		RPL_WHOISCHANNELS	 = 319,
		RPL_WHOISCHANOP		 = 316,
		RPL_WHOWASUSER		 = 314,
		RPL_ENDOFWHOWAS		 = 369,
		RPL_LISTSTART		 = 321,
		RPL_LIST			 = 322,
		RPL_LISTEND			 = 323,
		RPL_CHANNELMODEIS	 = 324,
		RPL_NOTOPIC			 = 331,
		RPL_TOPIC			 = 332,
		RPL_TOPICWHOTIME	 = 333,
		RPL_INVITING		 = 341,
		RPL_SUMMONING		 = 342,
		RPL_VERSION			 = 351,
		RPL_WHOREPLY		 = 352,
		RPL_ENDOFWHO		 = 315,
		RPL_NAMREPLY		 = 353,
		RPL_ENDOFNAMES		 = 366,
		RPL_KILLDONE		 = 361,
		RPL_CLOSING			 = 362,
		RPL_CLOSEEND		 = 363,
		RPL_LINKS			 = 364,
		RPL_ENDOFLINKS		 = 365,
		RPL_BANLIST			 = 367,
		RPL_ENDOFBANLIST	 = 368,
		RPL_INFO			 = 371,
		RPL_ENDOFINFO		 = 374,
		RPL_MOTDSTART		 = 375,
		RPL_MOTD			 = 372,
		RPL_ENDOFMOTD		 = 376,
		RPL_YOUREOPER		 = 381,
		RPL_REHASHING		 = 382,
		RPL_TIME			 = 391,
		RPL_USERSSTART		 = 392,
		RPL_USERS			 = 393,
		RPL_ENDOFUSERS		 = 394,
		RPL_NOUSERS			 = 395,
		RPL_TRACELINK		 = 200,
		RPL_TRACECONNECTING  = 201,
		RPL_TRACEHANDSHAKE   = 202,
		RPL_TRACEUNKNOWN	 = 203,
		RPL_TRACEOPERATOR	 = 204,
		RPL_TRACEUSER		 = 205,
		RPL_TRACESERVER		 = 206,
		RPL_TRACENEWTYPE	 = 208,
		RPL_TRACECLASS		 = 209,
		RPL_TRACELOG		 = 261,
		RPL_STATSLINKINFO	 = 211,
		RPL_STATSCOMMANDS	 = 212,
		RPL_STATSCLINE		 = 213,
		RPL_STATSNLINE		 = 214,
		RPL_STATSILINE		 = 215,
		RPL_STATSKLINE		 = 216,
		RPL_STATSQLINE		 = 217,
		RPL_STATSYLINE		 = 218,
		RPL_ENDOFSTATS		 = 219,
		RPL_STATSLLINE		 = 241,
		RPL_STATSUPTIME		 = 242,
		RPL_STATSOLINE		 = 243,
		RPL_STATSHLINE		 = 244,
		RPL_UMODEIS 		 = 221,
		RPL_LUSERCLIENT 	 = 251,
		RPL_LUSEROP			 = 252,
		RPL_LUSERUNKNOWN 	 = 253,
		RPL_LUSERCHANNELS	 = 254,
		RPL_LUSERME			 = 255,
		RPL_ADMINME			 = 256,
		RPL_ADMINLOC1		 = 257,
		RPL_ADMINLOC2		 = 258,
		RPL_ADMINEMAIL		 = 259,
		RPL_SERVLIST		 = 234,
		RPL_SERVLISTEND		 = 235,
		RPL_SERVICEINFO      = 231,
		RPL_ENDOFSERVICES	 = 232,
		RPL_SERVICE			 = 233,
		RPL_NONE			 = 300,
		RPL_INFOSTART		 = 373,
		RPL_MYPORTIS		 = 384,

		/*
		 * Error codes
		 */ 
		ERR_NOSUCHNICK		 = 401,
		ERR_TOOMANYTARGETS      = 407,
		ERR_NOSUCHSERVER	 = 402,
		ERR_NORECIPIENT		 = 411,
		ERR_NOTOPLEVEL		 = 413,
		ERR_NOSUCHCHANNEL	 = 403,
		ERR_WASNOSUCHNICK    = 406,
		ERR_TOOMANYCHANNELS  = 405,
		ERR_NOTEXTTOSEND	 = 412,
		ERR_WILDTOPLEVEL	 = 414,
		ERR_CANNOTSENDTOCHAN  = 404,
		ERR_UNKNOWNCOMMAND	 = 421,
		ERR_NOMOTD			 = 422,
		ERR_NOADMININFO		 = 423,
		ERR_FILEERROR		 = 424,
		ERR_NOOPERHOST		 = 491,
		ERR_ERRONEUSNICKNAME = 432,
		ERR_NICKNAMEINUSE	 = 433,
		ERR_NOPRIVILEGES        = 481,
		ERR_NICKCOLLISION	 = 436,
		ERR_NEEDMOREPARAMS	 = 461,
		ERR_ALREADYREGISTRED	= 462,
		ERR_NOPERMFORHOST       = 463,
		ERR_PASSWDMISMATCH       = 464,
		ERR_YOUREBANNEDCREEP     = 465,
		ERR_KEYSET                      = 467,
		ERR_CHANNELISFULL       = 471,
		ERR_UNKNOWNMODE 	= 472,
		ERR_INVITEONLYCHAN      = 473,
		ERR_BANNEDFROMCHAN       = 474,
		ERR_BADCHANNELKEY        = 475,
		ERR_USERONCHANNEL		= 443,
		ERR_NOTREGISTERED		= 451,
		ERR_NOLOGIN 		 = 444,
		ERR_SUMMONDISABLED		= 445,
		ERR_USERSDISABLED		= 446,
		ERR_USERNOTINCHANNEL	= 441,
		ERR_NOTONCHANNEL		= 442,
		ERR_NONICKNAMEGIVEN     = 431,
		ERR_NOORIGIN			= 409,
		ERR_                    = 408,
		ERR_USERSDONTMATCH      = 502,
		ERR_UMODEUNKNOWNFLAG    = 501,
		ERR_CANTKILLSERVER      = 483,
		ERR_CHANOPRIVSNEEDED    = 482;

	/**
	 * The constructor sets none of the line fields, so command, params and the sender parts stay
	 * null, and cmdNum stays zero, until they are assigned.
	 */
	public	String					command;

	/** The full reply line sent from the server */
	public	String					rawMessage;
	public	String					params;

	public	String					user;
	public	String					serverName;
	public	String					host;
	public	String					lowerNick;

	/** Numeric reply code */
	public int						cmdNum;

	/**
	 * Identifies the nickname associated with this message
	 */
	public String nickname;
	
	/**
	 * Constants for nInfoLevel
	 */
	public final static int
		FATALLEVEL = 10,
		ERRORLEVEL = 5,
		INFOLEVEL = 0;

	/*--------------------------------------------------------------------------*/
	/**
	 * Severity level of an info message posted by the IRCController.
	 */
	public int nInfoLevel;
	
	/**
	 * Summarizes the error
	 */
	public String parseError;

	/**
	 * Identifies the time that the event was created
	 */
	long creationTime = System.currentTimeMillis();

	/**
	 * Text of an info message posted by the IRCController.
	 **/
	public String ObjircInfo;

	/**
	 * Defines the event id's that are valid for this class
	 */
	public final static int
		GENERAL           = RESERVED_ID_MAX + 1,
		OBJIRCINFO         = RESERVED_ID_MAX + 4,
		SESSIONCONNECTING = RESERVED_ID_MAX + 5,
		SESSIONSTARTED    = RESERVED_ID_MAX + 6,
		SESSIONTERMINATED = RESERVED_ID_MAX + 7,
		PARSEERROR	= RESERVED_ID_MAX + 8;
	/*--------------------------------------------------------------------------*/
	/**
	 * Setup the underlying AWTEvent to receive IRCMessage's
	 */
	public IRCMessage(IRCController controller, int id) {
		// The controller is the AWT source, so posting this event to the system queue delivers it
		// to that controller's processEvent.
		super(controller, id);

		// Also stored under its own type, so handlers can reach the controller without casting
		// getSource().
		this.controller = controller;
	}
	/*--------------------------------------------------------------------------*/
	protected void finalize() {
	}
	/*--------------------------------------------------------------------------*/
	public IRCController controller;
	
	/**
	 * Static, so one value is shared by every IRCMessage instance.
	 */
	static int messageCounter;
	static int sequenceNumber;
	/**
	 * The IRC protocol limits a message line to 512 characters, counting the closing CR LF.
	 */
	static final int MAX_LINE_LENGTH = 512;
	/*--------------------------------------------------------------------------*/
	/**
	 * Set the message id
	 * @param id the message id
	 */
	void setId(int id) {
		// Overwrites AWTEvent's protected id, which changes the branch IRCController.processEvent
		// takes for this event.
		this.id = id;
	}
	/* end of method setId() */
	/*--------------------------------------------------------------------------*/
} /* end of class IRCMessage */
