/*
 * Compares strings character by character after lowercasing, nulls first, falling back to length
 * when one is a prefix of the other.
 */
package com.ralrabex.util;

class CaseInsensitiveStringComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    int m;
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    String str1 = (String)first;
    String str2 = (String)second;
    int j = str1.length();
    int k = str2.length();
    int n = Math.min(j, k);
    int i1 = 0, i2 = 0;
    do {
      // All characters up to the shorter length matched, so the longer string sorts later: "ab" vs
      // "ABC" returns 2 - 3 = -1.
      if (--n == -1)
        return j - k; 
      m = Character.toLowerCase(str1.charAt(i1++));
      i = Character.toLowerCase(str2.charAt(i2++));
    } while (m == i);
    return m - i;
  }

  CaseInsensitiveStringComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
