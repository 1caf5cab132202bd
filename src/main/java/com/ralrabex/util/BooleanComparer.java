/*
 * Orders Boolean values with nulls first, then false before true, for use as a Sorting.Comparer.
 */
package com.ralrabex.util;

class BooleanComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    // Code 2 marks both values non-null; 0, -1 and 1 settle the null cases directly.
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    boolean bool = ((Boolean)first).booleanValue();
    if (bool == ((Boolean)second).booleanValue())
      return 0; 
    if (!bool)
      return -1; 
    return 1;
  }

  BooleanComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
