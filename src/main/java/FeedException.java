public final class FeedException extends Exception {

  private Throwable cause;

  /**
   * Creates a new instance of the FeedException initially receiving
   * a single message
   * @param message the message of the article xml feed
   */
  public FeedException(String message) {
    super(message);
  }

  /**
   * Creates a new instance of the FeedException with a message, the
   * reader position and the underlying cause
   * @param message the message, may be null
   * @param reader the xml reader
   * @param t the exception throwable
   */
  public FeedException(String message, XmlReader reader, Throwable t) {
    // With message "Bad tag" and no reader or cause, the text is "Bad tag " with a trailing space.
    super((message == null ? "" : message + " ")
            + (reader == null ? "" : "(position:" + reader.getPosition() + ") ")
            + (t == null ? "" : "caused by: " + t));
    this.cause =
            t;
  }

  /**
   * Writes the stack trace to the System.err debugging terminal
   */
  public final void printStackTrace() {
    if (cause == null) {
      super.printStackTrace();
      return;
    }
    // Locking System.err keeps the header line and the cause's trace together; only the cause's
    // trace is printed, not this exception's own.
    synchronized (System.err) {
      System.err.println(super.getMessage() + "; nested exception is:");
      cause.printStackTrace();
    }//ends synchronized
  }//ends printStackTrace
}//ends the FeedException class
