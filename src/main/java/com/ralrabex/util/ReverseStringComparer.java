/*
 * Orders strings in descending natural order with nulls last, by swapping the arguments for both
 * the null test and compareTo.
 */
package com.ralrabex.util;

class ReverseStringComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    int i = ((second == null) ? ((first == null) ? 0 : -1) : ((first == null) ? 1 : 2));
    if (i < 2)
      return i; 
    return ((String)second).compareTo((String)first);
  }

  ReverseStringComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
