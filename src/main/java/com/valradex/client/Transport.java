package com.valradex.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transport for the MQTT library, so that different transports can be used
 *
 */
public interface Transport {

  public InputStream getInputStream() throws IOException;

  public OutputStream getOutputStream() throws IOException;

  public void close() throws IOException;

  /**
   * commandTimeout is passed through to the implementation; its unit is set by the implementation.
   */
  public void openSocket(String unencodedURL, int commandTimeout)
      throws java.io.IOException;

  public void flush() throws IOException;

  public void reset() throws IOException;
}
