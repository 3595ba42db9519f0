package com.valradex.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Plain TCP transport for addresses of the form "tcp://host@port".
 */
public final class TcpTransport implements Transport {

	private Socket socket;

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void close() throws IOException {
		socket.close();
	}

	public void openSocket(String url, int timeoutMillis) throws IOException {
		// Everything after "://"; lastIndexOf means only the last '@' splits host from port.
		String address = url.substring(url.indexOf("://") + 3);
		int at = address.lastIndexOf('@');
		socket = new Socket();
		socket.connect(new InetSocketAddress(address.substring(0, at), Integer.parseInt(address.substring(at + 1))),
				timeoutMillis);
		// Disables Nagle's algorithm, so small packets go out without being held back.
		socket.setTcpNoDelay(true);
	}

	public void flush() throws IOException {
		socket.getOutputStream().flush();
	}

	/**
	 * A reset only closes the socket; a new openSocket is needed to reuse it.
	 */
	public void reset() throws IOException {
		close();
	}
}
