/*
 * Passes the nicks from an ISON reply to FavoritesManager so the favorites menu can update; it is
 * registered only while that menu is open.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

class IsOnHandler extends IRCMessageAdapter {
    final FavoritesMenuListener listener;

    IsOnHandler(FavoritesMenuListener listener) {
        super();
        this.listener=listener;
    }

    public void onIsOn(IRCMessage m, String[] nicks) throws Exception {
        FavoritesManager favs=FavoritesManager.getInstance();
        favs.refreshMenu(nicks);
    }
}
