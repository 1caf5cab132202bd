/*
 * Gives one loaded add-in its view of the chat client, reading shared state from Context.instance
 * and wrapping chat panels in AddInWindow objects. getWindow keeps one wrapper per panel in
 * windowMap, so repeated lookups of the same room, private chat or status panel return the same
 * object. listeners records each IRC message listener the add-in adds through this class. unload
 * undoes both: it closes every cached wrapper, calls the add-in's own unload, detaches the
 * recorded listeners and clears this object's slot in CommandHandler.instance.addins.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInApp;
import com.ralrabex.chataddin.IAddInUtil;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.chataddin.IChatAddIn;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCMessageListener;
import com.ralrabex.irc.Sender;
import com.ralrabex.util.Debug;
import com.ralrabex.util.ZipClassLoader;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class AddInApp implements IAddInApp {
    public IAddInUtil getAddInUtil()
    {
        return AddInUtil.getInstance();
    }

    public String getCommandLine()
    {
        return commandLine;
    }

    public IAddInWin getStatusWindow()
    {
        // The status window is the shared server panel from Context.instance.messageArea;
        // getWindow caches its wrapper, so each call returns the same AddInWindow.
        return getWindow(null, null, Context.instance.messageArea, null);
    }

    public IAddInWin getRoomWindow(String target)
    {
        // The room name is used unchanged as the key into Context.instance.rooms; an unknown room
        // yields null rather than a new window.
        ChatWindow chatWindow = (ChatWindow)Context.instance.rooms.get(target);
        if(chatWindow == null)
        {
            return null;
        } else
        {
            return getWindow(null, chatWindow, null, null);
        }
    }

    /**
     * The controller does the delivery; the table entry, keyed by the listener itself, is what
     * lets removeIRCMessageListener and unload find it later. Adding the same listener twice
     * leaves one table entry.
     */
    public void addIRCMessageListener(IRCMessageListener irciml)
    {
        Context.instance.controller.addIRCMessageListener(irciml);
        listeners.put(irciml, irciml);
    }

    public Sender getSender()
    {
        return Context.instance.controller.getSender();
    }

    public String getNick()
    {
        return Context.instance.controller.getNick();
    }

    /**
     * The keys tested below are dropped without effect; any other key is written through
     * Context.setOption together with the flag.
     */
    private void setContextProperty(String s, Object obj, boolean flag)
    {
        if(s.equals("e"))
        {
            return;
        }
        if(s.equals("f"))
        {
            return;
        }
        if(s.equals("g"))
        {
            return;
        }
        if(s.equals("h"))
        {
            return;
        }
        if(s.equals("k"))
        {
            return;
        }
        if(s.equals("j"))
        {
            return;
        }
        if(s.equals("PROPREGISTERED"))
        {
            return;
        }
        if(s.equals("b"))
        {
            return;
        }
        if(s.equals("c"))
        {
            return;
        } else
        {
            Context.instance.setOption(s, obj, flag);
            return;
        }
    }

    public Object getProperty(String key)
    {
        return Context.instance.getOption(key);
    }

    public File getRootDir()
    {
        return Context.instance.homeDir;
    }

    public ZipClassLoader getClassLoader()
    {
        return ZipClassLoader.getInstance();
    }

    /**
     * Builds a snapshot, so rooms opened or closed after this call are not reflected in the
     * returned enumeration. Each room goes through getWindow, so wrappers are created and cached
     * as a side effect.
     */
    public Enumeration getRoomWindows()
    {
        int i = Context.instance.rooms.size();
        Vector vector = new Vector(i);
        for(Enumeration enumeration = Context.instance.rooms.elements(); enumeration.hasMoreElements(); vector.addElement(getWindow(null, (ChatWindow)enumeration.nextElement(), null, null)));
        return vector.elements();
    }

    public Enumeration getChatWindows()
    {
        int i = Context.instance.directChats.size();
        Vector vector = new Vector(i);
        for(Enumeration enumeration = Context.instance.directChats.elements(); enumeration.hasMoreElements(); vector.addElement(getWindow((PrivateChatPanel)enumeration.nextElement(), null, null, null)));
        return vector.elements();
    }

    /**
     * Each call makes a new ConsoleTab, shows it on the desktop and wraps it; getWindow also
     * attaches an AddInWindowListener to the tab's input panel.
     */
    public IAddInWin createAddInWindow(String name, String target)
    {
        ConsoleTab consoletab = new ConsoleTab(name);
        // The tab tooltip names the add-in's command line, plus ": target" only when target is not null.
        Context.instance.desktop.addComponent(consoletab, name, Images.instance.iCommand, new StringBuffer().append("An addin window for ").append(commandLine).append(target != null ? new StringBuffer().append(": ").append(target).toString() : "").toString(), true);
        AddInWindow addinwindow = getWindow(null, null, null, consoletab);
        return addinwindow;
    }

    public IAddInWin getChatWindow(String lowerNick)
    {
        PrivateChatPanel privatechatpanel = (PrivateChatPanel)Context.instance.directChats.get(lowerNick);
        if(privatechatpanel == null)
        {
            return null;
        } else
        {
            AddInWindow addinwindow = getWindow(privatechatpanel, null, null, null);
            return addinwindow;
        }
    }

    public RoomOccupants getRoomOccupants(String roomName)
    {
        ChatWindow chatwindow = (ChatWindow)Context.instance.rooms.get(roomName);
        if(chatwindow == null)
        {
            return null;
        } else
        {
            // Returns the side bar's own occupants object, not a copy, so later changes to it are
            // visible to the caller.
            return chatwindow.sideBar.occupants;
        }
    }

    public void removeIRCMessageListener(IRCMessageListener irciml)
    {
        // Only listeners added through this object can be removed; anything else, including one
        // already removed, raises RuntimeException and the controller is left untouched.
        if(listeners.remove(irciml) == null)
        {
            throw new RuntimeException("No such listener found");
        } else
        {
            Context.instance.controller.removeIRCMessageListener(irciml);
            return;
        }
    }

    public IChatAddIn getChatAddIn()
    {
        return chatAddIn;
    }

    /**
     * Order matters: wrappers are closed and the table replaced first, then the add-in gets its
     * own unload, then listeners are detached. A Throwable from the add-in is posted as a message
     * at level 5 instead of propagating, so the remaining cleanup still runs.
     */
    public void unload()
    {
        Enumeration enumeration;
        for(enumeration = windowMap.elements(); enumeration.hasMoreElements(); ((AddInWindow)enumeration.nextElement()).close());
        windowMap = new Hashtable();
        if(chatAddIn != null)
        {
            try
            {
                chatAddIn.unload();
            }
            catch(Throwable throwable)
            {
                Context.instance.controller.postMessage(Debug.getErrorDetail(new StringBuffer().append("Error unloading add in").toString(), throwable), 5);
            }
            // Clearing the reference makes a second unload skip the add-in's unload call.
            chatAddIn = null;
        }
        for(enumeration = listeners.elements(); enumeration.hasMoreElements();)
        {
            IRCMessageListener ircml = (IRCMessageListener)enumeration.nextElement();
            Context.instance.controller.removeIRCMessageListener(ircml);
        }

        listeners = new Hashtable();
        // The slot is set to null rather than removed, so the positions of the other add-ins in
        // the vector stay the same.
        int i = CommandHandler.instance.addins.indexOf(this);
        if(i > -1)
        {
            CommandHandler.instance.addins.setElementAt(null, i);
        }
    }

    AddInApp(String commandLine)
    {
        listeners = new Hashtable();
        windowMap = new Hashtable();
        this.commandLine = commandLine;
    }

    /**
     * Callers in this class pass exactly one non-null panel; precedence is private chat, then
     * room, then status panel, then console tab. Console tabs are not looked up in windowMap, so
     * each call with one builds a new wrapper and input listener; createAddInWindow passes a fresh
     * tab every time.
     */
    AddInWindow getWindow(PrivateChatPanel privatechatpanel, ChatWindow chatwindow, ServerStatusPanel serverstatuspanel, ConsoleTab consoletab)
    {
        Object obj = null;
        if(privatechatpanel != null)
        {
            obj = windowMap.get(privatechatpanel);
        } else
        if(chatwindow != null)
        {
            obj = windowMap.get(chatwindow);
        } else
        if(serverstatuspanel != null)
        {
            obj = windowMap.get(serverstatuspanel);
        }
        if(obj != null)
        {
            return (AddInWindow)obj;
        } else
        {
            AddInWindow addinwindow = new AddInWindow(privatechatpanel, chatwindow, serverstatuspanel, consoletab);
            if(privatechatpanel != null)
            {
                windowMap.put(privatechatpanel, addinwindow);
            } else
            if(chatwindow != null)
            {
                windowMap.put(chatwindow, addinwindow);
            } else
            if(serverstatuspanel != null)
            {
                windowMap.put(serverstatuspanel, addinwindow);
            } else
            if(consoletab != null)
            {
                windowMap.put(consoletab, addinwindow);
                consoletab.inputPanel.addListener(null, new AddInWindowListener(this, consoletab));
            }
            return addinwindow;
        }
    }

    /**
     * Maps each registered IRCMessageListener to itself; replaced by a new table on unload.
     */
    Hashtable listeners;
    Hashtable windowMap;
    String commandLine;
    IChatAddIn chatAddIn;


}
