/*
 * Stand-in for the phone's SMS service, which MicroEmulator lacks: MicroEmulator opens sms:// URLs
 * through this class. A message "sent" here is written to standard output, the stand-in's outbox;
 * nothing leaves the machine.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    public javax.microedition.io.Connection open(String name) throws IOException {
        return open(name, "a");
    }

    /**
     * Opens a message connection to the address in name, as the project's connection type
     * @param name the URL, such as sms://5550100
     * @param type the name of the project's connection interface: "a" for SMS, "b" for MMS
     * @return the connection
     * @throws IllegalArgumentException if the address holds no number, as a phone refuses it
     * @throws IOException if the project's connection type is missing
     */
    protected static javax.microedition.io.Connection open(final String name, String type) throws IOException {
        if (name.substring(name.indexOf("://") + 3).length() == 0) {
            throw new IllegalArgumentException("No phone number in " + name);
        }
        Class connectionType;
        try {
            // The project's types live in the default package, which a named package can't name.
            connectionType = Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new IOException("No connection type " + type);
        }
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("send")) {
                    System.out.println("outbox: " + name + "\n" + args[0]);
                }
                return null;
            }
        };
        return (javax.microedition.io.Connection) Proxy.newProxyInstance(
                connectionType.getClassLoader(), new Class[] {connectionType}, handler);
    }
}
