/*
 * Holds the lag-measuring state shared with its pinger and LagResponseListener. Every place that
 * clears waiting also removes responseListener from the controller, so waiting stands for a
 * registered listener with sentAt as the time the probe was sent. Each reply shifts a sample into
 * the eight-slot history and sets the label text. setActive starts or stops the pinger's timer.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessageListener;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class Lagometer {

	IsonTimerListener pinger;

	boolean waiting;

	IRCMessageListener responseListener;

	long sentAt;

	/**
	 * Oldest sample first; the newest goes in the last slot.
	 */
	int[] samples = new int[8];

	/**
	 * Recomputed on each counted reply; maxLag starts at 3500 and after that never drops below
	 * defaultMaxLag.
	 */
	int minLag, maxLag = 3500;

	static int defaultMaxLag = 2500;

	static Color GREEN = new Color(0, 132, 0);

	JLabel label = new JLabel("0.0s Lag", new ActivityIcon(this), SwingConstants.RIGHT);

	NumberFormat format;

	/**
	 * Detaches a pending response listener if the lagometer is collected in the middle of a probe.
	 */
	protected void finalize() {

		if (waiting) {
			Context.instance.controller.removeIRCMessageListener(responseListener);
		}
	}

	void setActive(final boolean active) {

		if (active) {
			pinger.timer.start();
		} else {
			pinger.timer.stop();
			// A probe still out when the session ends gets no reply; drop it, or the next session's
			// probes are skipped for good.
			if (waiting) {
				Context.instance.controller.removeIRCMessageListener(responseListener);
				waiting = false;
			}
		}
	}

	Lagometer() {

		super();

		responseListener = new LagResponseListener(this);
		pinger = new IsonTimerListener(this);

		label.setAlignmentY(0.0f);
		label.setToolTipText("When you connect, this lagometer will measure the time " + "the server takes to respond to you");
		label.setBorder(BorderFactory.createEtchedBorder());
		// Shows lag in seconds with exactly one decimal and at least one leading digit, e.g. 800
		// ms becomes "0.8".
		format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);
		format.setMinimumFractionDigits(1);
		format.setMinimumIntegerDigits(1);
	}
}
