/*
 * Shows each entry as a JInternalFrame on a JDesktopPane and keeps the Window menu in step through
 * a WindowMenu helper. New frames are placed on a running cascade: cascadePoint advances by
 * cascadeStep after each addComponent and wraps to zero when a frame would overflow the desktop.
 * cascadeFrames and tileWindows recompute every frame's bounds, reserving a strip at the bottom
 * for iconified frames, which arrangeIcon lays out from iconPoint. installUI must run before
 * addComponent, because it creates the menu helper that addComponent uses.
 */
package com.ralrabex.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;

import javax.swing.DesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public final class MDIPaneInternalUI extends MDIPaneUI
{

	/**
	 * Scans from the last frame: non-iconified frames are counted, and the first iconified one
	 * found sets the reserved icon strip height and puts iconPoint at its bottom-left corner.
	 */
	void cascadeFrames(JDesktopPane desktop)
	{
		JInternalFrame allframes[] = desktop.getAllFrames();
		if(allframes == null)
			return;
		cascadePoint.x = 0;
		cascadePoint.y = 0;
		Dimension dim = desktop.getSize();
		int iconSpace = 0;
		int count = 0;
		for(int i = allframes.length-1; i > -1; i--)
		{
			if(!allframes[i].isIcon())
			{
				count++;
				continue;
			}
			if(iconSpace != 0)
				continue;
			iconSpace = allframes[i].getDesktopIcon().getHeight();
			iconPoint.x = 0;
			iconPoint.y = dim.height - iconSpace;
		}

		// The offset shrinks the size by at most four steps. For an 800x600 desktop with 3 frames
		// and no icons: width 800-3*29=713, height 600-2*29=542, at offsets 0, 29 and 58.
		int width = dim.width - Math.min(4, count) * cascadeStep;
		int height = dim.height - iconSpace - Math.min(4, count -1) * cascadeStep;

		for(int i = allframes.length - 1; i > -1; i--) {
			if(allframes[i].isIcon()) {
				arrangeIcon(dim, allframes[i]);
				continue;
			}
			// An offset that would push a frame past the desktop, or into the icon strip, restarts
			// at zero. With 6 frames (684x484), the offsets run 0 to 116 and the sixth frame
			// returns to 0.
			if(width + cascadePoint.x > dim.width)
				cascadePoint.x = 0;
			if(height + cascadePoint.y > dim.height - iconSpace)
				cascadePoint.y = 0;
			this.desktop.getDesktopManager().setBoundsForFrame(allframes[i], cascadePoint.x,
			cascadePoint.y, width, height);
			cascadePoint.x += cascadeStep;
			cascadePoint.y += cascadeStep;
		}

		// The first frame returned by the desktop ends up activated, deiconified and selected.
		if(allframes.length > 0 && allframes[0] != null)
			selectFrame(allframes[0], true);
	}

	Point iconPoint;
	MDIPane pane;
	WindowMenu windowMenuManager;
	Point cascadePoint;
	JDesktopPane desktop;
	FrameEventHandler frameHandler;

	/**
	 *	 <h1>tileWindows</h1>
	 *		Tile the windows in a predictable manner
	 *
	 */
	public void	tileWindows(JDesktopPane desktop)
	{
		JInternalFrame allframes[] = desktop.getAllFrames();
		if(allframes == null)
			return;
		cascadePoint.x = 0;
		cascadePoint.y = 0;
		Dimension dim = this.desktop.getSize();
		int iconSpace = 0;
		int count = 0;
		for(int i = allframes.length-1; i > -1; i--)
		{
			if(!allframes[i].isIcon())
			{
				count++;
				continue;
			}
			if(iconSpace != 0)
				continue;
			iconSpace = allframes[i].getDesktopIcon().getHeight();
			iconPoint.x = 0;
			iconPoint.y = dim.height - iconSpace;
		}
		// Rows take the floor of the square root and columns the ceiling; a count of zero gives no
		// rows and nothing is tiled.
		double root = Math.sqrt(count);
		int numRows=(int)Math.round( Math.floor(root) );

		if( numRows == 0 )
		{
			return;
		}
		int numCols=(int)Math.round( Math.ceil(root) );
		int colsPerRow[]=new int[numRows];
		for( int i=0;i<numRows;i++ )
		{
			colsPerRow[i]=numCols;
		}

		// Positive extra adds a column to rows from the bottom up, and negative extra removes one
		// from rows from the top down. 5 frames: 2x3 with extra -1 gives [2,3]. 8 frames: extra 2
		// gives [4,4].
		int extra=count-(numRows*numCols);

		for( int i=numRows-1;i>=0 && extra>0;i--,extra-- )
		{
			colsPerRow[i]++;
		}

		for( int i=0;i<numRows && extra<0;i++,extra++ )
		{
			colsPerRow[i]--;
		}

		int curRow=0;
		int curCol=0;
		int initRow;
		int initCol;
		int frameWidth;
		int frameHeight;

		// Each row shares the height left above the icon strip. Each row's width is divided by its
		// own column count, so 5 frames on 800x600 give two 400-wide frames over three 266-wide
		// ones, each 300 high.
		frameHeight=(dim.height-iconSpace)/colsPerRow.length;

		// Unlike cascadeFrames, this walks the frames in array order, so the first frame takes the
		// top-left cell.
		for(int i=0; i < allframes.length; i++)
		{
			if(allframes[i].isIcon()) {
				arrangeIcon(dim, allframes[i]);
				continue;
			}
			if(curCol>=colsPerRow[curRow] ) // Move to the next row if this one is full
			{
				curCol=0;
				curRow++;
			}

			frameWidth=dim.width/colsPerRow[curRow]; // Get max size each Frame can be.

			initRow=curRow*frameHeight;  // Offset
			initCol=curCol*frameWidth;   // Offset

			this.desktop.getDesktopManager().setBoundsForFrame( allframes[i], initCol, initRow,
			frameWidth, frameHeight );

			curCol++;
		}
		if(allframes[0] != null)
			selectFrame(allframes[0], true);
	}

	public JComponent getSelectedComponent() {
		JInternalFrame allframes[] = desktop.getAllFrames();
		for(int i = 0; i < allframes.length; i++) {
			if(allframes[i].isSelected()) {
				return allframes[i];
			}
		}
		return null;
	}

	public void removeComponent(FrameEntry fe)
	{
		// A vetoed close is ignored, and the desktop manager still closes the frame.
		JInternalFrame frame = (JInternalFrame)fe.tabComponent;
		try {
			frame.setClosed(true);
		} catch (PropertyVetoException ex) {
		}
		desktop.getDesktopManager().closeFrame(frame);
	}

	/**
	 * Selecting also activates the frame and deiconifies it; vetoes on either property are
	 * ignored.
	 */
	void selectFrame(JInternalFrame internalframe, boolean flag)
	{
		if(flag)
		{
			desktop.getDesktopManager().activateFrame(internalframe);
			if(internalframe.isIcon())
				try
				{
					internalframe.setIcon(false);
				}
				catch(PropertyVetoException ex) { }
			try
			{
				internalframe.setSelected(true);
			}
			catch(PropertyVetoException ex) { }
		} else
		{
			try
			{
				internalframe.setSelected(false);
			}
			catch(PropertyVetoException ex) { }
		}
	}

	public void setSelectedWrapper(FrameEntry fe, boolean selected) {
		selectFrame((JInternalFrame)fe.tabComponent, selected);
	}

	public void setTitle(FrameEntry fe) {
		JInternalFrame frame = (JInternalFrame)fe.tabComponent;
		// Highlighted entries show " *" after their title; highlightComponent and addComponent follow
		// the same rule.
		String title = fe.highlighted ? (new StringBuffer()).append(fe.title).append(" *").toString() : fe.title;
		frame.setTitle(title);
	}

	/**
	 * Icons fill leftward-to-right from iconPoint; when the next one would cross the right edge,
	 * the row restarts at x 0 one icon height higher.
	 */
	void arrangeIcon(Dimension dim, JInternalFrame internalframe) {
		Dimension size = internalframe.getDesktopIcon().getSize();
		if(size.width + iconPoint.x > dim.width) {
			iconPoint.x = 0;
			iconPoint.y -= size.height;
		}
		internalframe.getDesktopIcon().setLocation(iconPoint.x, iconPoint.y);
		iconPoint.x += size.width;
	}

	public JComponent getComponent() {
		return desktop;
	}

	public void installUI(JComponent component) {
		// Sets the pane's ui field directly, so the pane sees this UI even before its own
		// assignment.
		pane = (MDIPane)component;
		pane.ui = this;
		windowMenuManager = new WindowMenu(this, pane.getWindowMenu());
		windowMenuManager.rebuildMenu();
	}

	public void setIcon(FrameEntry fe) {
		((JInternalFrame)fe.tabComponent).setFrameIcon(new ImageIcon(fe.icon.getImage()));
	}

	public void setClosable(FrameEntry fe) {
		((JInternalFrame)fe.tabComponent).setClosable(fe.closable);
	}

	/**
	 * Pixel offset between successive cascaded frames, both across and down.
	 */
	static final int cascadeStep = 29;

	public MDIPaneInternalUI()
	{
		cascadePoint = new Point(0, 0);
		iconPoint = new Point(0, 0);
		desktop = new JDesktopPane();
		frameHandler = new FrameEventHandler(this);
		desktop.setOpaque(false);
	}

	public void highlightComponent(FrameEntry fe) {
		JInternalFrame frame = (JInternalFrame)fe.tabComponent;
		if(fe.highlighted)
			frame.setTitle((new StringBuffer()).append(fe.title).append(" *").toString());
		else
			frame.setTitle(fe.title);
	}

	public void addComponent(FrameEntry fe)
	{
		String title = fe.highlighted ? (new StringBuffer()).append(fe.title).append(" *").toString() : fe.title;
		// The frame is resizable, maximizable and iconifiable, and closable only when the entry
		// is.
		JInternalFrame frame = new JInternalFrame(title, true, fe.closable, true, true);
		fe.tabComponent = frame;
		frame.addInternalFrameListener(frameHandler);
		frame.setToolTipText(fe.toolTip);
		frame.getContentPane().add(fe.contentComponent, "Center");
		desktop.add(frame, JLayeredPane.DEFAULT_LAYER);
		frame.setFrameIcon(new ImageIcon(fe.icon.getImage()));
		frame.pack();
		Dimension dim = desktop.getSize();
		// A desktop of size zero has not been laid out yet, so the preferred size is used
		// uncapped; otherwise each side is capped to the desktop.
		int width = (dim.width == 0) ? frame.getPreferredSize().width
		: Math.min(dim.width, frame.getPreferredSize().width);

		int height = (dim.height == 0) ? frame.getPreferredSize().height
		: Math.min(dim.height, frame.getPreferredSize().height);
		// Example: on an 800x600 desktop with a 500x400 frame at (290,290), x stays at 290 (790 is
		// not over 800) but y resets to 0 (690 is over 600).
		if(width + cascadePoint.x > dim.width)
			cascadePoint.x = 0;
		if(height + cascadePoint.y > dim.height)
			cascadePoint.y = 0;
		desktop.getDesktopManager().setBoundsForFrame(frame, cascadePoint.x,
		cascadePoint.y, width, height);
		// Internal frames start hidden (since JDK 1.3), so each one is shown here.
		frame.setVisible(true);
		windowMenuManager.addFrame(frame, fe.title, fe.icon);

		cascadePoint.x += cascadeStep;
		cascadePoint.y += cascadeStep;
	}

	/**
	 * Each frame is detached from the event handler and then closed, last to first. MDIPane keeps
	 * the wrappers, so a new UI can rebuild them.
	 */
	public void uninstallUI(JComponent component) {
		pane.getWindowMenu().removeAll();
		JInternalFrame iframes[] = desktop.getAllFrames();
		DesktopManager dm = desktop.getDesktopManager();
		int i = iframes.length - 1;
		do {
			if(i <= -1) {
				break;
			}
			iframes[i].removeInternalFrameListener(frameHandler);
			dm.closeFrame(iframes[i]);
			i--;
		} while(true);
	}

}
