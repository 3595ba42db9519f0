package com.valradex.client;

/**
 *  Runs the client's receive flow and reports a lost connection to the client if it fails
 */
public final class ReceiverThread extends Thread {

  private Client client = null;

  public ReceiverThread(Client client) {
    this.client = client;
  }

  public final void run() {
    com.valradex.client.ClientException exception;
    try {
      // Blocks for the life of the receive flow; running is cleared only when it returns normally.
      client.signalFlow();
      client.setRunning(false);
    } catch (Throwable ce) {
      exception = new com.valradex.client.ClientException("ConnectionLost exception caught");
      exception.initCause(ce);
      client.reportError(exception);
    }
  }

}
