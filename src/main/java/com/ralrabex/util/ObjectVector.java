/*
 * Growable list of objects. The count is kept in current, and data doubles when full. getArray
 * returns an array trimmed to current through Util.resizeArray.
 */
package com.ralrabex.util;

public final class ObjectVector
	{
	public int current = 0;
	public Object[] data;

	public final void addElement(Object val)
		{
		// A capacity of 0 grows to 1, since doubling 0 leaves 0.
		if(this.current >= this.data.length)
			this.data = Util.resizeArray(this.data, Math.max(1, this.data.length * 2));
		this.data[this.current++] = val;
		}

	/**
	 * Checks only the array bounds, not current, so indices between size and capacity return
	 * unused or null slots.
	 */
	public final Object elementAt(int idx)
		{ return this.data[idx]; }

	public final Object[] getArray()
		{ return Util.resizeArray(this.data, this.current); }

	public final int size()
		{ return this.current; }

	public ObjectVector(int cap)
		{
		this.data = new Object[cap];
		}

	public ObjectVector()
		{
		this(10);
		}

	/**
	 * Replaces data but leaves current unchanged, so the caller must set current itself.
	 */
	public final void setFromArray(Object[] array, int length)
		{
		if(array.length == length)
			this.data = array;
		else
			this.data = Util.resizeArray(array, length);
		}
	}
