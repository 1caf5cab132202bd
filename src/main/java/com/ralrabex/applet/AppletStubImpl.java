package com.ralrabex.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Our implementation of the Applet Stub interface.
 * 
 */
public final class AppletStubImpl implements AppletStub {
    private Applet applet;

    private Hashtable props;

    public AppletContext getAppletContext() {
        return AppletContextImpl.getInstance();
    }

    public void setProps(Hashtable props) {
        this.props = props;
    }

    /**
     * Keys are looked up upper-cased, so props must be stored with upper-case keys. A null
     * parameterName throws.
     */
    public String getParameter(String parameterName) {
        String paramName = parameterName.toUpperCase();
        return (String) props.get(paramName);
    }

    /**
     * The document base is the same as the code base.
     */
    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        String codeStr = getParameter(AppletContextImpl.CODEBASE);
        URL url = null;
        if (codeStr != null) {
            try {
                url = new URL(codeStr);
                return url;
            } catch (Exception e) {

                // CodeBase assumed to be file://hostname
            }
        }

        String host = getParameter("host");
        if (host == null) {

            // Assume localhost
            try {
                host = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        try {
            url = new URL("file://" + host);
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Registers the applet with the shared context, so getApplet can find it.
     */
    public AppletStubImpl(Applet applet, Hashtable props) {
        this.applet = applet;
        this.props = props;
        AppletContextImpl.getInstance().addApplet(applet);
    }

    /**
     * Parses args such as name="value" into props; keys are stored upper-cased for getParameter.
     */
    public AppletStubImpl(Applet applet, String[] argsArray) {

        this.applet = applet;
        props = new Hashtable();
        AppletContextImpl.getInstance().addApplet(applet);

        // args are of the form attrib=value

        for (int k = 0; k < argsArray.length; k++)
            try {
                StringTokenizer st = new StringTokenizer(argsArray[k], "=");
                String attrib = st.nextToken();
                // An empty delimiter set returns the rest starting at "="; substring(1) drops that
                // "=" and the quotes are removed, so name="x" and name=x both give x.
                String value = st.nextToken("").substring(1).replace("\"", "");

                props.put(attrib.toUpperCase(), value);

            } catch (NoSuchElementException e) {

                // A malformed argument is logged and skipped; the remaining arguments are still
                // parsed.
                e.printStackTrace();
            }

    }

    public void appletResize(int width, int height) {
        applet.resize(width, height);
    }

    public boolean isActive() {
        return true;
    }

}
