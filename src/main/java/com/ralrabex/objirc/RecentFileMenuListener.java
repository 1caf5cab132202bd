/*
 * Fills a folder submenu the first time it is selected. It looks up the folder mapped to the menu
 * in the builder's folderMenus and passes the menu and folder to populate, then removes itself so
 * that later selections don't fill the menu again.
 */
package com.ralrabex.objirc;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class RecentFileMenuListener implements MenuListener {
  final FavoritesMenuBuilder recentFiles;

  public void menuSelected(MenuEvent menuEvent) {
    JMenu menu = (JMenu) menuEvent.getSource();
    // If the menu has no entry in folderMenus, the folder is null and is passed to populate as it
    // is.
    File folder = (File) recentFiles.folderMenus.get(menu);
    recentFiles.populate(menu, folder);
    // The listener is removed only after populate returns, so the menu is filled once per
    // listener.
    menu.removeMenuListener(this);
  }

  /**
   * Cancel and deselect events need no work; only the first selection matters.
   */
  public void menuCanceled(MenuEvent menuEvent) {}

  public void menuDeselected(MenuEvent menuEvent) {}

  RecentFileMenuListener(FavoritesMenuBuilder recentFilesMenuPanel) {
    recentFiles = recentFilesMenuPanel;
  }

}
