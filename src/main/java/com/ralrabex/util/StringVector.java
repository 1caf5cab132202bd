package com.ralrabex.util;

/**
 * Simple Vector implementation specialized for Strings.
 */
public final class StringVector {

    /**
     * Backing store; only the first current slots hold added elements, the rest are unused
     * capacity.
     */
    public String[] data;
    public int current = 0;

    public StringVector() {
        this(10);
    }

    public StringVector(int initialSize) {
        data = new String[initialSize];
    }

    public final void addElement(String s) {
        if (current >= data.length) {
            // Doubling keeps appends amortized constant; a zero initial size grows to one.
            data = Util.resizeArray(data, Math.max(1, data.length * 2));
        }
        data[current++] = s;
    }

    public final String elementAt(int idx) {
        return data[idx];
    }

    public final String[] getArray() {
        // Returns a trimmed copy of exactly size() elements, or the backing array itself when it
        // is exactly full.
        return Util.resizeArray(data, current);
    }

    public final int size() {
        return current;
    }

    /**
     * Replaces the storage but leaves current unchanged, so callers must keep current consistent
     * with length.
     */
    public final void setFromArray(String[] buf, int length) {
        if (buf.length == length) {
            data = buf;
            return;
        }
        data = Util.resizeArray(buf, length);
    }
}
// end of class StringVector
