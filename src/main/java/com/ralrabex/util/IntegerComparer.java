/*
 * Orders Integer values numerically, with null placed before any non-null value and two nulls
 * counted as equal; each comparer keeps the Sorting it was built for.
 */
package com.ralrabex.util;

class IntegerComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    // Yields -1, 0 or 1 whenever a side is null; 2 only marks that both are present.
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    int j = ((Integer)first).intValue();
    int k = ((Integer)second).intValue();
    if (j < k)
      return -1; 
    if (j == k)
      return 0; 
    return 1;
  }

  IntegerComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
