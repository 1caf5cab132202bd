/*
 * Hosts applets outside a browser through one shared context that keeps the registered applets in
 * the order they were added, finds them by their NAME parameter, opens documents through Util, and
 * holds a table of streams by key. getInstance creates the context lazily, but the constructor
 * always stores itself as the shared instance, so building another one changes what later
 * getInstance calls return. Status text is discarded, and the target window of showDocument is
 * ignored.
 */
package com.ralrabex.applet;

import com.ralrabex.util.Util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Concrete implementation for AppletContext.
 * 
 */
public final class AppletContextImpl implements AppletContext {
    /**
     * Registered applets in the order they were added; getApplet scans from the end, so a later
     * applet with a duplicate NAME hides an earlier one.
     */
    Vector applets = new Vector();

    /**
     * Parameter names used as keys; they are upper case because the stub upper-cases every
     * requested parameter name before looking it up.
     */
    public static final String HSPACE = "HSPACE";

    public static final String VSPACE = "VSPACE";

    public static final String ALIGN = "ALIGN";

    public static final String HEIGHT = "HEIGHT";

    public static final String WIDTH = "WIDTH";

    public static final String NAME = "NAME";

    public static final String ALT = "ALT";

    public static final String CODE = "CODE";

    public static final String CODEBASE = "CODEBASE";

    static AppletContextImpl instance;

    public static AppletContextImpl getInstance() {
        if (instance != null)
            return instance;
        // The constructor also assigns instance, so the new object becomes the singleton either
        // way.
        return instance = new AppletContextImpl();
    }

    public void addApplet(Applet applet) {
        applets.addElement(applet);
    }

    public Image getImage(URL url) {
        return (new ImageIcon(url)).getImage();
    }

    public void showStatus(String status) {
    }

    public Enumeration getApplets() {
        return applets.elements();
    }

    public AudioClip getAudioClip(URL url) {
        try {
            // A failed fetch and a content object that is not an AudioClip both end in the catch,
            // so callers get null in both cases.
            return (AudioClip) url.getContent();
        } catch (Exception e) {
            return null;
        }
    }

    public void removeApplet(Applet applet) {
        applets.removeElement(applet);
    }

    public AppletContextImpl() {
        instance = this;
    }

    public void showDocument(URL url, String target) {
        // the target window name is ignored
        showDocument(url);
    }

    public void showDocument(URL url) {
        Util.getInstance().showURL(url.toString());
    }

    /**
     * Matches an applet whose NAME parameter equals the given name, ignoring case.
     * The newest registered applet wins, and null is returned when none matches.
     */
    public Applet getApplet(String name) {
        Applet curApplet;
        String curAppletName;
        for (int k = applets.size() - 1; k > -1; k--) {
            curApplet = (Applet) applets.elementAt(k);
            curAppletName = curApplet.getParameter(NAME);
            if (curAppletName != null
                    && curAppletName.equalsIgnoreCase(name))
                return curApplet;
        }
        return null;
    }

    /**
     * Streams kept by key for the applets; a null stream removes the key.
     */
    Hashtable streams = new Hashtable();

    public void setStream(String key, InputStream stream) {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }

}
