package com.ralrabex.util;

class ReverseIntegerComparer extends Sorting.Comparer {
    final Sorting sorting;

    /**
     * Nulls sort last: both null gives 0, only row null gives 1, only row2 null gives -1.
     */
    public int compare(Object row, Object row2) {
        int i = (row2 != null ?
                ((row != null)? 2 : 1) 
                : ((row == null)? 0 : -1)); 
        if (i < 2) {
            return i;
        }
        // Operands are swapped, so order is descending: compare(3, 5) gives 1.
        final int iRow = ((Integer)row2).intValue();
        final int iRow2 = ((Integer)row).intValue();
        if (iRow < iRow2) {
            return -1;
        } else if (iRow == iRow2) {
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
