package com.ralrabex.gui;

import java.awt.Insets;

/**
 * Field meanings, defaults and constant values mirror java.awt.GridBagConstraints.
 */
final class GridConstraints implements Cloneable {

    /**
     * Clones this constraints object
     * 
     * @return the clone
     */
    public Object clone() {
        try {
            // The shallow copy shares the Insets object, so it is cloned separately; otherwise
            // editing one copy's insets would change the other.
            GridConstraints c = (GridConstraints)super.clone();
            c.insets = (Insets) insets.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }
    /**
     * Specifies the cell containing the leading edge of the component's display
     * area, where the first cell in a row has gridx=0. The leading edge of a
     * component's display area is its left edge for a horizontal, left-to-right
     * container and its right edge for a horizontal, right-to-left container.
     * The value RELATIVE specifies that the component be placed immediately
     * following the component that was added to the container just before this
     * component was added.
     * <p>
     * The default value is RELATIVE. gridx should be a non-negative value.
     */
    public int gridx = -1;

    /**
     * Specifies the cell at the leading edge of the component's display area,
     * where the top cell in a column has gridy = 0.
     * The leading edge of a component's display area is its
     * left edge for a horizontal, left-to-right container and its right edge for
     * a horizontal, right-to-left container. The value RELATIVE specifies that
     * the component be placed just below the component that was added to the
     * container just before this component was added.
     * <p>
     * The default value is RELATIVE. gridy should be a non-negative value.
     */
    public int gridy = -1;

    /**
     * Specifies the number of cells in a row for the component's display area.
     * <p>
     * Use REMAINDER to specify that the component be the last one in its row.
     * gridwidth should be non-negative and the default value is 1.
     */
    public int gridwidth = 1;

    /**
     * Specifies the number of cells in a column for the component's display
     * area. Use REMAINDER to specify that the component be the last one in its
     * column. gridheight should be a non-negative value and default value is 1.
     */
    public int gridheight = 1;

    /**
     * Specifies how to distribute extra horizontal space. The weightx field is
     * used to determine how to distribute space along the x-axis, while the
     * weighty field is used to determine how to distribute space along the
     * y-axis.
     * <p>
     * The weight should be a non-negative value.
     * <p>
     * The default weight is 0.
     */
    public double weightx;

    /**
     * Specifies how to distribute extra vertical space.
     * <p>
     * The weight should be a non-negative value.
     */
    public double weighty;

    /**
     * This field is used when the component's size is less than its display
     * area. It determines where, within its display area, to place the
     * component.
     */
    public int anchor;
    /**
     * Anchor positions run from CENTER at 10 up to NORTHWEST at 18; the constructor's default is
     * CENTER.
     */
    public static final int NORTHWEST = 18;
    public static final int WEST = 17;
    public static final int SOUTHWEST = 16;
    public static final int SOUTH = 15;
    public static final int SOUTHEAST = 14;
    public static final int EAST = 13;
    public static final int NORTHEAST = 12;
    public static final int NORTH = 11;
    public static final int CENTER = 10;

    /**
     * This field is used when the component's display area is larger than the
     * component's requested size. It determines whether to resize the component,
     * and if so, how.
     */
    public int fill;
    /**
     * This value specifies that the component should be vertically resized. (It
     * stays the same size horizontally.)
     */
    public static final int VERTICAL = 3;
    /**
     * This value specifies that the component should be horizontally resized. (It 
     * stays the same size vertically.)
     */
    public static final int HORIZONTAL = 2;

    /**
     * This value specifies that the component should be resized in both
     * directions.
     */
    public static final int BOTH = 1;

    /**
     * This value specifies to do not resize the component. This is the default for 
     * the fill field.
     */
    public static final int NONE = 0;

    /**
     * This field specifies the external padding of the component, the minimum
     * amount of space between the component and the edges of its display area.
     */
    public Insets insets;

    /**
     * This field specifies the internal padding of the component, how much space
     * to add to the minimum width of the component.
     */
    public int ipadx;

    /**
     * This field specifies the internal padding of the component, how much space
     * to add to the minimum height of the component.
     */
    public int ipady;

    /**
     * REMAINDER (0) and RELATIVE (-1) are sentinels, so a width or height of 0 means "last in
     * row/column", not an empty span.
     */
    public static final int REMAINDER = 0;
    /**
     * Use for gridheight/gridwidth. Specifies that this component is the next to last 
     * component in its column/row.
     * Use for gridx/gridy. Specifies that this component is placed immediately after
     * the component that was added to the container just before this component was added.
     */
    public static final int RELATIVE = -1;

    /**
     * These fields are set nowhere here and are copied as-is by clone.
     */
    int reserved1;
    int reserved2;
    int reserved3;
    int reserved4;
    int reserved5;
    int reserved6;

    /** Constructor. Creates a GridConstraints object with the default values of
     * all the constraints filled in.
     */
    public GridConstraints() {
        // These repeat the field initializers; keep both in step when changing a default.
        gridx = RELATIVE;
        gridy = RELATIVE;
        gridwidth = 1;
        gridheight = 1;
        weightx = 0;
        weighty = 0;
        anchor = CENTER;
        fill = NONE;
        // Each instance gets its own Insets so that clone can copy it without sharing.
        insets = new Insets(0,0,0,0);
        ipadx = 0;
        ipady = 0;
    }

}
