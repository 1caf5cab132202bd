/*
 * Runs a Swing timer once a second that counts the action's secondsLeft down and relabels the
 * action on each tick; at zero it stops the timer and enables the action under its plain label.
 */
package com.ralrabex.objirc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Timer;

final class CountdownTimerListener implements ActionListener {

	final UnregisteredContinueAction action;

	Timer timer;

	public void actionPerformed(ActionEvent event) {
		// Traced from 9: ticks one to eight show 8 down to 1, and the ninth tick reaches 0, which
		// stops the timer and enables the action.
		action.secondsLeft--;
		if (action.secondsLeft == 0) {
			timer.stop();
			action.putValue("enabled", Boolean.TRUE);
			action.putValue(Action.NAME, "Continue Unregistered");
		} else {
			action.putValue(Action.NAME, "Continue Unregistered " + action.secondsLeft);
		}
	}

	CountdownTimerListener(final UnregisteredContinueAction action) {
		super();
		this.action = action;
		timer = new Timer(1000, this);
		// stays disabled until the countdown has run out
		action.putValue(Action.NAME, "Continue Unregistered 9");
		action.putValue("enabled", Boolean.FALSE);
		timer.start();
	}

}
