/**
 * Connection type used when sending content by MMS. The class is looked up by
 * name to decide whether the MMS send command is offered.
 */
public interface b extends a {
}
