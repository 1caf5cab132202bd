package com.ralrabex.util;

class ReverseIntegerComparer extends Sorting.Comparer {
    final Sorting sorting;

    /**
     * Nulls sort last: both null gives 0, only first null gives 1, only second null gives -1.
     */
    public int compare(Object first, Object second) {
        // i encodes the null cases; 2 means both are present and falls through to the int
        // comparison.
        int i = (second != null ?
                ((first != null)? 2 : 1) 
                : ((first == null)? 0 : -1)); 
        if (i < 2) {
            return i;
        }
        // Operands are swapped, so order is descending: compare(3, 5) gives 1.
        final int secondValue = ((Integer)second).intValue();
        final int firstValue = ((Integer)first).intValue();
        // Comparing rather than subtracting avoids int overflow for values far apart.
        if (secondValue < firstValue) {
            return -1;
        } else if (secondValue == firstValue) {
            return 0;
        } else {
            return 1;
        }
    }

    ReverseIntegerComparer(Sorting sorting1) {
        sorting = sorting1;
        sorting1.getClass();
    }
}
// end of class ReverseIntegerComparer
