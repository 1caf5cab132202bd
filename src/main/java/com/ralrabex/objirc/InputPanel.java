/*
 * Holds a chat window's input field and an optional send button, and hands each typed line to
 * registered add-in listeners. Each listener is stored as a two-element array of window and
 * listener. Removal and window close null out slots instead of compacting the vector, so every
 * loop skips null slots. The panel is null until buildLayout runs. A listener that throws has its
 * error posted to the controller, and the remaining listeners still run.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.IAddInInputListener;
import com.ralrabex.chataddin.IAddInWin;
import com.ralrabex.gui.ArrayLayout;
import com.ralrabex.gui.CommandHistory;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.gui.ObjexcelAbstractAction;
import com.ralrabex.util.Debug;
import com.ralrabex.util.ObjectVector;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

final class InputPanel
{
	JComponent panel;
	JTextField inputField;
	ObjectVector listeners = new ObjectVector ();
	MessagePanel messagePanel;
	JButton sendButton;

	void buildLayout (ObjexcelAbstractAction sendAction)
	{
		// With no send action the grid's second cell is null.
		sendButton = (sendAction == null) ? null : sendAction.createButton (true);

		Component [][] compGrid = {{inputField, sendButton}};
		Component [] resizingComps =
		{
			inputField
		};
		panel = new JPanel ();
		ArrayLayout arrayLayout = new ArrayLayout (panel);
		arrayLayout.add (compGrid, null, null);
		// Only the input field takes extra width and stretches horizontally.
		arrayLayout.setWeightXValues (resizingComps, 1);
		arrayLayout.setFillValues (resizingComps, GridBagConstraints.HORIZONTAL);
		inputField.addActionListener (new InputActionListener (this));
		inputField.addKeyListener (new CommandHistory (inputField));
	}

	void removeListener (IAddInInputListener inputListener)
	{
		// The search runs from the newest entry backwards and clears only the first match by
		// identity, so a listener added twice needs two removals.
		for (int i = listeners.current - 1; i > -1; i--) {
			if (listeners.data [i] != null && ((Object [])listeners.data [i]) [1] == inputListener) {
				listeners.data [i] = null;
				return;
				}
			}
	}

	void sendInput (String input)
	{
		// Empty input is dropped without clearing the field.
		if (input.length () < 1) {
			return;
		}
		// The field is cleared before dispatch, so a listener that throws does not leave the text
		// in place.
		inputField.setText ("");
		for (int i = 0; i < listeners.current; i++) {
			if (listeners.data [i] == null) {
				continue;
			}
			try {
				Object [] obj = (Object [])listeners.data [i];
				((IAddInInputListener)obj [1]).onUserInput (
					(IAddInWin)obj [0], input);
			} catch (Throwable t) {
				Context.instance.controller.postMessage (
					Debug.getErrorDetail ("Error while sending command",
					t), 5);
			}
		}
	}

	InputPanel (MessagePanel mp, String tip)
	{
		this.messagePanel = mp;
		inputField = new JTextField ();
		inputField.setToolTipText (tip);
	}

	void notifyWindowClosed ()
	{
		for (int i = 0; i < listeners.current; i++) {
			if (listeners.data [i] == null) {
				continue;
			}
			try {
				Object [] obj = (Object [])listeners.data [i];
				((IAddInInputListener)obj [1]).
					onWindowClosed ((IAddInWin)obj [0]);
			} catch (Throwable t) {
				Context.instance.controller.postMessage (
					Debug.getErrorDetail ("Error while closing window",
					t), 5);
			}
			// Each slot is cleared after notification, so a window close empties every
			// registration.
			listeners.data [i] = null;
		}
	}

	void addListener (IAddInWin addInWin, IAddInInputListener inputListener)
	{
		Object [] listener = new Object [] {addInWin, inputListener};
		listeners.addElement (listener);
	}

	static final String
		HELP_SENDING_MESSAGE = "Help sending your message",
		COMMAND_HINT =
			"Type an IRC command (with or without the '/').  See Help for valid commands",
		INPUT_HINT =
			"Type something to say and press enter.  Hit the up arrow for history",
		INPUT_HINT_HISTORY =
			"Type something to say and press enter.  Hit the up arrow for history";
	static ObjexcelAbstractAction helpWindow;
	static SayItAction helperWindow;
	static JPopupMenu popupMenu;
}
