/*
 * Paints a 10 by 20 pixel lag meter from a Lagometer: a black box, then one band every 3 pixel
 * rows, where bands above the current-lag level are thin grid lines and bands below it are filled
 * green, turning red past the level set by minLag.
 */
package com.ralrabex.objirc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class ActivityIcon implements Icon
{
    int[] xValues;
    int[] yValues;
    final Lagometer monitor;
    public int getIconWidth()
    {
        return 10;
    }

    public int getIconHeight()
    {
        return 20;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int width = getIconWidth();
        int height = getIconHeight();

        /// Now draw a time line array.
        if(xValues == null || xValues.length < width)
        {
        xValues = new int[width];
        yValues = new int[width];
        }
        for(int i = 0; i < width; ++i) xValues[i] = i + x;
        g.setColor(Color.black);
        g.fillRect(x, y, width, height);
        g.setColor(Color.green);

        // yValues alternates y and y+1 along the width, so each grid polyline is a zigzag; both
        // arrays are reused and only reallocated when shorter than the width.
        for(int i = 0; i < yValues.length; ++i) yValues[i] = y + (i % 2);
        final int labelHeight = height;

        /// Draw time grid.
        g.setColor(Lagometer.GREEN);
        int currentTime = monitor.samples[monitor.samples.length - 1];
        int max = Math.max(currentTime, Lagometer.defaultMaxLag);
        // Unfilled height: if the latest sample is half the cap, clipY is 20 - 10 = 10, so rows 0,
        // 3, 6, 9 get grid lines and rows 12, 15, 18 get bars.
        int clipY =  height - (int) ((((float) currentTime) / max) * height);
        int redY =   height - (int) ((((float) monitor.minLag) / Math.max(monitor.minLag, Lagometer.defaultMaxLag)) * height);
        int rowY;
        for(rowY = 0; rowY < labelHeight; rowY += 3)
        {
            if(rowY < clipY)
            {
                g.drawPolyline(xValues, yValues, width);
                // Bump to next spot.
                for(int j = 0; j < yValues.length; ++j) yValues[j] += 3;
            }
            else if(rowY > redY)
            {
                g.setColor(Color.red);
                // Draw all the way to the bottom.
                redY = 0;
                g.fillRect(x, rowY + y, width, 2);
            }
            else
            {
                g.setColor(Color.green);
                g.fillRect(x, rowY + y, width, 2);
            }
        }
    }


    ActivityIcon(Lagometer _monitor)
    {
        monitor = _monitor;
    }
}
