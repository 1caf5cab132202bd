/*
 * Sorts files with nulls first and directories before plain files, then by name.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

import java.io.File;

final class FileNameComparer
	extends Sorting.Comparer {
	static FileNameComparer INSTANCE = new FileNameComparer();
	static Sorting.Comparer comparer =
		Sorting.getInstance().getComparer(String.class);
	public int compare(Object a, Object b) {
		int rc = 0;

		rc = (a == null ? (b == null ? 0 : -1) : (b == null ? 1 : 2));
		if (rc < 2) {
			return rc;
		}
		File file1 = (File) a;
		File file2 = (File) b;

		// A value of 2 means both are directories or both are files, so name order decides.
		rc = (file1.isDirectory() ? (file2.isDirectory() ? 2 : -1) :
			  (file2.isDirectory() ? 1 : 2));
		if (rc < 2) {
			return rc;
		}
		String pathname1 = file1.getName();
		String pathname2 = file2.getName();
		return comparer.compare(pathname1, pathname2);
	}
}
