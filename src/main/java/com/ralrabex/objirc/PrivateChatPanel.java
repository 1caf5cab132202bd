package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.DCCConnection;
import com.ralrabex.irc.DCCEventListener;
import com.ralrabex.irc.IRCMessageListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is the chat message panel.  It displays all of the private
 * chats that occur between this user and someone else.  They start when
* a private message is received, or a message is sent from one user to
* another.  One instance of this window is created for each registered
 * chat session.
 *
 *
 */
final class PrivateChatPanel extends JPanel implements IAddInInputListener {

    /**
     * Set to true before the window is added, so a new chat is always shown whatever visible says.
     */
    boolean added;     // the component has been added
    InputPanel chatInput;
    IRCMessageListener messageListener;
    MessagePanel messagePanel;
    JLabel speechIcon;
    DCCEventListener dccListener;
    DCCConnection dccConnection;
    /**
     * Lookups are keyed by the lowercased nick, so windows for nicks that differ only in case are
     * shared.
     */
    String key;     // the lowercase nick used to look up this window
    String nick;       // the user with whom we are chatting


    /**
     * user input handler
     */
   public void onUserInput(IAddInWin win, final String input) {
      // if this is for a user with a direct chat, use it

      CommandHandler.instance.reserved.clear();
      // The reserved map is shared on the command handler and rebuilt for each line.
      CommandHandler.instance.reserved.put("nick", nick);

      // check for commands
       String line = 
           CommandHandler.instance.addressTo(input, nick); 

      // An open direct connection takes priority; otherwise the line goes through the server.
      if(dccConnection != null && dccConnection.isConnected()) {
         CommandHandler.instance.processLine(dccConnection.getSender(),
            CommandHandler.instance.reserved, line,
            messagePanel, false);
         return;
      }

      // otherwise standard user to user private message
      CommandHandler.instance.processLine(Context.instance.controller.getSender(),
         CommandHandler.instance.reserved, line,
         messagePanel, false);
   }

   /**
    * this method opens up a chat window
    */
    static PrivateChatPanel openChat(String nick, boolean visible) {
        // An existing window is returned as is, whatever visible asks.
        String key = nick.toLowerCase();
        PrivateChatPanel app = (PrivateChatPanel)
            Context.getInstance().directChats.get(key);

        // if the application already exists use it
        if(app != null) return(app);

        // place the new application into the application container
        app = new PrivateChatPanel(key, nick);
        Context context = Context.getInstance();

        // make this component visible
        app.added = true;

        // add the window to the desktop
        if(app.added || visible) {
            // The close listener must be attached with the window so closing undoes the
            // registrations below.
            context.desktop.addComponent(app, nick,
                Images.instance.iUser,
                "A private chat session with " + nick, true);
            app.addPropertyChangeListener(new PrivateChatCloseListener(app));
            app.addPropertyChangeListener(Context.instance.messageArea.statusHandler);
        }

        // index this new chat panel for future use
        Context.getInstance().directChats.put(key, app);
        // Registered under both the display nick and the lowercase key.
        ChatRegistry.instance.activeChats.addRow(nick,
                               key, Images.instance.iUser, app);

        // get the toolbar up to speed
        ToolbarManager.getInstance().chatAction.updateStatus();

        return(app);
    }

    /**
     * stop listening to the input panel when the window closes
     */
   public void onWindowClosed(IAddInWin win) {
       // Undoes the listener added in the constructor; the message listener is not removed here.
       chatInput.removeListener(this);
   }

    /**
     * initiate a DCC chat session
     */
    void startDccChat() {
        // Only one direct chat per window; a second request is ignored even if the first has
        // disconnected.
        if(dccConnection != null) return;

        Context context = Context.getInstance();
        dccConnection = DCCConnection.startDCCChat(
            context.controller, Context.instance.getLocalHostName());
        // The offer carries the local listening address and port of the new connection.
        context.controller.getSender().sendCtcp(false, nick, "DCC CHAT chat " +
            dccConnection.getAddress() + " " + dccConnection.getPort());

        // watch for changes in the dcc connection
        dccConnection.addDCCEventListener(
            dccListener = new DccChatListener(this));

        // indicate that nothing can happen yet
        ChatRegistry.instance.routeMsg(messagePanel, this, null, nick,
                "Waiting for " + nick +
                " to accept the direct chat (DCC) offer...", 0);

        // if this is chat window isn't visible, the users needs a reminder
        int pos = Context.instance.desktop.getComponentIndex(this);
        // Highlights the tab only when the window is not the one currently shown.
        if(Context.instance.desktop.getSelectedIndex() != pos) {
            Context.instance.desktop.highlightComponent(pos, true);
        }

        // update the icons
        ToolbarManager.getInstance().directChatAction.updateStatus();
    }

   /**
    * create the component
    */
    private PrivateChatPanel(String key, String nick) {
        // Passes false to JPanel, so this panel is not double buffered.
        super(false);

        // remember who this window is for
        this.nick = nick;
        this.key = key;

        // declare the chat message panel
        speechIcon = new JLabel(Images.instance.iSpeech);
        messagePanel = new MessagePanel(this.nick);
        chatInput = new InputPanel(
            messagePanel, "Type something to say and press " +
            "enter.  Hit the up arrow for history");
        chatInput.buildLayout(new SayItAction(
            chatInput, Images.instance.iSpeech));
        ArrayLayout.applyContainerStyles(this);

        // build up the component
        add(messagePanel, BorderLayout.CENTER);

        // set this panel to be as large as the front panel chat
        messagePanel.setPreferredSize(new Dimension(500, 400));
        add(chatInput.panel, BorderLayout.SOUTH);
        // Registered as the input listener with no window argument.
        chatInput.addListener(null, this);

        // start listening for chat events
        Context.instance.controller.addIRCMessageListener(
            messageListener = new ChatEventAdapter(this));

        // build the popup mouse menu
        addMouseListener(new PopupMouseAdapter(this));
   }
}
