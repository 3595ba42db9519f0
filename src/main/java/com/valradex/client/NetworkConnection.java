package com.valradex.client;

/**
 * A logical MQTT connection
 *
 */
public interface NetworkConnection {

  /**
   * Send MQTT SUBSCRIBE 'packet'
   * 
   * @param topics
   * @param qoss
   * @return packet identifier
   * @throws com.valradex.client.ClientException
   */
  public int subscribe(String[] topics, int[] qoss) throws com.valradex.client.ClientException;


  /**
   * Send MQTT CONNECT 'packet' and wait for the CONNACK
   * 
   * @param clientId
   * @param cleanStart
   * @param keepAlive
   * @throws com.valradex.client.ClientException
   **/
  public void connect(String clientId, boolean cleanStart, short keepAlive)
      throws com.valradex.client.ClientException;

  /**
   * Send MQTT PUBLISH 'packet'
   * 
   * @param topic
   * @param msg message bytes
   * @param qos
   * @param retained
   */
  public int publish(String topic, byte[] msg, int qos, boolean retained)
      throws com.valradex.client.ClientException;

  /**
   * Disconnect/close this connection
   */
  public void disconnect();

  /**
   * Register a callback to be called when a message is received
   *
   * @param callback
   */
  public void setCallback(com.valradex.client.ReceiveCallback callback);

  /**
   * Is this connection open and healthy
   *
   * @return true or false
   */
  public boolean isConnected();
}
