package com.valradex.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/** Debian's mosquitto on a free port of 127.0.0.1, for the tests. */
public final class Broker {
	public final int port;
	private Process process;

	public Broker() throws Exception {
		// Binding port 0 makes the OS choose a free port, and the socket is closed again so
		// mosquitto can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		start();
	}

	public void start() throws Exception {
		File conf = File.createTempFile("mosquitto", ".conf");
		conf.deleteOnExit();
		try (FileWriter w = new FileWriter(conf)) {
			// One listener on loopback only, with anonymous clients allowed.
			w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\n");
		}
		process = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(conf.getPath() + ".log")).start();
		// Polls for the listener up to 50 times at 100 ms, about 5 s in all, and returns at the
		// first connection that succeeds.
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("mosquitto did not start");
	}

	public void stop() throws Exception {
		process.destroy();
		// Waits up to 5 s for the broker to exit.
		process.waitFor(5, TimeUnit.SECONDS);
	}

	/** Publishes with mosquitto_pub as an MQTT 3.1 client. */
	public void publish(String topic, String message, int qos) throws Exception {
		Process p = new ProcessBuilder("mosquitto_pub", "-V", "mqttv31", "-h", "127.0.0.1", "-p", "" + port, "-q",
				"" + qos, "-t", topic, "-m", message).redirectErrorStream(true).start();
		// Fails if the client has not exited within 5 s or exits with a nonzero code.
		if (!p.waitFor(5, TimeUnit.SECONDS) || p.exitValue() != 0) {
			throw new IllegalStateException("mosquitto_pub failed");
		}
	}

	/** Starts mosquitto_sub for one message of topic, once it is subscribed; read() gives the message. */
	public BufferedReader subscribe(String topic) throws Exception {
		// stdbuf -oL line-buffers the output so debug lines arrive as they are written; -d gives
		// those lines, -C 1 exits after one message and -W 5 gives up after 5 s.
		Process p = new ProcessBuilder("stdbuf", "-oL", "mosquitto_sub", "-d", "-V", "mqttv31", "-h", "127.0.0.1", "-p", "" + port, "-t",
				topic, "-C", "1", "-W", "5").start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		// Reads and drops lines up to the one starting with "Subscribed", so a publish made after
		// this returns is not missed; it also stops if the output ends.
		for (String line = out.readLine(); line != null && !line.startsWith("Subscribed"); line = out.readLine()) {
		}
		return out;
	}

	public static String read(BufferedReader out) throws Exception {
		String line = out.readLine();
		// Skips the debug lines that start with "Client "; returns null if the output ends with no
		// message.
		while (line != null && line.startsWith("Client ")) {
			line = out.readLine();
		}
		return line;
	}
}
