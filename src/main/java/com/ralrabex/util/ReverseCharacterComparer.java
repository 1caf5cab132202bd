package com.ralrabex.util;

class ReverseCharacterComparer extends Sorting.Comparer {
    final Sorting sorting;

    /**
     * Same null ordering as ReverseIntegerComparer: only row null gives 1, only row2 null gives -1.
     */
    public int compare(Object row, Object row2) {
        int i = (row2 != null ?
                ((row != null)? 2 : 1) 
                : ((row == null)? 0 : -1)); 
        if (i < 2) {
            return i;
        }
        // Operands are swapped, giving descending char order: compare('a', 'b') gives 1.
        final char iRow = ((Character)(row2)).charValue();
        final char iRow2 = ((Character)(row)).charValue();
        if (iRow < iRow2) {
            return -1;
        } else if (iRow == iRow2) {
            return 0;
        } else {
            return 1;
        }
    }

    ReverseCharacterComparer(Sorting sorting1) {
        sorting = sorting1;
        sorting1.getClass();
    }
}
// end of class ReverseCharacterComparer
