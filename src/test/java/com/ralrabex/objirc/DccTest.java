/*
 * Drives DCC chat and file transfers end to end against the running program. A Harness.User sends
 * or receives the CTCP DCC offers through the IRC server, while the test opens or accepts the
 * direct TCP link itself and speaks the DCC stream: raw bytes with 4-byte acknowledgements, or
 * text lines. The program's progress is observed by polling its Swing state through
 * Harness.waitFor, waitForStatus and waitForText.
 */
package com.ralrabex.objirc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DCC chat and file transfers; the second user speaks CTCP DCC itself over its own sockets. */
public class DccTest {
    /** DCC links use the local host option pinned to 127.0.0.1, whatever this machine's name resolves to. */
    @Before
    public void pinLocalHost() throws Exception {
        // Logs the program in first, so each test starts with a live session and Context.instance
        // set.
        Harness.connected();
        Context.instance.setOption("v", Boolean.TRUE, false);
        Context.instance.setOption("u", "127.0.0.1", false);
    }

    @After
    public void unpinLocalHost() {
        // Both options are set back to null after every test, so the pinned value does not leak
        // into other test classes sharing this JVM.
        Context.instance.setOption("v", null, false);
        Context.instance.setOption("u", null, false);
    }

    /** Connects to the address and port a "DCC CHAT chat a p" or "DCC SEND f a p s" offer line carries. */
    static Socket connectTo(String offer) throws Exception {
        // Takes the text between "\001DCC " and the closing \001 and splits it on spaces. The
        // address is the third word and the port the fourth in both offer forms, so a file name
        // with a space would shift them.
        String[] w = offer.substring(offer.indexOf("\001DCC ") + 5, offer.lastIndexOf('\001')).split(" ");
        long a = Long.parseLong(w[2]);
        // The address arrives as one 32-bit number split high byte first: 16909060 gives bytes 1,
        // 2, 3, 4, which is 1.2.3.4.
        Socket s = new Socket(InetAddress.getByAddress(new byte[] { (byte) (a >> 24), (byte) (a >> 16), (byte) (a >> 8), (byte) a }),
                Integer.parseInt(w[3]));
        // Reads time out after 20 s, so a stalled link fails with an exception instead of waiting
        // for the JUnit timeout.
        s.setSoTimeout(20000);
        return s;
    }

    static ServerSocket listen() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough because each listener accepts a
        // single link.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ss.setSoTimeout(20000);
        return ss;
    }

    static BufferedReader reader(Socket s) throws Exception {
        // ISO-8859-1 maps each byte to one char, so line bytes pass through unchanged.
        return new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
    }

    static Writer writer(Socket s) throws Exception {
        return new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
    }

    static byte[] data(int size) {
        byte[] data = new byte[size];
        // Seeding with the size gives the same content for the same size on every run.
        new Random(size).nextBytes(data);
        return data;
    }

    /** Waits until the transfer row of the file shows the status. */
    static void waitForStatus(final String file, final String status) throws Exception {
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
            FileTransferPanel p = Context.instance.transfers;
            // The panel is null until a transfer opens it; rows are Object[] and the first row
            // with the file name alone decides the result.
            if (p != null) for (Object r : p.transfers)
                if (file.equals(((Object[]) r)[FileTransferPanel.FILE_COLUMN])) return status.equals(((Object[]) r)[FileTransferPanel.STATUS_COLUMN]);
            return false;
        } });
    }

    /** A file offered by the second user lands whole in the download folder when all files are accepted. */
    @Test(timeout = 60000)
    public void receivesOfferedFile() throws Exception {
        Harness.User peer = new Harness.User("dccrecv");
        File folder = Files.createTempDirectory("dccin").toFile();
        Object oldFolder = Context.instance.getOption("aj");
        // The old folder is saved so the finally block can put it back.
        Context.instance.setOption("aj", folder, false);
        Context.instance.setOption("ai", Boolean.TRUE, false);
        try {
            byte[] data = data(40000);
            ServerSocket ss = listen();
            // The peer plays the sender: it listens first, then offers the file, and the program
            // is expected to connect to that port.
            peer.send("PRIVMSG " + Context.instance.controller.getNick() + " :\001DCC SEND dccin.bin 2130706433 "
                    + ss.getLocalPort() + " " + data.length + "\001");
            Socket s = ss.accept();
            s.setSoTimeout(20000);
            DataInputStream acks = new DataInputStream(s.getInputStream());
            // sends 16 KiB blocks, each once the receiver has acknowledged all bytes so far
            for (int sent = 0; sent < data.length; ) {
                // 40000 bytes go out as 16384, 16384 and 7232.
                int n = Math.min(16384, data.length - sent);
                s.getOutputStream().write(data, sent, n);
                sent += n;
                // Acks are 4-byte big-endian totals; smaller ones are skipped, and a missing ack
                // ends in a read timeout.
                while (acks.readInt() != sent) { }
            }
            s.close();
            waitForStatus("dccin.bin", "Finished");
            assertArrayEquals(data, Files.readAllBytes(new File(folder, "dccin.bin").toPath()));

            final FileTransferPanel panel = Context.instance.transfers;
            // Clear runs on the event thread and must drop the finished row.
            Harness.edt(new Runnable() { public void run() { panel.clearButton.doClick(); } });
            assertEquals(0, panel.transfers.size());
            Harness.close(panel);
        } finally {
            Context.instance.setOption("ai", Boolean.FALSE, false);
            Context.instance.setOption("aj", oldFolder, false);
            peer.close();
        }
    }

    /** /DCC SEND offers a file of several 16 KiB blocks; the second user receives it byte for byte. */
    @Test(timeout = 60000)
    public void sendsFile() throws Exception {
        Harness.User peer = new Harness.User("dccsend");
        try {
            byte[] data = data(50000);
            File file = new File(Files.createTempDirectory("dccout").toFile(), "dccout.bin");
            Files.write(file.toPath(), data);
            Harness.type(Context.instance.messageArea.inputPanel, "/dcc send dccsend " + file.getPath());
            String offer = peer.expect("DCC SEND dccout.bin ");
            // The offer's last field must be the file size, 50000.
            assertTrue(offer, offer.endsWith(" " + data.length + "\001"));

            Socket s = connectTo(offer);
            InputStream in = s.getInputStream();
            DataOutputStream acks = new DataOutputStream(s.getOutputStream());
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Each read is acknowledged with the running total, as the sender waits on these acks
            // before sending more.
            for (int n; got.size() < data.length && (n = in.read(b)) > 0; ) {
                got.write(b, 0, n);
                acks.writeInt(got.size());
            }
            // End of stream after the last ack shows the program closes the link once all bytes
            // are acknowledged.
            assertEquals(-1, in.read());
            s.close();
            assertArrayEquals(data, got.toByteArray());
            waitForStatus("dccout.bin", "Finished");
            Harness.close(Context.instance.transfers);
        } finally {
            peer.close();
        }
    }

    /** Direct Chat offers a chat the second user connects to, an offer of its own is connected back, and lines go both ways over the link. */
    @Test(timeout = 60000)
    public void chatsOverDirectLink() throws Exception {
        Harness.User peer = new Harness.User("dccchat1");
        Harness.User other = new Harness.User("dccchat2");
        try {
            Harness.edt(new Runnable() { public void run() { ToolbarManager.getInstance().userField.setText("dccchat1"); } });
            Harness.edt(new Runnable() { public void run() { ToolbarManager.getInstance().directChatAction.actionPerformed(null); } });
            // The action has already run on the event thread, so the chat panel is registered
            // under the nick by now.
            PrivateChatPanel chat = (PrivateChatPanel) Context.instance.directChats.get("dccchat1");
            Harness.waitForText(chat.messagePanel, "Waiting for dccchat1");
            Socket s = connectTo(peer.expect("\001DCC CHAT chat "));
            // A bare "\n" ending here and "\r\n" later check both line endings.
            writer(s).append("hello over the link\n").flush();
            Harness.waitForText(chat.messagePanel, "hello over the link");
            BufferedReader in = reader(s);
            Harness.type(chat.chatInput, "hi back");
            assertEquals("hi back", in.readLine());
            Harness.close(chat);
            // Closing the tab must close the socket, which the peer sees as end of stream.
            assertNull(in.readLine());

            ServerSocket ss = listen();
            // The second user now offers, so the program must connect out to this listener.
            other.send("PRIVMSG " + Context.instance.controller.getNick() + " :\001DCC CHAT chat 2130706433 " + ss.getLocalPort() + "\001");
            s = ss.accept();
            s.setSoTimeout(20000);
            writer(s).append("offered by me\r\n").flush();
            // The array lets the polling callback hand back the panel it found.
            final PrivateChatPanel[] back = new PrivateChatPanel[1];
            Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
                return (back[0] = (PrivateChatPanel) Context.instance.directChats.get("dccchat2")) != null
                        && Harness.text(back[0].messagePanel).contains("offered by me");
            } });
            Harness.type(back[0].chatInput, "accepted");
            assertEquals("accepted", reader(s).readLine());
            Harness.close(back[0]);
        } finally {
            peer.close();
            other.close();
        }
    }
}
