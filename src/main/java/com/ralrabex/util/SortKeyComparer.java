package com.ralrabex.util;

final class SortKeyComparer extends Sorting.Comparer {
  static SortKeyComparer instance = new SortKeyComparer();
  
  // orders rows by the first entry of the int array stored at index 3
  public int compare(Object first, Object second) {
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    Object[] firstRow = (Object[])first;
    // Each row must be an Object[] with an int[] of length at least one at index 3.
    int[] firstKey = (int[])firstRow[3];
    int j = firstKey[0];
    Object[] secondRow = (Object[])second;
    int[] secondKey = (int[])secondRow[3];
    int k = secondKey[0];
    // Explicit comparisons rather than subtraction keep extreme keys from overflowing.
    if (j < k)
      return -1; 
    if (j == k)
      return 0; 
    return 1;
  }
}
