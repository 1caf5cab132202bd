/*
 * The "Server" tab: a message panel, the active chat list and an input line, created once through
 * getInstance and kept on Context.messageArea. Its input listener decides where each typed line
 * goes. A selected private chat or room gets the line addressed to it, a selected console tab gets
 * it directly, and anything else is treated as an IRC command. Lines then pass to
 * CommandHandler.processLine with the reserved values "room" and "nick" refreshed. refreshMenus
 * re-evaluates the toolbar actions after the connection state changes.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.images.Images;
import com.ralrabex.irc.IRCController;
import com.ralrabex.irc.Sender;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class ServerStatusPanel extends JPanel
    implements IAddInInputListener
{
	RevalidateTask listener;
	/**
	 * Also added to private chat components; PrivateChatCloseListener removes this handler when
	 * such a chat closes.
	 */
	SelectionListener statusHandler = new SelectionListener(this);
	boolean ready;
    static String serverKey = "server";

    MessagePanel messagePanel;
    InputPanel inputPanel;
    
    static ServerStatusPanel getInstance(  )
    {
        // Later calls return the existing panel without touching the desktop again.
        if( Context.getInstance().messageArea != null ) return Context.getInstance().messageArea;
        ServerStatusPanel ssp = new ServerStatusPanel(  );
        Context.getInstance().desktop.addComponent(
            ssp,
            "Server",
            Images.instance.iComputer,
            "Server related messages",
            false
        );
        Context.getInstance().messageArea = ssp;
        // Context.instance.messageArea was assigned on the line above, so this reads the new
        // panel's own status handler.
        ssp.addPropertyChangeListener( Context.instance.messageArea.statusHandler );
        Context.instance.frame.setTitle( "Objirc Chat Status - Not Connected" );
        return ssp;
	}
    
    public void onUserInput( IAddInWin win, String s, boolean possibleServerCommand )
    {
        IRCController c = Context.instance.controller;
        JComponent tab = ChatRegistry.instance.activeChats.selectedComponent();
        
        // True for a line starting with '/' unless it starts with "/me" in any case. For example,
        // "/join #x" is true, while "/ME waves", "/meet" and "hello" are all false.
        boolean forceServerCommand = 
            s.indexOf( '/' ) == 0 &&
            s.toLowerCase(  ).indexOf( "/me" ) != 0;
            
        Sender sender = null;
        // Cleared and refilled for each line so the values follow the current room field and chat
        // user.
        CommandHandler.instance.reserved.clear(  );
        CommandHandler.instance.reserved.put( "room", ToolbarManager.getInstance(  ).roomMenuAction.room );
        CommandHandler.instance.reserved.put( "nick", ToolbarManager.getInstance(  ).chatAction.user );
        
        // possibleServerCommand skips addressing. In a private chat, a connected DCC link supplies
        // the sender; otherwise sender stays null and the controller's sender is used below.
        if( !possibleServerCommand && !forceServerCommand && 
                tab instanceof PrivateChatPanel )
        {
            PrivateChatPanel pc = ( PrivateChatPanel ) tab;
            s = CommandHandler.instance.addressTo( s, pc.nick );
            sender = pc.dccConnection == null || !pc.dccConnection.isConnected(  ) ? null :
                pc.dccConnection.getSender(  );
        }else if( !possibleServerCommand && !forceServerCommand && 
                tab instanceof ChatWindow )
        {
            ChatWindow wnd = ( ChatWindow ) tab;
            s = CommandHandler.instance.addressTo( s, wnd.roomName );
        }else if( !possibleServerCommand && tab instanceof ConsoleTab )
        {
            // A console tab takes even a slash command unless possibleServerCommand is set. The
            // line is echoed at level 5 and passed to the tab's input panel without reaching
            // processLine.
            ConsoleTab consoleTab = ( ConsoleTab ) tab;
            ChatRegistry.instance.routeMsgEx( 
                consoleTab.messagePanel,
                consoleTab,
                null,
                new StringBuffer(  ).append( "Sent to " ).append( consoleTab.name ).toString(  ),
                s,
                5
            );
            consoleTab.inputPanel.sendInput( s );
            return;
        }else
        {
            // Here a missing slash is added, so "join #x" typed on the server tab becomes "/join
            // #x".
            if( s.indexOf( '/' ) != 0 )
                s = new StringBuffer(  ).append( '/' ).append( s ).toString(  );
            
        }
        if( sender == null )
            sender = c.getSender(  );
            
        // Output goes to this panel's message panel whichever tab was selected.
        CommandHandler.instance.processLine( 
            sender,
            CommandHandler.instance.reserved,
            s,
            messagePanel,
            true
        );
    }
    
    public void onUserInput( IAddInWin win, String s )
    {
        onUserInput( win, s, false );
    }
    
    public void onWindowClosed( IAddInWin win )
    {
        inputPanel.removeListener( this );
    }

     private ServerStatusPanel( )
    {
        listener = new RevalidateTask( this );
        setLayout( new BorderLayout(  ) );
        ( ( BorderLayout ) getLayout(  ) ).setVgap( 5 );
        Context c = Context.getInstance(  );
        setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        inputPanel = new InputPanel( messagePanel,
            "Type an IRC command (with or without the '/').  See Help for valid commands." );
        inputPanel.buildLayout( null );
        inputPanel.addListener( null, this );
        messagePanel = new MessagePanel( "Server" );
        // The message panel spans the first two columns beside the chat list; the input panel
        // spans all three on the second row.
        Component comps[][] = 
        {
            { messagePanel, messagePanel, ChatRegistry.instance.activeChats.scrollPane },
            { inputPanel.panel, inputPanel.panel, inputPanel.panel }
        };
        
        Component wys[] = 
        {
            inputPanel.panel, messagePanel
        }, 
        wyt[] = 
        {
            messagePanel, ChatRegistry.instance.activeChats.scrollPane
        };
        
        Component fills1[] = 
        {
            inputPanel.panel
        };
        Component fills2[] = 
        {
            ChatRegistry.instance.activeChats.scrollPane
        };
        
        Component fills3[] =
        {
            messagePanel
        };
        ArrayLayout al = new ArrayLayout( this );
        al.add( comps, null, null );
        al.setWeightXValues( wys, 3000 );
        al.setWeightYValues( wyt, 1 );
        al.setFillValues( fills2, 3 );
        al.setFillValues( fills1, 2 );
        al.setFillValues( fills3, 1 );
        Dimension prefSize = 
            ChatRegistry.instance.activeChats.table.getPreferredSize(  );
        // The chat list is pinned to the table's preferred width plus 5 pixels as both minimum and
        // maximum, so a width of 120 becomes 125.
        prefSize.width += 5;
        ChatRegistry.instance.activeChats.scrollPane.setMinimumSize( prefSize );
        ChatRegistry.instance.activeChats.scrollPane.setMaximumSize( prefSize );
        c.controller.addIRCMessageListener( new ServerMessageListener( this ) );
        ChatRegistry.instance.activeChats.addRow( 
            "Server",
            "server",
            Images.instance.iComputer,
            this
        );
        Context.instance.frame.addComponentListener( new WindowPositionListener( this ) );
    }
    
    /**
     * Called after connection state changes. The server favorite gets a null server when
     * disconnected but always the controller's port, and the main menu is updated only once it
     * exists.
     */
    void refreshMenus(  )
    {
        Context c = Context.getInstance(  );
        ToolbarManager tm = ToolbarManager.getInstance(  );
        boolean connected = Context.instance.controller.isConnected(  );
        tm.disabledRule.setEnabled( connected );
        tm.leaveAction.updateStatus(  );
        tm.rejoinAction.updateStatus(  );
        tm.roomMenuAction.updateStatus(  );
        tm.userCommandsAction.updateStatus(  );
        tm.joinRoomAction.updateStatus(  );
        tm.partRoomAction.updateStatus(  );
        tm.chatAction.updateStatus(  );
        tm.directChatAction.updateStatus(  );
        tm.getInfoAction.updateStatus(  );
        tm.sendFileAction.updateStatus(  );
        tm.kickBanAction.updateStatus(  );
        tm.setTopicAction.updateStatus(  );
        tm.addServerFavoriteAction.setServer( 
            connected ? 
                Context.instance.controller.getIRCServer(  ) : null,
            Context.instance.controller.getIRCPort(  ) 
        );
        TrafficMonitor.getInstance(  ).setConnected( 
            Context.instance.controller.isConnected(  ) );
        if( c.mainMenu != null )
            c.mainMenu.joinServerAction.updateStatus(  );
    }
}
