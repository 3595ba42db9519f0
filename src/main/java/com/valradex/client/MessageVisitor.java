package com.valradex.client;

/**
 * Handles each kind of received packet.
 */
public interface MessageVisitor {

	void accept(DataMessage msg);

	void accept(EmptyMessage msg);

	void accept(IdOnlyMessage msg);

	void onConnackReceived(MqttConnack msg);

	void onPublish(PublishMessage msg);

	void onPubAck(PubAckMessage msg);

	void onPubRecAck(PubRecMessage msg);

	void onPubRel(IdOnlyMessage msg);

	void onPubComp(PubCompMessage msg);

	void onPubAckBytes(DataMessage msg);

	void onPubRec(EmptyMessage msg);
}
