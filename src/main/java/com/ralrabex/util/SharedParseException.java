/*
 * ParseException whose getInstance overwrites the message and offset of one static instance and
 * returns it, so each call changes what earlier holders see.
 */
package com.ralrabex.util;

import java.text.ParseException;

public final class SharedParseException extends ParseException
	{
	int errorOffset;
	String message;
	static SharedParseException sharedInstance = new SharedParseException();

	public static SharedParseException getInstance(String msg, int offset)
		{
		SharedParseException.sharedInstance.message = msg;
		SharedParseException.sharedInstance.errorOffset = offset;
		return SharedParseException.sharedInstance;
		}

	public String getMessage()
		{ return this.message; }

	public int getErrorOffset()
		{ return this.errorOffset; }

	/**
	 * The superclass gets "" and 0, but the overridden getters return this class's own fields.
	 */
	SharedParseException()
		{ super("", 0); }
	}
