/*
 * Orders Date values chronologically with nulls first, using before and after so equal instants
 * return 0.
 */
package com.ralrabex.util;

import java.util.Date;

class DateComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    // Both null gives 0, only first null gives -1, only second null gives 1; 2 means compare the
    // dates.
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    Date date1 = (Date)first;
    Date date2 = (Date)second;
    if (date1.before(date2))
      return -1; 
    if (date1.after(date2))
      return 1; 
    return 0;
  }

  DateComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
