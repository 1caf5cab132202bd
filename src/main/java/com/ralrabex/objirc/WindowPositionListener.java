/*
 * Saves the main frame's screen bounds under option "ax" (PROP_WIN_POS) each time the watched
 * component moves or is resized, and does nothing while the frame isn't showing. The
 * ServerStatusPanel owner is only stored.
 */
package com.ralrabex.objirc;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowPositionListener extends java.awt.event.ComponentAdapter
{
    final ServerStatusPanel owner;

    public void componentMoved(ComponentEvent event)
    {
        updateWindowPosition();
    }

    void updateWindowPosition()
    {
        if(!Context.instance.frame.isShowing())
            return;
        try
        {
            // getLocationOnScreen throws IllegalStateException when the frame is not on screen;
            // that exception is caught, so the save is skipped.
            Point point = Context.instance.frame.getLocationOnScreen();
            Dimension dimension = Context.instance.frame.getSize();
            Context.instance.setOption("ax", new Rectangle(point != null ? point.x : 0, point != null ? point.y : 0, dimension.width, dimension.height), false);
        }
        catch(IllegalStateException e) { }
    }

    WindowPositionListener(ServerStatusPanel owner)
    {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent event)
    {
        updateWindowPosition();
    }
}
