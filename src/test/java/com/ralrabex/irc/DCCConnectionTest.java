/*
 * Runs DCC file transfers over the loopback address. One test sends a random file between a
 * sending and a receiving connection and compares the bytes. The other uses a bare socket as a
 * receiver that reads the file and closes, then checks that the sender's thread ends.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DCCConnectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A file of several 16 KiB blocks goes through DCC SEND unchanged. */
    @Test(timeout = 20000)
    public void sendsFileOverSeveralBlocks() throws Exception {
        // 40000 bytes span three 16 KiB blocks, the last one partial (16384 + 16384 + 7232).
        byte[] data = new byte[40000];
        new Random(7).nextBytes(data);
        File source = tmp.newFile("offer.bin");
        Files.write(source.toPath(), data);
        File target = new File(tmp.getRoot(), "in/got.bin");

        DCCConnection sending = DCCConnection.startDCCSend(source, "127.0.0.1");
        DCCConnection receiving = DCCConnection.acceptDCCSend(sending.getAddress(), sending.getPort(), target, true, "127.0.0.1");
        // Joining the receiver's thread waits for the transfer to end before the file is read
        // back.
        receiving.connectThread.join();

        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    /** A receiver that takes the file and closes without acknowledging it ends the send. */
    @Test(timeout = 20000)
    public void sendEndsWhenReceiverClosesUnacknowledged() throws Exception {
        File source = tmp.newFile("short.bin");
        Files.write(source.toPath(), new byte[100]);
        DCCConnection sending = DCCConnection.startDCCSend(source, "127.0.0.1");
        try (Socket peer = new Socket("127.0.0.1", sending.getPort())) {
            // Loops until all 100 bytes arrive, since one read may return fewer; the socket then
            // closes without acknowledging.
            for (int got = 0; got < 100; got += peer.getInputStream().read(new byte[100 - got])) { }
        }
        sending.connectThread.join(10000);
        boolean spinning = sending.connectThread.isAlive();
        // Liveness is recorded first, then the flag stops a sender that is still looping so it
        // does not outlive the test.
        sending.connectThread.stopped = true;
        assertFalse(spinning);
    }
}
