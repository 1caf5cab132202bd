/*
 * Handles clicks on room favorites: it looks up the clicked item's entry in the builder's itemData
 * and sends a join for the stored name over the server connection.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class JoinActionListener implements ActionListener {

	final FavoritesMenuBuilder owner;

	public void actionPerformed(final ActionEvent e) {

		JMenuItem mi = ((JMenuItem) e.getSource());
		// The entry must have been registered by populate, which stores one for each item it
		// creates.
		final Object[] data = (Object[]) owner.itemData.get(mi);
		final String type = (String) data[0];
		final String name = (String) data[1];
		Context.instance.controller.getSender().sendJoin(name);
	}

	JoinActionListener(FavoritesMenuBuilder owner) {
		super();
		this.owner = owner;
	}

}
