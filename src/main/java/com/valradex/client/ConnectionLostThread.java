package com.valradex.client;

/**
 * Reports a lost connection to the client's application, in a thread of its own
 */
public final class ConnectionLostThread extends Thread {

  private Client client = null;

  public ConnectionLostThread(Client client) {
    this.client = client;
  }

  /**
   * Throwable is caught so a failing callback cannot end this thread uncaught. The failure goes to
   * reportError as the cause of a ClientException.
   */
  public final void run() {
    com.valradex.client.ClientException exception;
    try {
      // running is cleared only when the report returns normally.
      client.connectionLost();
      client.setRunning(false);
    } catch (Throwable ce) {
      exception = new com.valradex.client.ClientException("ConnectionLost exception caught");
      exception.initCause(ce);
      client.reportError(exception);
    }
  }

}
