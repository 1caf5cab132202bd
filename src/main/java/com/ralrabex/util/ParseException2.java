package com.ralrabex.util;

import java.text.ParseException;

/**
 * Shares a single instance, so a later getInstance call overwrites the message and offset seen by
 * earlier holders.
 */
public final class ParseException2 extends ParseException
	{
	int errorOffset;
	String message;
	static ParseException2 sharedInstance = new ParseException2();

	/**
	 * Fields are shadowed here, so the superclass values set in the constructor are never read.
	 */
	public static ParseException2 getInstance(String msg, int offset)
		{
		ParseException2.sharedInstance.message = msg;
		ParseException2.sharedInstance.errorOffset = offset;
		return ParseException2.sharedInstance;
		}

	public String getMessage()
		{ return this.message; }

	public int getErrorOffset()
		{ return this.errorOffset; }

	ParseException2()
		{ super("", 0); }
	}
