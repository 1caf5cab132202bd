/*
 * Toolbar "Room" action tied to the room text field. isEnabled copies the field's current text to
 * the room menu items and the room-dependent actions. performAction fills the room popup from the
 * favorites and opens it just under the button.
 */
package com.ralrabex.objirc;

import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.images.Images;

import java.awt.event.ActionEvent;

final class RoomMenuAction extends ObjexcelAbstractAction {
    public void performAction( ActionEvent event )
    {
        FavoritesManager.getInstance(  ).populateRooms( 
            owner.roomPopup, ToolbarManager.roomMenuIndex );
        owner.roomNameText = room;
        owner.roomPopup.show( owner.roomBasicButton, 0, owner.roomBasicButton.getSize(  ).height );
    }
    RoomMenuAction( ToolbarManager owner )
    {
        super(
          "Room",
          Images.instance.iHome,
          "Show a menu of room commands",
          ToolbarManager.mnemonicChars[ ToolbarManager.ROOM_MENU ],
          ToolbarManager.keyStrokes[ ToolbarManager.ROOM_MENU ]
        );
        this.owner = owner;
        owner.roomField.getDocument(  ).
            addDocumentListener( new ObjexcelAbstractAction.ObjDocumentListener( this ) );
    }
    
    final ToolbarManager owner;
    /**
     * Last text read by isEnabled; null until it first runs. ServerStatusPanel reads it as the
     * "room" reserved value.
     */
    String room;
    public boolean isEnabled( )
    {
        room = owner.roomField.getText(  );
        owner.roomMenuItem.setText( room );
        owner.roomPopupItem.setText( room );
        owner.joinRoomAction.setRoomName( room );
        owner.partRoomAction.setRoom( room );
        owner.kickBanAction.setRoom( room );
        owner.setTopicAction.setRoomName( room );
        owner.kickBanAction.setRoom( room );
        owner.addRoomFavoriteAction.setRoom( room );
        // An empty field disables the action; any other text, even a single space, is accepted.
        if( room.length(  ) < 1 )
        {
            return updateStatus( false, "Disabled: no room entered" );
        }
        return resetTooltip(  );
    }
}
