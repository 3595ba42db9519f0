package android.support.v7.app;

/**
 * Store of the MQTT client's unacknowledged packets, kept across restarts of a session that is
 * not clean: the packets sent and the packets received, each as its whole frame.
 */
public interface c {

	byte[][] a_6();

	byte[][] b_4();
}
