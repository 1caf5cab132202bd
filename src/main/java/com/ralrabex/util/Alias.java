package com.ralrabex.util;

import java.text.ParseException;
import java.util.Hashtable;

/**
 * Scanners over a char[] whose read position is kept in pos[0], and the aliases built on them.
 * The arrays carry no terminator, so every scanner stops at the array length.
 */
public final class Alias
	{
	/**
	 * An alias as parsed: rawAlias is the name it was given, shortAliasName the name it is called
	 * by, and text its body, one command per line (null when there is no body).
	 */
	public static final class ParsedAlias
		{
		public String text;
		public String rawAlias;
		public String shortAliasName;
		}

	/**
	 * Asks the user for the values of the $$n parameters that were not given: one value per
	 * title, or null when the user cancels.
	 */
	public interface IFetchInput
		{
		String[] getInput(String caption, String command, String[] titles);
		}

	public static char[] convertToCharArray(String s)
		{ return s.toCharArray(); }

	static boolean isSpace(char c)
		{ return c == ' ' || c == '\t'; }

	static void skipSpaces(char[] C, int[] pos)
		{
		while(pos[0] < C.length && isSpace(C[pos[0]]))
			pos[0]++;
		}

	/**
	 * Needs at least one space at pos and skips the whole run.
	 */
	public static void space(char[] C, int[] pos) throws ParseException
		{
		if(pos[0] >= C.length || !isSpace(C[pos[0]]))
			throw SharedParseException.getInstance("Expecting a space", pos[0]);
		skipSpaces(C, pos);
		}

	/**
	 * Reads up to the next space or the end; null when already at the end.
	 */
	public static String word(char[] C, int[] pos)
		{
		int start = pos[0];
		if(start >= C.length)
			return null;
		while(pos[0] < C.length && !isSpace(C[pos[0]]))
			pos[0]++;
		return new String(C, start, pos[0] - start);
		}

	/**
	 * "  ab c" read from 0 gives "ab" and leaves pos on the space at 4.
	 */
	public static String spWord(char[] C, int[] pos)
		{
		skipSpaces(C, pos);
		return word(C, pos);
		}

	/**
	 * Everything from pos to the end; null when already at the end.
	 */
	public static String remainder(char[] C, int[] pos)
		{
		int start = pos[0];
		if(start >= C.length)
			return null;
		pos[0] = C.length;
		return new String(C, start, C.length - start);
		}

	public static String spRemainder(char[] C, int[] pos)
		{
		skipSpaces(C, pos);
		return remainder(C, pos);
		}

	/**
	 * Reads up to '\n' and steps past it, dropping a '\r' before it; null when already at the end.
	 */
	public static String readLine(char[] C, int[] pos)
		{
		int start = pos[0];
		if(start >= C.length)
			return null;
		int end = start;
		while(end < C.length && C[end] != '\n')
			end++;
		// "a\r\nb" gives "a", then "b", then null; "a\n" gives no empty last line.
		pos[0] = end < C.length ? end + 1 : end;
		if(end > start && C[end - 1] == '\r')
			end--;
		return new String(C, start, end - start);
		}

	/**
	 * Reads the "quoted" run that starts at pos and returns it without its quotes.
	 */
	static String quoted(char[] C, int[] pos) throws ParseException
		{
		int start = ++pos[0];
		while(pos[0] < C.length && C[pos[0]] != '"')
			pos[0]++;
		// The error offset is the position of the opening quote.
		if(pos[0] >= C.length)
			throw SharedParseException.getInstance("Expecting a closing '\"'", start - 1);
		return new String(C, start, pos[0]++ - start);
		}

	/**
	 * Splits the rest into space separated tokens. With quotes, a token that starts with '"' runs
	 * to the next '"' and is one token without its quotes.
	 */
	public static String[] tokenize(char[] C, int[] pos, boolean quotes) throws ParseException
		{
		StringVector tokens = new StringVector();
		while(true)
			{
			skipSpaces(C, pos);
			// With quotes, the text a "b c" d gives a, b c and d. A '"' inside a word is kept as
			// part of it.
			String token = quotes && pos[0] < C.length && C[pos[0]] == '"' ? quoted(C, pos) : word(C, pos);
			if(token == null)
				return tokens.getArray();
			tokens.addElement(token);
			}
		}

	/**
	 * Reads name=value from pos to the end: {name, value}, value null when nothing follows '='.
	 */
	public static String[] nameValuePair(char[] C, int[] pos) throws ParseException
		{
		skipSpaces(C, pos);
		int start = pos[0];
		while(pos[0] < C.length && C[pos[0]] != '=')
			pos[0]++;
		if(pos[0] >= C.length)
			throw SharedParseException.getInstance("Expecting '='", pos[0]);
		// Only the name is trimmed. " x = 1 " gives x and "1 "; "a=b=c" gives a and "b=c".
		String name = new String(C, start, pos[0]++ - start).trim();
		return new String[] {name, spRemainder(C, pos)};
		}

	/**
	 * The rest of C from pos is the body; its parameter syntax is checked here.
	 */
	public static ParsedAlias parseAlias(String name, String shortName, char[] C, int[] pos) throws ParseException
		{
		ParsedAlias alias = new ParsedAlias();
		alias.rawAlias = name;
		alias.shortAliasName = shortName;
		skipSpaces(C, pos);
		// check keeps the start position, since remainder moves pos to the end.
		int[] check = {pos[0]};
		alias.text = remainder(C, pos);
		if(alias.text != null)
			scan(C, check, new String[0], new Hashtable(), null, new IntVector(), new StringVector());
		return alias;
		}

	/**
	 * Fills in the body with args (args[0] is the alias itself) and vars and returns one command
	 * per body line. The $$n parameters missing from args are asked for in one getInput call;
	 * null when that is cancelled. Other missing parameters become empty.
	 */
	public static String[] expand(String[] args, ParsedAlias alias, Hashtable vars, IFetchInput fetch) throws ParseException
		{
		// An alias parsed without a body has null text and throws here.
		char[] C = alias.text.toCharArray();
		IntVector nums = new IntVector();
		StringVector titles = new StringVector();
		scan(C, new int[1], args, vars, null, nums, titles);
		if(nums.size() > 0)
			{
			String[] prompts = titles.getArray();
			int max = 0;
			for(int k = 0; k < prompts.length; k++)
				{
				if(prompts[k] == null)
					prompts[k] = "Argument " + nums.elementAt(k);
				// prompts and nums share positions; an untitled $$3 is asked for as "Argument 3".
				max = Math.max(max, nums.elementAt(k));
				}
			String[] values = fetch.getInput(alias.rawAlias, alias.text, prompts);
			if(values == null)
				return null;
			// args of length 2 with $$3 and $$5 missing gives full a length of 6. full[2] and
			// full[4] stay null and expand to empty.
			String[] full = new String[max + 1];
			System.arraycopy(args, 0, full, 0, args.length);
			for(int k = 0; k < values.length; k++)
				full[nums.elementAt(k)] = values[k];
			args = full;
			}
		StringBuffer out = new StringBuffer(C.length);
		scan(C, new int[1], args, vars, out, null, null);
		C = convertToCharArray(out.toString());
		StringVector cmds = new StringVector();
		int[] pos = new int[1];
		for(String line; (line = readLine(C, pos)) != null; )
			cmds.addElement(line);
		return cmds.getArray();
		}

	/**
	 * Goes over C from pos to the end. With out null it only checks the syntax and collects the
	 * $$n numbers that args lacks, with their titles (null for none); otherwise it writes C to out
	 * with every parameter filled in. '$' that starts no parameter stays as it is.
	 */
	static void scan(char[] C, int[] pos, String[] args, Hashtable vars, StringBuffer out, IntVector nums, StringVector titles) throws ParseException
		{
		while(pos[0] < C.length)
			{
			int start = pos[0]++;
			String value = null;
			if(C[start] == '$' && pos[0] < C.length)
				{
				char c = C[pos[0]];
				if(c == '$')
					{
					pos[0]++;
					int n = number(C, pos);
					if(n < 0)
						throw SharedParseException.getInstance("Expecting a number after '$$'", pos[0]);
					String title = null;
					// $$2="Nick" sets the title Nick; the '"' must follow '=' at once.
					if(pos[0] + 1 < C.length && C[pos[0]] == '=' && C[pos[0] + 1] == '"')
						{
						pos[0]++;
						title = quoted(C, pos);
						}
					// Each missing number is recorded once, keeping the first non-null title.
					if(out == null && n >= args.length)
						{
						int k = 0;
						while(k < nums.size() && nums.elementAt(k) != n)
							k++;
						if(k == nums.size())
							{
							nums.addElement(n);
							titles.addElement(title);
							}
						else if(titles.data[k] == null)
							titles.data[k] = title;
						}
					value = join(args, n, n);
					}
				else if(c == '-')
					{
					pos[0]++;
					int n = number(C, pos);
					// $-3 gives args 1 to 3; "$-" with no digits is copied as written.
					if(n >= 0)
						value = join(args, 1, n);
					}
				else if(c >= '0' && c <= '9')
					{
					int n = number(C, pos);
					// $2- gives args 2 to the last.
					if(pos[0] < C.length && C[pos[0]] == '-')
						{
						pos[0]++;
						value = join(args, n, Integer.MAX_VALUE);
						}
					else
						value = join(args, n, n);
					}
				else if(Character.isLetter(c))
					{
					while(pos[0] < C.length && Character.isLetterOrDigit(C[pos[0]]))
						pos[0]++;
					// An unknown name is copied unchanged along with its '$'.
					value = (String)vars.get(new String(C, start + 1, pos[0] - start - 1));
					}
				}
			// pos goes back to just after '$', so an unmatched sequence is copied character by
			// character.
			if(value == null)
				pos[0] = start + 1;
			if(out != null)
				{
				if(value == null)
					out.append(C[start]);
				else
					out.append(value);
				}
			}
		}

	/**
	 * Reads the digits at pos, at most 9999; -1 when there are none.
	 */
	static int number(char[] C, int[] pos)
		{
		int n = -1;
		while(pos[0] < C.length && C[pos[0]] >= '0' && C[pos[0]] <= '9')
			n = Math.min(Math.max(n, 0) * 10 + C[pos[0]++] - '0', 9999);
		return n;
		}

	/**
	 * The args from index from to index to that exist, joined by spaces.
	 */
	static String join(String[] args, int from, int to)
		{
		StringBuffer sb = new StringBuffer();
		// i < args.length ends the loop before i could overflow when to is Integer.MAX_VALUE.
		for(int i = from; i <= to && i < args.length; i++)
			if(args[i] != null)
				sb.append(sb.length() > 0 ? " " : "").append(args[i]);
		return sb.toString();
		}
	}
