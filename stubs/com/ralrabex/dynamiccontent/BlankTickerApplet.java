package com.ralrabex.dynamiccontent;

import java.awt.Dimension;

import javax.swing.JApplet;

/**
 * Stand-in for the news ticker applet that the content service offers: it fetches and scrolls
 * nothing, and shows a blank strip of the WIDTH and HEIGHT its parameters give.
 */
public class BlankTickerApplet extends JApplet {
    public void init() {
        getRootPane().setPreferredSize(new Dimension(Integer.parseInt(getParameter("WIDTH")),
                Integer.parseInt(getParameter("HEIGHT"))));
    }
}
