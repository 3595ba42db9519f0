/*
 * Has one handler per received packet kind. The three accept overloads sit beside the on* handlers
 * for SubAck, UnsubAck and PubRel.
 */
package com.valradex.client;

/**
 * Handles each kind of received packet.
 */
public interface MessageVisitor {

	void accept(SubAckMessage msg);

	void accept(UnsubAckMessage msg);

	void accept(PubRelMessage msg);

	void onConnackReceived(MqttConnack msg);

	void onPublish(PublishMessage msg);

	void onPubAck(PubAckMessage msg);

	void onPubRec(PubRecMessage msg);

	void onPubRel(PubRelMessage msg);

	void onPubComp(PubCompMessage msg);

	void onSubAck(SubAckMessage msg);

	void onUnsubAck(UnsubAckMessage msg);
}
