/*
 * Watches the message panel's vertical scroll bar. Reaching the bottom calls panel.onUserInput.
 * When a drag ends anywhere else, it moves the caret of whichever view is showing to the
 * proportional position in the document.
 */
package com.ralrabex.gui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.text.Document;

final class ScrollSyncListener implements AdjustmentListener {

	final MessagePanel panel;
	boolean scrollAdjusting;
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// While the thumb is being dragged, it only records that a drag happened; the caret is
		// moved on the final event.
		if (panel.getVerticalScrollBar().getValueIsAdjusting()) {
			scrollAdjusting = true;
		} else {
			int scrollValue = e.getValue();
			int scrollMaximum = e.getAdjustable().getMaximum();	
			if (scrollMaximum - e.getAdjustable().getVisibleAmount() - scrollValue == 0) {
				panel.onUserInput();
			}
			else if (scrollAdjusting) {
				Document d;
				if (panel.textArea != null) {
					d = panel.textArea.getDocument();
				}
				else {
					d = panel.flashPanel.textPane.getDocument();
				}
				int currentDocLength = d.getLength();
				// The long arithmetic avoids int overflow. Example: a length of 5000, a value of
				// 300 and a maximum of 1000 put the caret at 1500.
				int targetIndex = (int) (((long) currentDocLength * scrollValue) / (scrollMaximum));
				if (panel.textArea != null) {
					panel.textArea.setCaretPosition(targetIndex);
				}
				else {
					panel.flashPanel.textPane.setCaretPosition(targetIndex);
				}
			}
			// Reset so that ordinary scrolls after this drag do not move the caret.
			scrollAdjusting = false;
		}
	}
	
	ScrollSyncListener(MessagePanel messagePanel) {
		panel = messagePanel;
	}
	

}
