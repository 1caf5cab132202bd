/*
 * Switches the Swing look and feel when a radio menu item whose text matches an installed look and
 * feel's name becomes selected. It shows a wait cursor on the main frame and installs the look and
 * feel. Under Metal it sets a plain 12-point Dialog font for labels, check boxes and combo boxes.
 * It then refreshes the component trees of the frame, the toolbar, both popups and each dialog
 * that exists. On failure the item is disabled and the error logged, and the cursor is restored in
 * every case.
 */
package com.ralrabex.objirc;

import com.ralrabex.util.Debug;
import com.ralrabex.util.csg3ReflImpl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

final class LookAndFeelListener implements ItemListener {

	final MainMenu owner;

	public void itemStateChanged(final ItemEvent ie) {

		final JRadioButtonMenuItem jrb = (JRadioButtonMenuItem) ie.getSource();
		// Radio groups also fire for the item being deselected; only the newly selected item acts.
		if (!jrb.isSelected())
			return;
		final String name = jrb.getText();
		final UIManager.LookAndFeelInfo laf[] = UIManager.getInstalledLookAndFeels();
		// Matches on display name against each installed entry, searching from the end of the
		// list; the loop does not stop at a match.
		for (int n = laf.length - 1; n > -1; --n) {
			if (name.equals(laf[n].getName())) {

				final Context c = Context.getInstance();

				// The frame carries the wait cursor, which the finally block resets even when
				// installation throws.
				Component busy = c.getFrame();
				busy.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try {

					csg3ReflImpl.setLookAndFeel(laf[n].getClassName());
					// The font defaults are set before the trees are refreshed, so the refreshed
					// components pick them up.
					if (UIManager.getLookAndFeel().getName().equals("Metal")) {
						FontUIResource fontUIResource = new FontUIResource("Dialog", Font.PLAIN, 12);
						UIManager.getDefaults().put("Label.font", fontUIResource);
						UIManager.getDefaults().put("CheckBox.font", fontUIResource);
						UIManager.getDefaults().put("ComboBox.font", fontUIResource);
					}

					// Each tree is refreshed on its own because popups and dialogs are not part of
					// the frame's component tree.
					SwingUtilities.updateComponentTreeUI(Context.getInstance().getFrame());
					SwingUtilities.updateComponentTreeUI(ToolbarManager.getInstance().toolbarPanel);
					busy.invalidate();

					SwingUtilities.updateComponentTreeUI(ToolbarManager.getInstance().userPopup);
					SwingUtilities.updateComponentTreeUI(ToolbarManager.getInstance().roomPopup);

					// Dialogs are refreshed only once they exist, then packed so their size fits
					// the new look's metrics.
					if (c.optionsPanel != null) {
						SwingUtilities.updateComponentTreeUI(c.optionsPanel.dialog);
						c.optionsPanel.dialog.invalidate();
						c.optionsPanel.dialog.pack();
					}
					if (Context.instance.connectDialog != null) {
						SwingUtilities.updateComponentTreeUI(Context.instance.connectDialog.dialog);
						Context.instance.connectDialog.dialog.invalidate();
						Context.instance.connectDialog.dialog.pack();
					}
					if (ToolbarManager.getInstance().addCommandsFavoriteAction.dialog != null) {

						SwingUtilities.updateComponentTreeUI(ToolbarManager.getInstance().addCommandsFavoriteAction.dialog);
						ToolbarManager.getInstance().addCommandsFavoriteAction.dialog.invalidate();
						ToolbarManager.getInstance().addCommandsFavoriteAction.dialog.pack();
					}
					if (c.dialogManager != null) {
						SwingUtilities.updateComponentTreeUI(c.dialogManager.registerDialog);
						c.dialogManager.registerDialog.invalidate();
						c.dialogManager.registerDialog.pack();
					}
					if (ToolbarManager.getInstance().kickBanAction.kickBanDialog != null) {
						SwingUtilities.updateComponentTreeUI(ToolbarManager.getInstance().kickBanAction.kickBanDialog.dialog);
						ToolbarManager.getInstance().kickBanAction.kickBanDialog.dialog.invalidate();
						ToolbarManager.getInstance().kickBanAction.kickBanDialog.dialog.pack();
					}

					for (int m = Context.instance.desktop.getInternalCount() - 1; m > -1; --m) {

						if (Context.instance.desktop.getComponentAt(m) instanceof ChatWindow) {
						}
					}
					// Lays out the main panel again once all trees are updated.
					Context.instance.mainPanel.revalidate();
				} catch (final Exception e) {

					// A look and feel that fails to install is disabled in the menu so it cannot
					// be picked again.
					jrb.setEnabled(false);
					Debug.msg(8, "Could not set look and feel", e);
				} finally {
					busy.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		return;
	}

	LookAndFeelListener(MainMenu owner) {
		super();
		this.owner = owner;
	}
}
