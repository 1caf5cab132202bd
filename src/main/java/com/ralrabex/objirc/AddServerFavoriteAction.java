/*
 * A toolbar action that adds a server and port to the favorites. setServer stores the pair and
 * refreshes the action's status. isEnabled enables the action only while a non-empty server is
 * held, and performAction passes the stored pair to FavoritesManager.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class AddServerFavoriteAction extends ObjexcelAbstractAction {
  final ToolbarManager owner;
  /**
   * Stays null until setServer gets a non-null name, and until then isEnabled reports the action
   * as disabled.
   */
  String server;
  int port;

  AddServerFavoriteAction(ToolbarManager m) {
    super("Add server to favorites", Images.instance.iServer, null,
            ToolbarManager.mnemonicChars[ToolbarManager.ADD_SERVER_FAVORITE],
            ToolbarManager.keyStrokes[ToolbarManager.ADD_SERVER_FAVORITE]);
    owner = m;
  }

  public void performAction(ActionEvent e) {
    FavoritesManager.getInstance().addServerFavorite(server, port);
  }

  /**
   * With server "host" and port 6667, the status text is "Add host on port 6667 to favorites". An
   * empty or null server gives the disabled text instead.
   */
  public boolean isEnabled() {
    if (server == null || server.length() < 1)
      return updateStatus(false, "Disabled: no current server");

    return updateStatus(true, new StringBuffer().append("Add ").append(server)
            .append(" on port ")
            .append(port)
            .append(" to favorites")
            .toString());
  }

  // a null server is ignored and keeps the previous one
  void setServer(String server, int port) {
    if (server == null) return;
    this.server = server;
    this.port = port;
    // The status is refreshed only when a server was actually stored, because the null case
    // returns first.
    updateStatus();
  }
}
