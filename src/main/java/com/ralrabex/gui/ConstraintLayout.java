/*
 * Lets callers read and set grid bag constraints as GridConstraints while every LayoutManager2
 * call goes unchanged to one GridBagLayout. getConstraints and setConstraints copy field by field
 * between the two constraint types.
 */
package com.ralrabex.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager2;

/**
 * A grid bag layout keyed by GridConstraints; the layout work is handed to a GridBagLayout.
 */
final class ConstraintLayout implements LayoutManager2 {

    /**
     * The GridBagLayout that keeps every component's constraints and does all the sizing and
     * placing.
     */
    GridBagLayout layout = new GridBagLayout();

    /**
     * Returns a copy: changes take effect only through setConstraints.
     */
    public GridConstraints getConstraints(Component comp) {
        // GridBagLayout hands back a copy, with default values for a component it holds no
        // constraints for.
        GridBagConstraints g = layout.getConstraints(comp);
        GridConstraints c = new GridConstraints();
        c.gridx = g.gridx;
        c.gridy = g.gridy;
        c.gridwidth = g.gridwidth;
        c.gridheight = g.gridheight;
        c.weightx = g.weightx;
        c.weighty = g.weighty;
        c.anchor = g.anchor;
        c.fill = g.fill;
        c.insets = g.insets;
        c.ipadx = g.ipadx;
        c.ipady = g.ipady;
        return c;
    }

    public void setConstraints(Component comp, GridConstraints c) {
        // Built through the full GridBagConstraints constructor, whose argument order must match
        // these fields; GridBagLayout stores its own clone of it.
        layout.setConstraints(comp, new GridBagConstraints(c.gridx, c.gridy,
                c.gridwidth, c.gridheight, c.weightx, c.weighty, c.anchor,
                c.fill, c.insets, c.ipadx, c.ipady));
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        // GridBagLayout accepts only a GridBagConstraints or null here and throws
        // IllegalArgumentException for anything else.
        layout.addLayoutComponent(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp) {
        layout.addLayoutComponent(name, comp);
    }

    public void removeLayoutComponent(Component comp) {
        layout.removeLayoutComponent(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layout.preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layout.minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return layout.maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return layout.getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return layout.getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target) {
        layout.invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        layout.layoutContainer(parent);
    }
}
