/*
 * Builds Swing forms from a two-dimensional array of components, mapping each array cell to a grid
 * cell in a ConstraintLayout installed on the wrapped container. A component repeated in
 * neighbouring cells spans those cells. The setter methods each rewrite one GridConstraints field
 * for chosen components, and add resets gridx, gridy, insets and anchor, so an anchor set before
 * add is lost. Static helpers center windows, set the title of an ancestor frame, find the
 * enclosing Frame and apply padding styles.
 */
package com.ralrabex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ArrayLayout {

    /**
     * One Insets object is shared by every placed component, so changing it through any
     * component's constraints changes the padding of all of them.
     */
    static Insets defaultInsets = new Insets(2, 2, 2, 2);

    /**
     * Set by add: rowCount is the number of rows, and columnCount ends as the length of the last
     * row scanned.
     */
    int rowCount, columnCount;

    JComponent container;

    ConstraintLayout layout = new ConstraintLayout();

    /**
     * Moves c so its center matches the center of src, using sizes halved with integer division.
     * Example: src 400x300 at (100,50) and c 200x100 give x = 200 - 100 + 100 = 200 and y = 150 -
     * 50 + 50 = 150.
     */
    public static void centerComponent(Component c, Component src) {

        Dimension size;
        Dimension dSize;
        size = src.getSize();
        dSize = c.getSize();

        size.height = size.height / 2;
        size.width = size.width / 2;

        dSize.height = dSize.height / 2;
        dSize.width = dSize.width / 2;

        Point p = src.getLocation();
        int y = size.height - dSize.height + p.y;
        c.setLocation(size.width - dSize.width + p.x, y);
    }

    /**
     * An existing BorderLayout is reused and any other layout is replaced by a new one; then both
     * gaps become 5 pixels, next to a 5-pixel empty border.
     */
    public static void applyContainerStyles(JComponent jc) {
        jc.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        BorderLayout bl = null;
        LayoutManager lm = jc.getLayout();
        if (lm instanceof BorderLayout)
            bl = (BorderLayout) lm;
        else
            bl = new BorderLayout();

        jc.setLayout(bl);
        bl.setVgap(5);
        bl.setHgap(5);

    }

    public ConstraintLayout getLayout() {
        return layout;
    }

    /**
     * Null entries are skipped, here and in the other setters, so sparse arrays with gaps can be
     * passed as they are.
     */
    public void setFillValues(Component[] components, int fillValue) {
        for (Component c : components) {
            if (c == null)
                continue;

            GridConstraints constraints = layout.getConstraints(c);
            constraints.fill = fillValue;
            layout.setConstraints(c, constraints);
        }
    }

    public void setWeightYValues(Component[] components, int weighty) {
        for (Component c : components) {
            if (c == null)
                continue;

            GridConstraints constraints = layout.getConstraints(c);
            constraints.weighty = weighty;
            layout.setConstraints(c, constraints);
        }
    }

    /**
     * Sets the minimum size to the preferred size as it stands at call time, so text and columns
     * set later do not change it.
     */
    static void setMinimumSizeToPreferred(JComponent jc) {
        jc.setMinimumSize(jc.getPreferredSize());
    }

    public void setAnchorValues(Component[] components, int anchor) {
        for (Component c : components) {
            if (c == null)
                continue;

            GridConstraints constraints = layout.getConstraints(c);
            constraints.anchor = anchor;
            layout.setConstraints(c, constraints);
        }
    }

    public void setWeightXValues(Component[] components, int weightx) {
        for (Component c : components) {
            if (c == null)
                continue;

            GridConstraints constraints = layout.getConstraints(c);
            constraints.weightx = weightx;
            layout.setConstraints(c, constraints);
        }
    }

    /**
     * Walks up the ancestors and sets the title on the first Frame or JInternalFrame found;
     * nothing happens if there is neither.
     */
    public static void setTitle(Component target, String title) {
        Container parent = target.getParent();

        while (parent != null) {
            if (parent instanceof Frame) {
                ((Frame) parent).setTitle(title);
                break;
            }

            if (parent instanceof JInternalFrame) {
                ((JInternalFrame) parent).setTitle(title);
                break;
            }

            parent = parent.getParent();
        }

    }

    /**
     * The search starts from the parent, so a Frame passed in is never returned itself; the result
     * is null when no ancestor is a Frame.
     */
    public static Frame getFrame(Component comp) {
        Container parent = comp.getParent();

        while (parent != null) {
            if (parent instanceof Frame) {
                return (Frame) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

    /**
     * Uses the same halving as centerComponent, measured against the screen from its origin; a
     * window larger than the screen gets a negative coordinate.
     */
    public static void centerComponentOnScreen(Component src) {
        Dimension size;
        Dimension dSize;

        Toolkit tk = src.getToolkit();
        size = tk.getScreenSize();

        dSize = src.getSize();

        size.height = size.height / 2;
        size.width = size.width / 2;

        dSize.height = dSize.height / 2;
        dSize.width = dSize.width / 2;

        int y = size.height - dSize.height;
        int x = size.width - dSize.width;
        src.setLocation(x, y);
    }

    /**
     * A cell holding the same component as its left or upper neighbour extends that component's
     * span instead of adding it again. Example: rows {a, a} and {a, a} place a at (0,0); the
     * second cell of row 0 raises gridwidth, row 1 col 0 raises gridheight, and row 1 col 1
     * matches its left cell but its row differs from gridy, so nothing changes and a ends up 2 by
     * 2.
     */
    public void add(Component[][] elements) {
        rowCount = elements.length;

        Component cur;
        for (int row = 0; row < rowCount; row++) {
            columnCount = elements[row].length;
            for (int col = 0; col < columnCount; col++) {
                if (elements[row][col] == null)
                    continue;

                cur = elements[row][col];
                GridConstraints oldConstraints = layout.getConstraints(cur);

                // The gridy check lets only the component's first row widen it, so a block's lower
                // rows do not add width again.
                if (col > 0 && cur == elements[row][col - 1]) { // Same as last
                    if (row == oldConstraints.gridy) {
                        oldConstraints.gridwidth++;
                        layout.setConstraints(cur, oldConstraints);
                    }

                }

                else if (row > 0 && elements[row - 1].length > col
                        && cur == elements[row - 1][col]) { // Same as above

                    // The gridx check lets only the starting column raise the height, so a wide
                    // block does not grow taller once per column.
                    if (col == oldConstraints.gridx) {
                        oldConstraints.gridheight++;
                        layout.setConstraints(cur, oldConstraints);
                    }

                }

                // New
                else {
                    // A repeat that is not next to its earlier cell also lands here, which moves
                    // the component's grid position to this cell.
                    oldConstraints.gridx = col;
                    oldConstraints.gridy = row;
                    oldConstraints.insets = defaultInsets;
                    oldConstraints.anchor = GridBagConstraints.NORTHWEST;

                    // Text fields keep their preferred size as minimum
                    if (cur instanceof JTextField) {
                        setMinimumSizeToPreferred((JComponent) cur);
                    }

                    layout.setConstraints(cur, oldConstraints);
                    container.add(cur);
                }

            }

        }

    }

    public void add(Component[][] elements, Component[] anchorWestArray,
            Component[] allAreasArray, String title) {

        add(elements, anchorWestArray, allAreasArray);

        if (title != null) {
            container
                    .setBorder(BorderFactory.createTitledBorder(BorderFactory
                            .createEtchedBorder(), title));
        }
    }

    /**
     * A null argument skips its step; components in the second array get a NORTHEAST anchor, and
     * those in the third fill both directions with weight 1 each way.
     */
    public void add(Component[][] elements, Component[] anchorWestArray,
            Component[] allAreasArray) {

        if (elements != null)
            add(elements);

        if (anchorWestArray != null)
            setAnchorValues(anchorWestArray, GridBagConstraints.NORTHEAST);

        if (allAreasArray != null) {
            setFillValues(allAreasArray, GridBagConstraints.BOTH);
            setWeightXValues(allAreasArray, 1);
            setWeightYValues(allAreasArray, 1);
        }

    }

    /**
     * Installs the layout on the container right away and aligns the container to the top left.
     */
    public ArrayLayout(JComponent container) {
        super();
        this.container = container;
        this.container.setLayout(layout);
        container.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        container.setAlignmentY(JComponent.TOP_ALIGNMENT);
    }

    /**
     * Does the same as building on a new JPanel and calling the three-argument add, plus an
     * optional etched border with a title.
     */
    public static JComponent createLayout(Component[][] elements,
            Component[] anchorWestArray, Component[] allThingsArray,
            String title) {
        JPanel jp = new JPanel();

        ArrayLayout al = new ArrayLayout(jp);
        al.add(elements, anchorWestArray, allThingsArray);

        if (title != null) {
            jp.setBorder(BorderFactory.createTitledBorder(BorderFactory
                    .createEtchedBorder(), title));
        }

        return jp;
    }

    /**
     * Only links the label to the component and shows the mnemonic on the label; the component
     * itself is not changed.
     */
    public static void setMnemonic(JComponent component, JLabel label,
            char mnemonic) {

        label.setLabelFor(component);
        label.setDisplayedMnemonic(mnemonic);

    }
}
