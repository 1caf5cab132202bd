package com.ralrabex.objirc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralrabex.gui.MessagePanel;

public class CommandsTest {
    /** Types the line in the server tab and returns what the tab shows after it, once that holds until. */
    static String say(String line, final String until) throws Exception {
        final MessagePanel panel = Context.instance.messageArea.messagePanel;
        final int from = Harness.text(panel).length();
        Harness.type(Context.instance.messageArea.inputPanel, line);
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            return Harness.text(panel).substring(from).contains(until);
        } });
        return Harness.text(panel).substring(from);
    }

    /** Types the line in the server tab without waiting: a prompt dialog may block the event thread. */
    static void sayLater(final String line) {
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            Context.instance.messageArea.inputPanel.inputField.setText(line);
            Context.instance.messageArea.inputPanel.inputField.postActionEvent();
        } });
    }

    /** Whether a label under c shows the text. */
    static boolean hasLabel(Container c, String text) {
        for (Component k : c.getComponents())
            if (k instanceof JLabel && text.equals(((JLabel) k).getText()) || k instanceof Container && hasLabel((Container) k, text)) return true;
        return false;
    }

    /** An alias typed with /ADDALIAS runs with its $1, $2- and $-2 filled from the typed arguments. */
    @Test(timeout = 60000)
    public void aliasRunsWithItsArguments() throws Exception {
        Harness.connected();
        Harness.User peer = new Harness.User("cmdusr");
        try {
            say("/addalias cmdal /msg cmdusr a=$1 b=$2- c=$-2", "Added alias 'cmdal'");
            say("/cmdal x y z", "a=x");
            assertTrue(peer.expect("PRIVMSG cmdusr").endsWith(":a=x b=y z c=x y"));
        } finally {
            peer.close();
        }
    }

    /** A missing $$n value is asked for in the prompt dialog under its title; Cancel runs nothing, OK runs it. */
    @Test(timeout = 60000)
    public void missingValueIsPrompted() throws Exception {
        Harness.connected();
        Harness.User peer = new Harness.User("cmdask");
        final JDialog dialog = CommandHandler.instance.aliasExpander.dialog;
        Callable<Boolean> shown = new Callable<Boolean>() { public Boolean call() { return dialog.isShowing(); } };
        try {
            say("/addalias cmdgreet /msg cmdask hi $$1=\"Greeting\"", "Added alias 'cmdgreet'");
            sayLater("/cmdgreet");
            Harness.waitFor(shown);
            Harness.edt(new Runnable() { public void run() { Harness.button(dialog, "Cancel").doClick(); } });
            sayLater("/cmdgreet");
            Harness.waitFor(shown);
            Harness.edt(new Runnable() { public void run() {
                assertTrue(hasLabel(dialog.getContentPane(), "Greeting"));
                ((JTextField) CommandHandler.instance.aliasExpander.firstField).setText("hello");
                Harness.button(dialog, "OK").doClick();
            } });
            assertTrue(peer.expect("PRIVMSG cmdask").endsWith(":hi hello"));
        } finally {
            peer.close();
        }
    }

    /** The typed-command rules: help, the refused NICK, alias errors, the expansion guard, raw lines and /me. */
    @Test(timeout = 120000)
    public void commandRules() throws Exception {
        Harness.connected();
        String out = say("/? cmdnosuch", "No such command");
        assertFalse(out, out.contains("null"));
        say("/nick cmdnew", "NICK command is disabled");
        say("/quote nick cmdnew", "NICK command is disabled");

        out = say("/addalias", "Syntax error");
        assertFalse(out, out.contains("no body"));
        say("/remalias cmdnone", "There is no 'cmdnone' alias");
        say("/addalias cmdloop /cmdloop", "Added alias 'cmdloop'");
        say("/cmdloop", "stopped expanding the alias");
        assertTrue(say("/listaliases", "loaded").matches("(?s).*\\n\\d+ alias(es are| is) loaded.*"));

        // an alias loaded from a command favorite (as the menu and startup do) may run many lines
        final String body = "/? topic" + new String(new char[55]).replace('\0', '\n') + "/? kick";
        Harness.edt(new Runnable() { public void run() {
            Context.instance.desktop.setSelectedComponent(Context.instance.desktop.getComponentIndex(Context.instance.messageArea), true);
            CommandHandler.instance.reserved.clear();
            CommandHandler.instance.processInput(CommandHandler.instance.reserved, "Cmd deep", "cmddeep", body);
        } });
        out = say("/cmddeep", "Kick a nick");
        assertFalse(out, out.contains("stopped expanding"));

        Harness.User peer = new Harness.User("cmdraw");
        try {
            final ActiveChatsList chats = ChatRegistry.instance.activeChats;
            Harness.edt(new Runnable() { public void run() {
                int row = chats.rows.indexOf(chats.componentRows.get(Context.instance.messageArea));
                chats.table.setRowSelectionInterval(row, row);
            } });
            say("privmsg cmdraw :no slash", "no slash");
            assertTrue(peer.expect("PRIVMSG cmdraw").endsWith(":no slash"));
            say("/raw PRIVMSG cmdraw :raw line", "raw line");
            assertTrue(peer.expect("PRIVMSG cmdraw").endsWith(":raw line"));
            Harness.type(Context.instance.messageArea.inputPanel, "/query cmdraw");
            final PrivateChatPanel chat = PrivateChatPanel.openChat("cmdraw", true);
            Harness.type(chat.chatInput, "/me grins");
            assertTrue(peer.expect("PRIVMSG cmdraw").endsWith(":\u0001ACTION grins\u0001"));
            Harness.edt(new Runnable() { public void run() {
                Context.instance.desktop.setSelectedComponent(Context.instance.desktop.getComponentIndex(chat), true);
                Context.instance.desktop.getCloseAction().actionPerformed(null);
            } });
        } finally {
            peer.close();
        }
    }
}
