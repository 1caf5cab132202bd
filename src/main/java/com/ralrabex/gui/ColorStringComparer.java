/*
 * Orders IRC color strings by their plain text, case-insensitively, after placing nulls first; it
 * forces each value to build its text before reading it.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

class ColorStringComparer
	extends Sorting.Comparer {
	public int compare(Object a, Object b) {
		int rc = 0;

		// A value of 2 marks both non-null; otherwise null sorts before non-null and two nulls are
		// equal.
		rc = (a == null ? (b == null ? 0 : -1) : (b == null ? 1 : 2));
		if (rc < 2) {
			return rc;
		}
		// colorText is filled by getDocument, which a row not yet painted has not run.
		((ObjexcelTableCellRenderer.IRCColorString) a).getDocument();
		((ObjexcelTableCellRenderer.IRCColorString) b).getDocument();
		String prefix = ((ObjexcelTableCellRenderer.IRCColorString) a).colorText;
		String s = ((ObjexcelTableCellRenderer.IRCColorString) b).colorText;

		rc = (prefix == null ? (s == null ? 0 : -1) : (s == null ? 1 : 2));
		if (rc < 2) {
			return rc;
		}
		int len = prefix.length(),
			slen = s.length(),
			index = 0,
			i = Math.min(len, slen);
		char a1,
			b1;

		// Compares lowercased characters over the shorter length, so "Red" equals "red" and "ab"
		// against "abc" returns 2 minus 3, which is -1.
		while (i-- != 0) {
			if ((a1 = Character.toLowerCase(prefix.charAt(index++))) !=
				(b1 = Character.toLowerCase(s.charAt(index - 1)))) {
				return a1 - b1;
			}
		}
		return len - slen;
	}
}
