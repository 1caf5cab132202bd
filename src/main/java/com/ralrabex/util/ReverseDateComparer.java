/*
 * Orders Date values newest first with nulls last, by swapping the two arguments before the usual
 * null and before/after checks.
 */
package com.ralrabex.util;

import java.util.Date;

class ReverseDateComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    // A null second with a non-null first gives -1, putting the non-null value ahead of it.
    int i = ((second == null) ? ((first == null) ? 0 : -1) : ((first == null) ? 1 : 2));
    if (i < 2)
      return i; 
    Date date1 = (Date)second;
    Date date2 = (Date)first;
    if (date1.before(date2))
      return -1; 
    if (date1.after(date2))
      return 1; 
    return 0;
  }

  ReverseDateComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
