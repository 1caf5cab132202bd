/*
 * Handles the browse action of an ObjexcelFileChooser. It asks for one file or directory, starting
 * from the chooser's current file and limited by its directory mode. It writes the chosen absolute
 * path into the chooser's path field. A missing directory in read-only directory mode is first
 * offered for creation.
 */
package com.ralrabex.gui;

import com.ralrabex.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class FileChooserListener
	implements ActionListener {
	final ObjexcelFileChooser chooser;
	FileChooserListener(ObjexcelFileChooser chooser) {
		this.chooser = chooser;
	}

	public void actionPerformed(ActionEvent e) {
		File selection[] = Util.getInstance().selectFiles(chooser,
			 chooser.label, chooser.getFile(),
			 chooser.selectDirectories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY,
			 false, "OK");

		// An empty selection leaves the field as it is.
		if (selection.length < 1) {
			return;
		}
		File file = selection[0];
		// Only this mode asks about creating the directory; a missing file chosen in other modes
		// is written to the field as is.
		if (chooser.selectDirectories && chooser.readOnly && !file.exists()) {
			// The chooser's owning Frame is the parent of the dialog.
			if (Util.getInstance().showOptionDialog(SwingUtilities.getAncestorOfClass(Frame.class, chooser),
				"The directory \n" + file.getAbsolutePath() + "\ndoes not exists.  Do you wish to create it?",
				"No Such Directory", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null) != 0) {
				return;
			}
			// A directory that could not be created leaves the field unchanged.
			if (!file.mkdirs()) return;
		}
		chooser.pathField.setText(file.getAbsolutePath());
	}
};
