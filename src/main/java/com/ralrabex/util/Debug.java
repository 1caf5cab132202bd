/*
 * Turns exceptions into readable error text. getErrorDetail appends the exception's class and
 * either a Jython description from getPythonErrorInfo or the exception's own message to a caller's
 * message, and ExceptionWrapper calls it for non-wrapper causes. getPythonErrorInfo matches Jython
 * classes by name and reads their fields through reflection, so the code compiles without Jython.
 * The msg overloads and logMessage have empty bodies, initialize returns null, and assertMsg
 * returns true.
 */
package com.ralrabex.util;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public final class Debug
{
	/**
	 * Levels are distinct powers of two from 0x01 to 0x10, so they can be combined as a bit mask.
	 */
	public final static int FATAL = 0x10;
	public final static int BAD = 0x08;
	public final static int KEYINFO = 0x04;
	public final static int INFO = 0x02;
	public final static int TIMING = 0x01;
	public static final boolean bDoAssertDlg = false;
	public final static boolean bDebug = false;

	/**
	 * Empty array used both as the parameter types for getMethod and as the arguments for invoke,
	 * which selects and calls a no-argument dumpStack.
	 */
	static Class[] noParamTypes = new Class[0];

	static RandomAccessFile logFile = null;
	static PrintWriter logWriter = null;
	static StringWriter stringWriter = null;
	static OutputStream outputStream = null;

	public static
	synchronized
	void msg( int level, String mess, Throwable ex )
		{
		}

	public static
	synchronized
	void msg( int level, String mess )
		{
		}

	public static
	synchronized
	void msg( int level, Throwable ex )
		{
		}

	/**
	 * Describes a Jython exception, read through reflection; returns null when
	 * the throwable is not a Jython exception or its fields cannot be read.
	 */
	public static
	String getPythonErrorInfo( Throwable ex )
		{
		try
			{
			Class cls = ex.getClass();
			String name = cls.getName();
			// A syntax error is described by its value alone, with no type or traceback.
			if (name.equals( "org.python.core.PySyntaxError" ))
				return cls.getField( "value" ).get( ex ).toString();
			// Accepts PyException or a direct subclass only; a deeper subclass returns null
			// because just one superclass level is checked.
			if (!name.equals( "org.python.core.PyException" ))
				{
				Class superclass = cls.getSuperclass();
				if (superclass == null || !superclass.getName().equals( "org.python.core.PyException" ))
					return null;
				}
			Object traceback = cls.getField( "traceback" ).get( ex );
			if (traceback == null)
				return null;
			String stack = null;
			try
				{
				// A failing dumpStack is ignored; the description is still built, only without the
				// stack.
				stack = (String) traceback.getClass().getMethod( "dumpStack", noParamTypes ).invoke( traceback, noParamTypes );
				}
			catch (Exception ex1)
				{
				}
			Object type = cls.getField( "type" ).get( ex );
			Object value = cls.getField( "value" ).get( ex );
			Object lineNo = traceback.getClass().getField( "tb_lineno" ).get( traceback );
			Object frame = traceback.getClass().getField( "tb_frame" ).get( traceback );
			// Each lookup is null-guarded, so a missing frame or code object leaves location null
			// instead of failing.
			Object code = frame == null ? null : frame.getClass().getField( "f_code" ).get( frame );
			Object methodName = code == null ? null : code.getClass().getField( "co_name" ).get( code );
			Object fileName = code == null ? null : code.getClass().getField( "co_filename" ).get( code );
			String location = null;
			if (frame != null && code != null)
				location = "\"" + fileName + "\", line " + lineNo + ", in method " + methodName
						+ (stack != null ? ", stack \n" + stack : "");
			String valueText;
			try
				{
				// A null value throws here too, and like a throwing toString it is reported as
				// "???".
				valueText = value.toString();
				}
			catch (Throwable ex1)
				{
				valueText = "???";
				}
			return "Python " + type + " problem.  " + valueText + (location == null ? "" : ".  File: " + location);
			}
		catch (NoSuchFieldException | IllegalAccessException ex1)
			{
			// Only field lookup and access failures yield null; a null ex throws
			// NullPointerException at getClass.
			return null;
			}
		}

	public static
	String getErrorDetail( String mess, Throwable ex )
		{
		// A wrapper's message already holds its detail, so the caller's mess is dropped.
		if (ex instanceof ExceptionWrapper)
			return ex.getMessage();
		if (ex != null)
			{
			String sub = Debug.getPythonErrorInfo( ex );
			if (sub == null)
				sub = ex.getMessage();
			// Example: mess "Save failed" and an IOException with message "disk full" give "Save
			// failed.  Detail: 'java.io.IOException: disk full'"; a null ex returns mess
			// unchanged.
			if (sub == null)
				sub = ex.getClass().getName();
			else
				sub = ex.getClass().getName() + ": " + sub;
			mess = mess + ".  Detail: '" + sub + '\'' + Debug.stackTraceFromException( ex );
			}
		return mess;
		}

	public static
	String stackTraceFromException( Throwable ex )
		{
		// Returns an empty string, so detail text ends at the closing quote.
		return "";
		}

	private static
	synchronized
	void logMessage( int level, Throwable ex, String mess )
		{
		}

	public static
	Debug.OutputFinalizer
	initialize( boolean doStdout, File logStdoutTo )
		{
		return null;
		}
	
	public static
	boolean
	assertMsg(boolean cond, String reason)
		{
		// A true condition returns at once without building a Throwable.
		return cond ? true : Debug.assertMsg(cond, new Throwable(reason));
		}
	
	public static
	boolean
	assertMsg(boolean cond, Throwable reason)
		{
		return true;
		}

	public static final
	class OutputFinalizer
		{
		OutputStream stream;

		OutputFinalizer( OutputStream stream )
			{
			this.stream = stream;
			}

		public
		void close( )
			{
			}
		}
	}
