/*
 * Splits a DCC tag's arguments on whitespace and turns CHAT and SEND requests into typed listener
 * calls with a numeric address and port; any other type goes to onCTCPUnrecognisedTag under the
 * tag DCC.
 */
package com.ralrabex.irc;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;

final class CtcpDccHandler extends CtcpHandler {

    public void dispatchMessage(
            IRCMessage message,
            boolean single,
            String ctcpTarget,
            Hashtable targets,
            String args) throws Exception
    {

        // we won't use a parser here this will do ...
        StringTokenizer parser = new StringTokenizer(args);

        // first determine the DCC type
        if (!parser.hasMoreTokens()) {
            // An argument string with no tokens has no type; the ParseException at offset 0
            // propagates to the caller.
            throw new ParseException("Expecting a DCC type", 0);
        }
        String type = parser.nextToken();

        // Types match case-sensitively, so 'chat' is unrecognised. A missing field throws
        // NoSuchElementException and a non-numeric one throws NumberFormatException.
        if (type.equals("CHAT")) {

            // protocol
            String protocol = parser.nextToken();

            // address
            long address = new Long(parser.nextToken());

            // port
            int port = new Integer(parser.nextToken());

            processor.parser.listener.onCTCPDCCChat(message, single, ctcpTarget, targets, address, port);

        }
        else if (type.equals("SEND")) { // SEND

            // file name
            String name = parser.nextToken();

            // address
            long address = new Long(parser.nextToken());

            // port
            int port = new Integer(parser.nextToken());

            // optional size
            int size = 0;
            // Size stays 0 when absent and later tokens are ignored; 'SEND a.txt 123 456 789'
            // gives name a.txt, address 123, port 456, size 789.
            if (parser.hasMoreElements()) {
                size = new Integer(parser.nextToken());
            }

            processor.parser.listener.onCTCPDCCSend(message, single, ctcpTarget, targets, name, address, port, size);

        }
        else { // unknown DCC type

            processor.parser.listener.onCTCPUnrecognisedTag(message, single, ctcpTarget, targets, "DCC", args);

        }


    }

    CtcpDccHandler(CtcpProcessor pxCtcp) {
        super(pxCtcp);
    }

}
