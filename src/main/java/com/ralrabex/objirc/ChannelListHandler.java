package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

import java.util.Enumeration;

/**
 * Handles the output from a /list query sent to the server.
 *
 * @see com.ralrabex.irc.IRCParser
 */
final class ChannelListHandler extends IRCMessageAdapter {
    final RoomListPanel window;

    boolean listing;

    ChannelListHandler(RoomListPanel window) {
        super();
        this.window=window;
    }

    public void onMessage(IRCMessage m) throws Exception {

        /**
         * Earliest stage, reset to initial state before any 322 numeric 
         * replies are sent
         */
        if (m.cmdNum==321) {
            // Starts a new listing number; rooms whose column 5 still holds an older number when
            // 323 arrives are dropped.
            window.sequence++;
            window.unsaved=true;
        }

        /**
         * Final stage, drop rooms not seen in this listing and refresh display
         */
        if (m.cmdNum==323) {
            Enumeration e=window.rooms.elements();
            while (e.hasMoreElements()) {
                Object[] o=(Object[])e.nextElement();
                // Column 5 holds the listing number that last reported the room, so anything lower
                // was not seen in this listing.
                if (window.sequence>((Integer)o[5]).intValue()) {
                    window.rooms.remove(o[RoomListPanel.COLUMN_INDEX]);
                }
            }
            // Rows replaced during the listing are still shown beside their new rows: rebuild.
            window.lastRoomCount=-1;
            // Reapplies the current keyword and user range, so the rebuilt display holds only the
            // rooms that survived.
            window.setFilter(window.keyword, window.minUsers, window.maxUsers);
            window.saveRooms(window.rooms);
            // The load has finished, so the automatic load state is cleared before both actions
            // are tested again.
            window.autoLoad=false;
            window.refreshAction.updateStatus();
            window.filterAction.updateStatus();
        }
    }

    /**
     * The panel is built before the first connection, while the shared disabled rule is off;
     * the server tab's listener runs first and turns the rule on, so Load is re-tested here.
     */
    public void onSessionStarted(String server) throws Exception {
        window.refreshAction.updateStatus();
    }

    public void onSessionTerminated(String reason) throws Exception {
        // Only an automatic load still running when the session ends needs its state cleared.
        if (!window.autoLoad)
            return;
        window.autoLoad=false;
        window.refreshAction.updateStatus();
        window.filterAction.updateStatus();
    }

    public void onList(IRCMessage m, String channel, int users, String topic) throws Exception {
        // Each 322 reply adds or updates one room row for the current listing.
        window.addRoom(channel, users, topic);
    }
}
