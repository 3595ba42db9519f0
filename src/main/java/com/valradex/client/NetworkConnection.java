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
   * Send MQTT PUBLISH 'packet'
   * 
   * @param topic
   * @param retained
   * @param qos
   * @throws com.valradex.client.ClientException
   **/
  public void publish(String topic, boolean retained, short qos)
      throws com.valradex.client.ClientException;

  /**
   * Sends a complete message
   * 
   * @param topic
   * @param msg message bytes
   * @param qos
   * @param doAck
   */
  public int sendRequest(String topic, byte[] msg, int qos, boolean doAck)
      throws com.valradex.client.ClientException;

  /**
   * Disconnect/close this connection
   */
  public void disconnect();

  /**
   * Register a callback to be called when any part of the message is received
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
