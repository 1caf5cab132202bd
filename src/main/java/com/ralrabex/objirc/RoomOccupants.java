/*
 * Table model for room occupants, where each row is an Object array indexed by the column
 * constants. It also keeps a Hashtable from nick to row for direct lookup.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelTableModel;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class RoomOccupants extends ObjexcelTableModel
{
    /**
     * Indices into each occupant row, matching occupantColumnClasses: IOP Character, INICK String, IMSG
     * Integer, ILASTSPOKE and ITIMEJOINED Date.
     */
    public static final int ITIMEJOINED = 4;
    public static final int ILASTSPOKE = 3;
    public static final int IMSG = 2;
    public static final int INICK = 1;
    public static final int IOP = 0;
    
    /**
     * Starts with room for 60 nicks.
     */
    Hashtable occupantsByNick = new Hashtable(60);

	public Object[] getInfoForNick(String nick)
	{
		// Returns null for a nick with no entry; the key must match exactly, including case.
		return (Object[])occupantsByNick.get(nick);
	}
    
	static final Class occupantColumnClasses[] = {
		Character.class, 
		String.class, 
		Integer.class,	
		Date.class, 
		Date.class
    };

    RoomOccupants(String columnNames[], Vector vector, Class columnTypes[])
    {
        super(columnNames, vector, columnTypes);
    }
}
