/*
 * Waits for a WHO reply and builds a ban mask from the reported nick, user and host using the
 * chosen mask flags. It sets that ban on the channel and, for a positive timeout, schedules its
 * removal.
 */
package com.ralrabex.irc;

import javax.swing.Timer;

final class MaskBanListener extends IRCMessageAdapter {
    final Sender owner;
    String maskedAddress;
    int timeoutSeconds;
    String nickInterest;
    int banMaskFlags;

    MaskBanListener(Sender owner0, String nick, String channelName, int maskFlags, int timeoutSeconds0) {
        owner = owner0;
        actorInterest = nick.toLowerCase();
        channelInterest = channelName.toLowerCase();
        banMaskFlags = maskFlags;
        timeoutSeconds = timeoutSeconds0;
    }

    public void onWho(IRCMessage message, String channel, String user, String host,
    String server, String nick, char awayFlag, boolean isOper, char channelStatus,
    int hops, String realName) throws Exception {
        maskedAddress = Sender.getMaskedAddress(nick, user, host, banMaskFlags);
        IRCController controller = message.controller;
        controller.getSender().sendBan(true, channelInterest, maskedAddress);
        // Unregistering on the first reply means this instance bans only once.
        controller.removeIRCMessageListener(this);
        // A timeout below one second leaves the ban in place; otherwise, for example, 30 becomes a
        // 30000 ms Timer whose UnbanListener lifts the same mask.
        if (timeoutSeconds < 1) return;
        Timer unbanTimer = new Timer(timeoutSeconds*1000,
            new UnbanListener(owner, channelInterest, maskedAddress));
        unbanTimer.start();
    }

}//class
