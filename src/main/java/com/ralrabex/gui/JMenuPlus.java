package com.ralrabex.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * This class extends <code>JMenu</code> to provide an override
 * of setPopupMenuVisible(boolean). This ensures that submenus of popped
 * DOWN menus are visible i.e. popped RIGHT.
 */
public final class JMenuPlus extends JMenu
{

	/**
	 * Convenience Constructor.
	 *
	 * @param string  the name of the menu.
	 */
	public JMenuPlus(String string)
	{
		super(string);
	}

	/**
	 * Sets the visibility of the menu's popup.
	 * <p>
	 * Overridden so that submenus are visible when in popped down menus.
	 *
	 * @param b  whether the popup should be visible.
	 */
	public void setPopupMenuVisible(boolean b)
	{
		// The early return on an unchanged state keeps a repeated request from re-showing and
		// repositioning a popup that is already open.
		boolean isVisible = isPopupMenuVisible();
		if (b != isVisible)
		{
			// A popup can only be positioned against a component that is on screen; otherwise the
			// request falls through to hiding it.
			if ((b == true) && isShowing())
			{

				Point p = computePopupLocation();
				getPopupMenu().show(this, p.x, p.y);
			}
			else
			{
				getPopupMenu().setVisible(false);
			}
		}
	}

	/**
	 * This method returns the XY Location for this popup.
	 * <p>
	 * Calculate the proper Location for this popup so that it stays on screen.
	 *
	 * @return <code>Point</code> object of the location where this
	 *          popup should be located.
	 */
	protected Point computePopupLocation()
	{
		int locx = 0;
		int locy = 0;
		JPopupMenu pm = getPopupMenu();
		Dimension scrn = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension pmd = this.getSize();
		Dimension pms = pm.getSize();
		// A popup that has never been shown reports zero width, so the preferred size stands in
		// for the first placement.
		if (pms.width == 0)
		{
			pms = pm.getPreferredSize();
		}
		Point xy = getLocationOnScreen();
		if (getParent() instanceof JPopupMenu)
		{
			// most likely a submenu, so pop out to the right
			if ((xy.x + pmd.width + pms.width) < scrn.width)
			{
				locx = pmd.width;
			}
			else
			{
				// Not enough room on the right, so the submenu opens to the left of this item;
				// e.g. a 120 wide popup gets x = -120.
				locx = 0 - pms.width;
			}
			if ((xy.y + pms.height) < scrn.height)
			{
				locy = 0;
			}
			else
			{
				// Aligns the popup's bottom edge with this item's bottom edge, e.g. item height 20
				// and popup height 200 give y = -180.
				locy = (0 + pmd.height) - pms.height;
			}
		}
		else
		{
			// otherwise, pop "down"
			if ((xy.x + pms.width) < scrn.width)
			{
				locx = 0;
			}
			else
			{
				// Right-aligns the popup with this menu so it ends at the menu's right edge
				// instead of running off screen.
				locx = pmd.width - pms.width;
			}
			if ((xy.y + pmd.height + pms.height) < scrn.height)
			{
				locy = pmd.height;
			}
			else
			{
				// Not enough room below, so the popup opens upward, ending at this menu's top
				// edge.
				locy = 0 - pms.height;
			}
		}
		return new Point(locx, locy);
	}
}
