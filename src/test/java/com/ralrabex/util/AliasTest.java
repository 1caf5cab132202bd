/*
 * Checks how Alias scans text, parses alias bodies and expands them into commands. The parse
 * helper calls parseAlias with a fixed name and short name, starting from position 0. Stub records
 * the prompt titles it is given and returns a set answer, a null answer making expand return null.
 */
package com.ralrabex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Hashtable;

import org.junit.Test;

public class AliasTest
	{
	static Alias.ParsedAlias parse(String body) throws ParseException
		{ return Alias.parseAlias("name", "short", Alias.convertToCharArray(body), new int[1]); }

	static final class Stub implements Alias.IFetchInput
		{
		String[] titles, answer;

		public String[] getInput(String caption, String command, String[] titles)
			{
			this.titles = titles;
			return answer;
			}
		}

	@Test
	public void expandFillsParametersAndPromptsForMissingOnes() throws ParseException
		{
		Hashtable vars = new Hashtable();
		vars.put("nick", "bob");
		String[] args = {"/a", "x", "y", "z"};
		// With args x, y, z: $1 is x, $2- is "y z", $5 is past the args and empty, a lone $ stays,
		// $-2 is "x y", $nick comes from vars and $cost, not in vars, stays as written; the CRLF
		// splits two commands.
		assertArrayEquals(new String[] {"/msg x hi y z [] $", "/join x y bob $cost"},
			Alias.expand(args, parse("/msg $1 hi $2- [$5] $\r\n/join $-2 $nick $cost"), vars, null));

		Alias.ParsedAlias prompted = parse("/say $$2 $$1=\"Who\" $$3 $$2=\"Where\"");
		Stub stub = new Stub();
		stub.answer = new String[] {"b", "c"};
		// Only x is given, so $$2 and $$3 are prompted for, titled "Where" and the default
		// "Argument 3"; $$1 takes x.
		assertArrayEquals(new String[] {"/say b x c b"}, Alias.expand(new String[] {"/a", "x"}, prompted, vars, stub));
		assertArrayEquals(new String[] {"Where", "Argument 3"}, stub.titles);
		stub.answer = null;
		assertNull(Alias.expand(new String[] {"/a"}, prompted, vars, stub));
		}

	@Test
	public void scannersStopAtTheEndAndReportBadSyntax() throws ParseException
		{
		char[] C = Alias.convertToCharArray("  /me  waves ");
		// One int array serves as the shared cursor, moved forward by each call.
		int[] pos = new int[1];
		assertEquals("/me", Alias.spWord(C, pos));
		assertEquals("waves ", Alias.spRemainder(C, pos));
		assertNull(Alias.spWord(C, pos));

		// readLine accepts both CRLF and LF endings, and an empty value parses as null.
		C = Alias.convertToCharArray("type=commands\r\nname=\n/join #a");
		pos[0] = 0;
		assertArrayEquals(new String[] {"type", "commands"}, Alias.nameValuePair(Alias.convertToCharArray(Alias.readLine(C, pos)), new int[1]));
		assertArrayEquals(new String[] {"name", null}, Alias.nameValuePair(Alias.convertToCharArray(Alias.readLine(C, pos)), new int[1]));
		assertEquals("/join #a", Alias.remainder(C, pos));
		assertNull(Alias.readLine(C, pos));

		assertArrayEquals(new String[] {"/a", "b c", "d"}, Alias.tokenize(Alias.convertToCharArray("/a \"b c\" d"), new int[1], true));
		assertNull(parse("   ").text);
		// A $$ not followed by a digit and an unclosed quoted title must both fail, as must a pair
		// with no equals sign.
		String[] bad = {"/a $$x", "/a $$1=\"t"};
		for(int i = 0; i < bad.length; i++)
			try { parse(bad[i]); fail(bad[i]); } catch(ParseException expected) { }
		try { Alias.nameValuePair(Alias.convertToCharArray("name"), new int[1]); fail(); } catch(ParseException expected) { }
		}
	}
