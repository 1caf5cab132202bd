/*
 * Toolbar action that opens the favorites folder, taking its label, icon, mnemonic and keystroke
 * from ToolbarManager's tables at organizeFavoritesIndex.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class OrganizeFavoritesAction extends ObjexcelAbstractAction {
    final ToolbarManager manager;

    OrganizeFavoritesAction(ToolbarManager manager) {
        super("Organize favorites...",
        		Images.instance.iFolder,
        		"Use drag and drop to put your favorites somewhere handy",
        		ToolbarManager.mnemonicChars[ToolbarManager.organizeFavoritesIndex], 
        		ToolbarManager.keyStrokes[ToolbarManager.organizeFavoritesIndex]);
        this.manager=manager;
    }

    /**
     * Always enabled, without consulting any rules.
     */
    public boolean isEnabled() {
        return true;
    }

    public void performAction(ActionEvent e) {
        // The folder is opened by FavoritesManager; this action does nothing else.
        FavoritesManager.getInstance().openFavoritesFolder();
    }
}
