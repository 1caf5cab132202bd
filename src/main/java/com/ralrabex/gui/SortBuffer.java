/*
 * Serializable holder of int and double arrays, each starting with 30 slots, plus zeroed counters.
 */
package com.ralrabex.gui;

final class SortBuffer
	implements java.io.Serializable {
	int version;
	int capacity;
	int count;
	int head;
	int[] intValues;
	double[] sortedDoubles;
	double[] doubleValues;
	int[] intSlots = new int[30];
	SortBuffer() {
		intValues = new int[30];
		sortedDoubles = new double[30];
		doubleValues = new double[30];
	}
}
