/*
 * Orders ImageIcon values with nulls first, treating only the same icon object as equal and
 * otherwise ordering by hash code.
 */
package com.ralrabex.util;

import javax.swing.ImageIcon;

class ImageIconComparer extends Sorting.Comparer {
  final Sorting sorting;

  public int compare(Object first, Object second) {
    int i = ((first == null) ? ((second == null) ? 0 : -1) : ((second == null) ? 1 : 2));
    if (i < 2)
      return i; 
    ImageIcon imageIcon1 = (ImageIcon)first;
    ImageIcon imageIcon2 = (ImageIcon)second;
    // Reference identity, not image content, decides the 0 result.
    if (imageIcon1 == imageIcon2)
      return 0; 
    if (imageIcon1.hashCode() < imageIcon2.hashCode())
      return -1; 
    return 1;
  }

  ImageIconComparer(Sorting sorting) {
    this.sorting = sorting;
    // rejects a missing owner
    sorting.getClass();
  }
}
