/*
 * Orders WindowMenu entries, each an Object[] of frame, title and icon, by comparing their titles
 * at index 1 as strings.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Sorting;

final class FrameTitleComparator extends Sorting.Comparer {

	static FrameTitleComparator INSTANCE = new FrameTitleComparator();
	
	public int compare(Object obj1, Object obj2) {
		Object[] aobj = (Object[]) obj1;
		Object[] aobj1 = (Object[]) obj2;
		return ((String) aobj[1]).compareTo((String) aobj1[1]);
	}
	
	
}
