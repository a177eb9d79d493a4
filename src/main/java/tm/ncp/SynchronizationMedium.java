package tm.ncp;

/**
  * A medium for sending synchronizer messages.
  */
public interface SynchronizationMedium {
  /**
    * Sends a message to the synchronized code.
    * @param m byte array of message to send
    */
  public void sendSynchronizerMessage(byte[] m);
}
