/*
 * Three ordered notice levels as ints, LOW 0 through HIGH 2.
 */
package com.ralrabex.objirc;

final class NoticeLevel {
    static final int HIGH = 2;

    static final int MEDIUM = 1;

    static final int LOW = 0;
}
