/*
 * Completes a lag probe. When an ISON reply arrives while the lagometer is waiting, the time since
 * sentAt becomes one lag sample; the listener detaches itself, shifts the sample history and
 * updates the label.
 */
package com.ralrabex.objirc;

import com.ralrabex.irc.IRCMessage;
import com.ralrabex.irc.IRCMessageAdapter;

final class LagResponseListener extends IRCMessageAdapter {

	final Lagometer lagometer;

	@Override
	public void onIsOn(final IRCMessage m, final String[] nicks) throws Exception {

		if (lagometer.waiting) {
			int lag = (int) (System.currentTimeMillis() - lagometer.sentAt);

			// A reply counts only when it lists just our own nick, or when 8000 ms or more have
			// passed whatever it contains.
			if (lag >= 8000 || nicks.length == 1 && nicks[0].equalsIgnoreCase(Context.instance.controller.getNick())) {
				Context.instance.controller.removeIRCMessageListener(lagometer.responseListener);
				lagometer.waiting = false;
				// min and max are taken over the new sample and slots 1 to 7 while the history
				// shifts left by one, so the oldest sample drops out.
				lagometer.minLag = lag;
				lagometer.maxLag = lag;
				for (int n = 1; n < lagometer.samples.length; ++n) {
					lagometer.minLag = Math.min(lagometer.minLag, lagometer.samples[n]);
					lagometer.maxLag = Math.max(lagometer.maxLag, lagometer.samples[n]);
					lagometer.samples[n - 1] = lagometer.samples[n];
				}
				if (lagometer.maxLag < Lagometer.defaultMaxLag)
					lagometer.maxLag = Lagometer.defaultMaxLag;
				lagometer.samples[lagometer.samples.length - 1] = lag;
				// Example: 1234 ms is shown as "1.2s Lag", with one decimal place in the default
				// locale's format.
				String s = lagometer.format.format(lagometer.samples[lagometer.samples.length - 1] / 1000.00);
				lagometer.label.setText(s + "s Lag");
				lagometer.label.setToolTipText("The server is taking " + s + " seconds to respond to messages");
			}

		}

	}

	LagResponseListener(final Lagometer lagometer) {
		super();

		this.lagometer = lagometer;
	}
}
