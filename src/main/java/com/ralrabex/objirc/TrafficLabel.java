package com.ralrabex.objirc;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label component showing the traffic light icons and a tooltip with the
 * last IRC message.
 *
 * @see		com.ralrabex.objirc.TrafficArrowIcon to draw icons
 * @see		com.ralrabex.objirc.TrafficMonitor for monitor logic
 */
class TrafficLabel extends JLabel {
    final String disconnectedTip;
    final String connectedTip;           
    
    final TrafficMonitor monitor;

    TrafficLabel(TrafficMonitor monitor,
                    String text,
                    Icon icon,
                    int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        this.monitor=monitor;
        disconnectedTip="Disconnected.  Last IRC message: ";
        connectedTip="Last IRC message: ";
    }

    /**
     * Rebuilt on every request, so the tooltip always shows the latest message and connection
     * state, whatever fixed text was set on the label.
     */
    public String getToolTipText() {
        if (monitor.disconnected)
            return disconnectedTip+monitor.lastMessage;
        else
            return connectedTip+monitor.lastMessage;
    }
}
