package com.ralrabex.dynamiccontent;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the ad and news content service whose banner the main window shows at its top.
 * It fetches nothing over the network: its component is a blank banner, and its news ticker is a
 * blank applet (SEVENAMNEWSAPPLET) with its WIDTH and HEIGHT in SEVENAMNEWSPARAMETERS. Properties
 * are kept in a table.
 */
public class BlankContentServer implements DynamicContentServer {
    private final Hashtable properties = new Hashtable();

    public BlankContentServer() {
        Hashtable parameters = new Hashtable();
        parameters.put("WIDTH", "300");
        parameters.put("HEIGHT", "16");
        properties.put(SEVENAMNEWSAPPLET, new BlankTickerApplet());
        properties.put(SEVENAMNEWSPARAMETERS, parameters);
    }

    private DynamicContentHost host;

    /**
     * An empty panel the size of a 468x60 banner.
     */
    public JComponent createComponent() {
        JPanel banner = new JPanel();
        banner.setPreferredSize(new Dimension(468, 60));
        return banner;
    }

    public void setDynamicContentHost(DynamicContentHost host) {
        this.host = host;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    /**
     * A null value removes the key.
     */
    public void setProperty(String key, Object value) {
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    /**
     * Nothing runs, so there is nothing to stop.
     */
    public void stop() {
    }
}
