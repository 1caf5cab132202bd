/*
 * Contract for a source of Swing components that is linked to a DynamicContentHost and exchanges
 * keyed properties with it; the string constants are shared key names.
 */
package com.ralrabex.dynamiccontent;

import javax.swing.JComponent;

public interface DynamicContentServer {
    public static final String SEVENAMNEWSPARAMETERS = "SEVENAMNEWSPARAMETERS";

    public static final String SEVENAMNEWSAPPLET = "SEVENAMNEWSAPPLET";

    public static final String TARGETNAME = "targetname";

    public JComponent createComponent();

    public void setDynamicContentHost(DynamicContentHost host);

    public Object getProperty(String key);

    public void setProperty(String key, Object value);

    public void stop();

}
