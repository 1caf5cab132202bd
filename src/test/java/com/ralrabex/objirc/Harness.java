package com.ralrabex.objirc;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.ralrabex.gui.MessagePanel;

/**
 * Test support: an ngircd on a free 127.0.0.1 port, the program started once per test JVM as
 * Objirc.main starts it and continued unregistered, and plain-socket IRC users.
 */
final class Harness {
    static int port;
    static File home;

    /**
     * Starts ngircd and the program on first use. The home folder holds only the last server
     * ("l"/"m"), so Re-join Last Server at start reaches this machine's server.
     */
    static synchronized void start() throws Exception {
        // A nonzero port means everything is already running. The method is synchronized so only
        // one caller starts the server and the program.
        if (port != 0) return;
        File dir = Files.createTempDirectory("objirc").toFile();
        // Binding to port 0 lets the system pick a free port. The socket is closed so ngircd can
        // bind that port.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        File conf = new File(dir, "ngircd.conf");
        Files.write(conf.toPath(), ("[Global]\nName = irc.test\nInfo = test\nListen = 127.0.0.1\nPorts = " + port
                + "\nMotdPhrase = Welcome to the test server\n[Limits]\nMaxJoins = 0\n[Options]\nPAM = no\nIdent = no\nDNS = no\n").getBytes());
        // -n keeps ngircd in the foreground, so this Process is the server itself and can be
        // destroyed.
        final Process ircd = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "ngircd.log")).start();
        // The server is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() { public void run() { ircd.destroy(); } });
        // Wait until ngircd accepts connections before the program tries to reach it.
        waitFor(new Callable<Boolean>() { public Boolean call() {
            try { new Socket("127.0.0.1", port).close(); return true; } catch (IOException e) { return false; }
        } });

        home = new File(dir, "home");
        home.mkdirs();
        Hashtable props = new Hashtable();
        props.put("l", "127.0.0.1");
        // The port is stored as an Integer object in the serialized Hashtable.
        props.put("m", new Integer(port));
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(home, "Objirc.properties")));
        out.writeObject(props);
        out.close();
        // The home property must be set before main runs.
        System.setProperty("objirc.home", home.getPath());

        Thread main = new Thread() { public void run() {
            // Objirc is in the unnamed package, which cannot be imported from a named package, so
            // main is found by reflection.
            try { Class.forName("Objirc").getMethod("main", String[].class).invoke(null, (Object) new String[0]); }
            catch (Exception e) { throw new RuntimeException(e); }
        } };
        // A daemon thread lets the JVM exit when the tests finish.
        main.setDaemon(true);
        main.start();
        final AbstractButton[] cont = new AbstractButton[1];
        waitFor(new Callable<Boolean>() { public Boolean call() {
            RegisterDialog rd = Context.instance == null ? null : Context.instance.dialogManager;
            cont[0] = rd == null ? null : button(rd.registerDialog, "Continue Unregistered");
            // Wait until the button is enabled, not merely present, before clicking it.
            return cont[0] != null && cont[0].isEnabled();
        } });
        // invokeLater, because the click may close a modal dialog whose show call is blocking the
        // event thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() { cont[0].doClick(); } });
        waitFor(new Callable<Boolean>() { public Boolean call() {
            return Context.instance.messageArea != null && Context.instance.frame.isShowing();
        } });
    }

    /** Waits until the program is logged in to the test server. */
    static void connected() throws Exception {
        start();
        waitFor(new Callable<Boolean>() { public Boolean call() {
            return text(Context.instance.messageArea.messagePanel).contains("You are now ready to chat");
        } });
    }

    /** Runs on the event thread and waits for it. */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Types a line into an input field and presses Enter, as a user does. */
    static void type(final InputPanel input, final String line) throws Exception {
        edt(new Runnable() { public void run() {
            input.inputField.setText(line);
            input.inputField.postActionEvent();
        } });
    }

    /** Selects the tab and closes it with the window Close action, as a user does. */
    static void close(final javax.swing.JComponent tab) throws Exception {
        edt(new Runnable() { public void run() {
            Context.instance.desktop.setSelectedComponent(Context.instance.desktop.getComponentIndex(tab), true);
            Context.instance.desktop.getCloseAction().actionPerformed(null);
        } });
    }

    /** The text a message panel shows. */
    static String text(MessagePanel panel) {
        return ((JTextComponent) panel.getViewport().getView()).getText();
    }

    /** Waits until a message panel shows the text. */
    static void waitForText(final MessagePanel panel, final String text) throws Exception {
        waitFor(new Callable<Boolean>() { public Boolean call() { return text(panel).contains(text); } });
    }

    /** The first button under c whose text starts with the given text, or null. */
    static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && ((AbstractButton) k).getText() != null
                    && ((AbstractButton) k).getText().startsWith(text)) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Polls for up to 30 seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            // After 30 s the assertion fails with "timed out" instead of looping until the JUnit
            // timeout.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** A second IRC user on a plain socket. */
    static final class User {
        final Socket socket;
        final BufferedReader in;
        final Writer out;

        User(String nick) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A read that waits 20 s throws SocketTimeoutException, so a line that never comes
            // fails expect() instead of hanging it.
            socket.setSoTimeout(20000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            out = new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1");
            send("NICK " + nick);
            send("USER " + nick + " 0 * :" + nick);
            // Reply 001 means registration is complete, so the user can join and send.
            expect(" 001 ");
        }

        void send(String line) throws IOException {
            out.write(line + "\r\n");
            out.flush();
        }

        /** Reads lines, answering PINGs, until one contains the text; returns it. */
        String expect(String text) throws IOException {
            for (String line; (line = in.readLine()) != null; ) {
                // Checked before the match, so the server does not drop the user during long
                // waits.
                if (line.startsWith("PING ")) send("PONG " + line.substring(5));
                if (line.contains(text)) return line;
            }
            throw new IOException("closed before " + text);
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
