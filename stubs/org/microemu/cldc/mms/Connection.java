/*
 * Stand-in for the phone's MMS service, which MicroEmulator lacks: MicroEmulator opens mms:// URLs
 * through this class. A message "sent" here is written to standard output, the stand-in's outbox;
 * nothing leaves the machine.
 */
package org.microemu.cldc.mms;

import java.io.IOException;

public class Connection extends org.microemu.cldc.sms.Connection {

    public javax.microedition.io.Connection open(String name) throws IOException {
        return open(name, "b");
    }
}
