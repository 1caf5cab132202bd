/*
 * Feeds raw server lines to a fresh controller and checks which listener callbacks they trigger,
 * by comparing a text log kept by a recording listener. Each line gets the CRLF ending a server
 * line carries and goes through createMessage and processEvent in turn, so the log follows the
 * input order. The tests cover CTCP inside PRIVMSG and NOTICE, NICK, PING, the WHOIS idle reply,
 * ban masks and the channel limit mode.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

public class IRCParserTest {

    /** Writes one line per callback it sees. */
    static class Recorder extends IRCMessageAdapter {
        StringBuffer log = new StringBuffer();

        public void onPrivMsg(IRCMessage m, String from, Hashtable to, String text) {
            // Only the first recipient in the table is logged, enough for single-target messages.
            log.append("privmsg " + from + " " + to.keys().nextElement() + " [" + text + "]\n");
        }

        public void onNotice(IRCMessage m, String from, String to, String text) {
            log.append("notice " + from + " " + to + " [" + text + "]\n");
        }

        public void onCTCPMessage(IRCMessage m, boolean reply, String from, Hashtable to, String tag, String args) {
            log.append("ctcp " + reply + " " + from + " " + tag + " [" + args + "]\n");
        }

        public void onNick(IRCMessage m, String oldNick, String newNick, int num) {
            log.append("nick " + oldNick + " " + newNick + " " + num + "\n");
        }

        public void onPing(IRCMessage m, String server1, String server2) {
            log.append("ping " + server1 + " " + server2 + "\n");
        }

        public void onWhoIsIdle(IRCMessage m, String nick, int idle, Date signOn) {
            log.append("idle " + nick + " " + idle + " " + signOn.getTime() + "\n");
        }

        public void onChannelMode(IRCMessage m, String room, char sign, String modes, int flags, int limit,
                String[] ops, String[] bans, String[] voices, String[] keys) {
            // Only the first op nick is logged; the limit prints -1 when none was read.
            log.append("mode " + room + " " + sign + modes + " " + limit + " " + ops[0] + "\n");
        }

        /**
         * Syntax errors are logged as well, so an unexpected one makes the expected string differ.
         */
        public void onSyntaxError(IRCMessage m, String error) {
            log.append(error + "\n");
        }
    }

    /** Feeds raw server lines the way the receiver thread hands them to the controller. */
    static String feed(String... lines) {
        IRCController controller = new IRCController();
        Recorder recorder = new Recorder();
        controller.addIRCMessageListener(recorder);
        for (int i = 0; i < lines.length; i++) {
            IRCMessage evt = controller.createMessage(IRCMessage.GENERAL);
            evt.rawMessage = lines[i] + "\r\n";
            controller.processEvent(evt);
        }
        return recorder.log.toString();
    }

    @Test(timeout = 10000)
    public void ctcpAndTextReachListener() {
        // The CTCP part is cut out and reported before the privmsg, leaving the spaces on both
        // sides of it; a CTCP inside a NOTICE is reported as a reply (true).
        assertEquals("ctcp false bob ACTION [waves]\n"
                + "privmsg bob #room [hi  bye]\n"
                + "ctcp true bob VERSION [Foo 1.0]\n"
                + "notice bob me [ thanks]\n",
                feed(":bob!b@h.example PRIVMSG #room :hi \001ACTION waves\001 bye",
                     ":bob!b@h.example NOTICE me :\001VERSION Foo 1.0\001 thanks"));
    }

    @Test(timeout = 10000)
    public void smallParseRules() {
        // The trailing 2 after the new nick becomes num, both PING servers are kept, and sign-on
        // 1000000000 seconds becomes 1000000000000 milliseconds.
        assertEquals("nick old new 2\n"
                + "ping irc.a.net irc.b.net\n"
                + "idle bob 5 1000000000000\n",
                feed(":old!u@h NICK :new 2",
                     "PING :irc.a.net irc.b.net",
                     ":srv 317 me bob 5 1000000000 :seconds idle, signon time"));
        // a host without a '.' is kept whole in a domain mask
        assertEquals("*!*@*.localhost", Sender.getMaskedAddress("bob", "u", "localhost", Sender.BANMASK_MIRC_4));
        // as is a host ending in a '.'
        assertEquals("*!*@*.localhost.", Sender.getMaskedAddress("bob", "u", "localhost.", Sender.BANMASK_MIRC_4));
    }

    /** +l takes the limit as its parameter, -l takes none. */
    @Test(timeout = 10000)
    public void limitReadOnlyWhenSet() {
        // In +lo the 5 fills the limit and bob goes to o; in -lo the l takes no parameter, so bob
        // goes to o.
        assertEquals("mode #n +lo 5 bob\nmode #n -lo -1 bob\n",
                feed(":carol!~carol@localhost MODE #n +lo 5 bob", ":carol!~carol@localhost MODE #n -lo bob"));
    }
}
