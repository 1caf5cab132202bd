/*
 * Callback for add-in windows that receive typed input or are closed.
 */
package com.ralrabex.chataddin;

public interface IAddInInputListener {

	public void onWindowClosed(IAddInWin chatWindow);

	public void onUserInput(IAddInWin chatWindow, String input);
}
