/*
 * Mouse handler for the room list: a double-click sends a join for the selected room, and a popup
 * trigger opens the toolbar's room popup at the pointer with that room as its target.
 */
package com.ralrabex.objirc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseAdapter extends MouseAdapter {

	final UserInfoPanel owner;

	/**
	 * phase tells which event called: 0 for clicked, 1 for released, 2 for pressed. Double-clicks
	 * act only on the clicked event, while popup triggers act in any phase because platforms
	 * differ on which mouse event carries the trigger.
	 */
	void handleClick(final MouseEvent me, final int phase) {

		final boolean trig = me.isPopupTrigger();
		final int n = me.getClickCount();

		if (!trig && (n != 2 || phase != 0))
			return;

		final int k = owner.roomList.getSelectedIndex();
		if (-1 == k)
			return;

		// clear the selection and once again select the row
		// that was selected when the event actually fired.
		owner.roomList.clearSelection();
		owner.roomList.setSelectedIndex(k);

		final String o = (String) owner.roomList.getSelectedValue();

		if (!trig && n == 2) {
			Context.instance.controller.getSender().sendJoin(o);
			return;
		}

		final ToolbarManager manager = ToolbarManager.getInstance();

		// roomNameText is read from roomMenuAction.room after setRoomText and before the popup
		// opens.
		manager.setRoomText(o);

		manager.roomNameText = manager.roomMenuAction.room;
		manager.roomPopup.show(owner.roomList, me.getX(), me.getY());

	}

	@Override
	public void mouseReleased(final MouseEvent me) {

		handleClick(me, 1);
	}

	ListMouseAdapter(UserInfoPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mousePressed(final MouseEvent me) {

		handleClick(me, 2);

	}

	@Override
	public void mouseClicked(final MouseEvent me) {

		handleClick(me, 0);
	}

}
