import javax.microedition.io.Connection;

/**
 * Connection type used when sending content. The class is looked up by name
 * to decide whether the SMS send command is offered.
 */
public interface a extends Connection {
}
