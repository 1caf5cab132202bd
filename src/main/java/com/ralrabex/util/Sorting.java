package com.ralrabex.util;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Comparers looked up by the class of the values they order, and a stable in-place merge sort.
 */
public final class Sorting {
  private static Sorting instance;

  Hashtable comparers = new Hashtable();

  /**
   * Orders two values: negative, zero or positive as a sorts before, with or after b.
   */
  public static abstract class Comparer {
    public abstract int compare(Object a, Object b);
  }

  /**
   * Orders Object[] rows by the entry at one column.
   */
  public static class ObjectArrayComparer extends Comparer {
    Comparer comparer;
    int column;

    public ObjectArrayComparer(Comparer comparer, int column) {
      this.comparer = comparer;
      this.column = column;
    }

    public int compare(Object a, Object b) {
      // Rows must be Object[] with more than column entries; null entries go to the wrapped
      // comparer.
      return comparer.compare(((Object[])a)[column], ((Object[])b)[column]);
    }
  }

  /**
   * The reverse order of the wrapped comparer.
   */
  public static class ReverseComparer extends Comparer {
    Comparer comparer;

    public ReverseComparer(Comparer comparer) {
      this.comparer = comparer;
    }

    public int compare(Object a, Object b) {
      return comparer.compare(b, a);
    }
  }

  public static Sorting getInstance() {
    if (instance == null)
      instance = new Sorting();
    return instance;
  }

  Sorting() {
    registerComparer(String.class, new CaseInsensitiveStringComparer(this));
    registerComparer(Integer.class, new IntegerComparer(this));
    registerComparer(Character.class, new CharacterComparer(this));
    registerComparer(Date.class, new DateComparer(this));
    registerComparer(Boolean.class, new BooleanComparer(this));
    registerComparer(ImageIcon.class, new ImageIconComparer(this));
  }

  /**
   * A class that registers its comparer in its static initializer is initialized first, so the
   * lookup finds it even before any instance exists. Returns null when there is none.
   */
  public Comparer getComparer(Class c) {
    // Lookup is by the exact class; a subclass does not find the comparer registered for its
    // superclass.
    Comparer comparer = (Comparer)comparers.get(c);
    if (comparer != null)
      return comparer;
    try {
      Class.forName(c.getName(), true, c.getClassLoader());
    } catch (ClassNotFoundException e) {
      return null;
    }
    return (Comparer)comparers.get(c);
  }

  public void registerComparer(Class c, Comparer comparer) {
    comparers.put(c, comparer);
  }

  /**
   * Sorts in place; equal elements keep their order.
   */
  public static void sort(Object[] a, Comparer c) {
    // The clone is the scratch array; both start with the same elements, as mergeSort requires.
    mergeSort(a.clone(), a, 0, a.length, c);
  }

  public static void sort(Vector v, Comparer c) {
    Object[] a = new Object[v.size()];
    v.copyInto(a);
    sort(a, c);
    for (int i = 0; i < a.length; i++)
      v.setElementAt(a[i], i);
  }

  /**
   * src and dest hold the same elements from low to high; they end up sorted in dest.
   */
  private static void mergeSort(Object[] src, Object[] dest, int low, int high, Comparer c) {
    if (high - low < 2)
      return;
    // >>> 1 keeps the midpoint correct even if low + high overflows int.
    int mid = (low + high) >>> 1;
    // Each half is sorted into src by swapping the roles of the two arrays at every level, so the
    // merge below reads src and writes dest with no copy step.
    mergeSort(dest, src, low, mid, c);
    mergeSort(dest, src, mid, high, c);
    for (int i = low, p = low, q = mid; i < high; i++) {
      // On ties the left element is taken first, which keeps the sort stable. q >= high means the
      // right half is used up.
      if (q >= high || p < mid && c.compare(src[p], src[q]) <= 0)
        dest[i] = src[p++];
      else
        dest[i] = src[q++];
    }
  }
}
