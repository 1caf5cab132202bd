package com.ralrabex.util;

class ReverseCharacterComparer extends Sorting.Comparer {
    final Sorting sorting;

    /**
     * Same null ordering as ReverseIntegerComparer: only first null gives 1, only second null gives -1.
     */
    public int compare(Object first, Object second) {
        // i encodes the null cases; 2 means both are present and falls through to the char
        // comparison.
        int i = (second != null ?
                ((first != null)? 2 : 1) 
                : ((first == null)? 0 : -1)); 
        if (i < 2) {
            return i;
        }
        // Operands are swapped, giving descending char order: compare('a', 'b') gives 1.
        final char secondValue = ((Character)second).charValue();
        final char firstValue = ((Character)first).charValue();
        if (secondValue < firstValue) {
            return -1;
        } else if (secondValue == firstValue) {
            return 0;
        } else {
            return 1;
        }
    }

    ReverseCharacterComparer(Sorting sorting1) {
        sorting = sorting1;
        // A null sorting1 throws NullPointerException here.
        sorting1.getClass();
    }
}
// end of class ReverseCharacterComparer
