import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Connection type used when sending content. The class is looked up by name
 * to decide whether the SMS send command is offered.
 */
public interface a extends Connection {

    /**
     * Sends the text as one message to the connection's address
     * @param text the message text
     * @throws IOException if the message cannot be sent
     */
    void send(String text) throws IOException;
}
