package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelTableModel;

import java.util.Hashtable;
import java.util.Vector;

public class RoomOccupants extends ObjexcelTableModel
{
	private static Class stringClass;
    private static Class characterClass;
    private static Class integerClass;
    private static Class dateClass;
    
    /**
     * Indices into each occupant row, matching columnClasses2: IOP Character, INICK String, IMSG
     * Integer, ILASTSPOKE and ITIMEJOINED Date.
     */
    public static final int ITIMEJOINED = 4;
    public static final int ILASTSPOKE = 3;
    public static final int IMSG = 2;
    public static final int INICK = 1;
    public static final int IOP = 0;
    
    /**
     * Values are Object[] rows; getInfoForNick returns null for an unknown nick.
     */
    Hashtable occupantsByNick = new Hashtable(60);

	public Object[] getInfoForNick(String nick)
	{
		return (Object[])occupantsByNick.get(nick);
	}
    
    /**
     * Turns a missing class into NoClassDefFoundError, so it can be used in a static initializer
     * without a checked exception.
     */
    private static Class classForName(String s)
    {
	    try
	    {
	        return Class.forName(s);
	    }
	    catch(ClassNotFoundException classnotfoundexception)
	    {
	        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	    }
  	}

	/**
	 * The cache fields start null, so each class loads on first use; the second Date entry reuses
	 * the cached class.
	 */
	static final Class columnClasses2[] = {
		characterClass != null ? characterClass : (characterClass = classForName("java.lang.Character")), 
		stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
		integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),	
		dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")), 
		dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))
    };

    RoomOccupants(String columnNames[], Vector vector, Class columnTypes[])
    {
        super(columnNames, vector, columnTypes);
    }
}
