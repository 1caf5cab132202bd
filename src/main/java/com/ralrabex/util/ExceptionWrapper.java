/*
 * RuntimeException that stores its own message and cause. Both getInstance methods overwrite and
 * return one static instance, so a returned wrapper keeps its text only until the next getInstance
 * call; the constructors build new objects. A cause equal to the wrapper itself marks a wrapper
 * built from a message alone.
 */
package com.ralrabex.util;

public final class ExceptionWrapper extends RuntimeException
	{
	private String message;
	private Throwable cause;

	public static
	ExceptionWrapper getInstance(String mess, Throwable ex)
		{
		if(ex instanceof ExceptionWrapper)
			{
			ExceptionWrapper exw = (ExceptionWrapper)ex;
			// Recurses down the cause chain until it meets a self-caused wrapper or a non-wrapper
			// cause.
			if(exw != exw.cause)
				return ExceptionWrapper.getInstance(mess, exw.cause);
			ExceptionWrapper.sharedInstance.message = mess + ".  Detail: '" + exw.message + '\'';
			ExceptionWrapper.sharedInstance.cause = exw;
			}
		else
			{
			ExceptionWrapper.sharedInstance.message = Debug.getErrorDetail(mess, ex);
			ExceptionWrapper.sharedInstance.cause = ex;
			}
		return ExceptionWrapper.sharedInstance;
		}

	public String getMessage()
		{ return this.message; }

	static ExceptionWrapper sharedInstance = new ExceptionWrapper("", null);

	public ExceptionWrapper(String mess)
		{
		super(mess);
		this.message = mess;
		// A self cause marks a message-only wrapper, which is where getInstance(mess, ex) stops
		// unwrapping.
		this.cause = this;
		this.cause.fillInStackTrace();
		}

	public ExceptionWrapper(String mess, Throwable ex)
		{
		super(ex instanceof ExceptionWrapper ? ex.getMessage() : Debug.getErrorDetail(mess, ex));
		this.message = super.getMessage();
		// A wrapped ExceptionWrapper passes on its cause; any other exception is the cause itself.
		if(ex instanceof ExceptionWrapper)
			this.cause = ((ExceptionWrapper)ex).cause;
		else
			this.cause = ex;
		}

	public static ExceptionWrapper getInstance(String mess)
		{
		ExceptionWrapper.sharedInstance.message = mess;
		ExceptionWrapper.sharedInstance.cause = ExceptionWrapper.sharedInstance;
		// Refilling the stack trace records the current call site on the reused instance.
		ExceptionWrapper.sharedInstance.cause.fillInStackTrace();
		return ExceptionWrapper.sharedInstance;
		}
	}
