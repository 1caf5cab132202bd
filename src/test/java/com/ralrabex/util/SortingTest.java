/*
 * Checks two things in Sorting: that sorting by a column in reverse keeps tied rows in their input
 * order, and that asking for a class's comparer runs the static block that registers it.
 */
package com.ralrabex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.Test;

public class SortingTest {

  /** Registers its comparer in its static initializer, as the table cell classes do. */
  static final class SelfRegistering {
    static {
      Sorting.getInstance().registerComparer(SelfRegistering.class,
          Sorting.getInstance().getComparer(String.class));
    }
  }

  @Test
  public void reversedColumnSortIsStable() {
    Object[] a = {"a", new Integer(1)}, b = {"b", new Integer(2)}, c = {"c", new Integer(1)},
        d = {"d", new Integer(2)};
    Vector rows = new Vector();
    rows.addElement(a);
    rows.addElement(b);
    rows.addElement(c);
    rows.addElement(d);
    Sorting.Comparer byPeople = new Sorting.ObjectArrayComparer(
        Sorting.getInstance().getComparer(Integer.class), 1);
    // Reversed by column 1, the rows with 2 come first, b before d, then those with 1, a before c.
    Sorting.sort(rows, new Sorting.ReverseComparer(byPeople));
    assertArrayEquals(new Object[] {b, d, a, c}, rows.toArray());
    Object[] array = {d, c, b, a};
    // Ascending from input d, c, b, a, the ties keep that order: c and a, then d and b.
    Sorting.sort(array, byPeople);
    assertArrayEquals(new Object[] {c, a, d, b}, array);
  }

  @Test
  public void lookupRunsTheClassRegistration() {
    // SelfRegistering is used nowhere else, so this lookup is what loads it and runs its
    // registration.
    assertNotNull(Sorting.getInstance().getComparer(SelfRegistering.class));
  }
}
