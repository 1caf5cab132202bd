/*
 * Keeps one strip of status widgets (traffic label, lag label, nick-watcher button) plus an
 * optional hosted applet, stored on Context.instance.appletHolder. refresh rebuilds the strip,
 * showing and starting the applet only while option "t" holds Boolean.TRUE and stopping it
 * otherwise. visible records that outcome so updateVisibility can skip needless rebuilds.
 */
package com.ralrabex.objirc;

import com.ralrabex.applet.AppletStubImpl;

import java.applet.Applet;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JPanel;

final class AppletHolder {
    static AppletHolder getInstance()
    {
        Context c = Context.instance;
        AppletHolder ret = c.appletHolder;
        if(ret != null)
        {
            return ret;
        } else
        {
            AppletHolder h = new AppletHolder();
            c.appletHolder = h;
            return h;
        }
    }
    void refresh()
    {
        // Clearing and re-adding keeps a fixed order: traffic, lag, nick watcher, then the applet.
        container.removeAll();
        if(TrafficMonitor.instance.label != null)
        {
            container.add(TrafficMonitor.instance.label);
        }
        if(lagometer.label != null)
        {
            container.add(lagometer.label);
        }
        if(nickWatcher.button != null)
        {
            container.add(nickWatcher.button);
        }
        visible = false;
        if(applet != null)
        {
            // A missing option counts as false, which hides the applet and stops it if active.
            Boolean bool = (Boolean)Context.instance.getOption("t");
            if(bool != null && bool.booleanValue())
            {
                if(!applet.isActive())
                {
                    applet.start();
                }
                if(applet instanceof JApplet)
                {
                    JApplet japplet = (JApplet)applet;
                    container.add(japplet.getRootPane());
                } else
                {
                    container.add(applet);
                }
                visible = true;
            } else
            if(applet.isActive())
            {
                applet.stop();
            }
        }
        container.invalidate();
        container.repaint();
    }
    /**
     * refresh decides from option "t", not from flag, so the option should already hold the new
     * value when this is called.
     */
    void updateVisibility(boolean flag)
    {
        if(flag != visible)
        {
            refresh();
        }
    }
    void startApplet(Applet applet, Hashtable hashtable)
    {
        applet.setStub(new AppletStubImpl(applet, hashtable));
        applet.init();
        // A missing or non-numeric WIDTH or HEIGHT parameter makes parseInt throw, and this.applet
        // is then left unchanged.
        applet.resize(Integer.parseInt(applet.getParameter("WIDTH")), Integer.parseInt(applet.getParameter("HEIGHT")));
        this.applet = applet;
        refresh();
        if(visible) applet.start();
    }
    private AppletHolder()
    {
        Context.instance.appletHolder = this;
        container = new JPanel();
        nickWatcher = new NickWatcher();
        lagometer = new Lagometer();
        // TrafficMonitor is registered as a listener for data sent through the controller's
        // sender.
        Context.instance.controller.getSender().addSentDataListener(TrafficMonitor.getInstance());
        container.setLayout(new FlowLayout(0));
        TrafficMonitor.getInstance().label.setBorder(null);
        nickWatcher.button.setBorder(null);
        lagometer.label.setBorder(null);
        container.setBorder(null);
        refresh();
    }
    boolean visible;
    JPanel container;
    Lagometer lagometer;
    NickWatcher nickWatcher;
    Applet applet;
}
