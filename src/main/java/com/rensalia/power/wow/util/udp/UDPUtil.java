package com.rensalia.power.wow.util.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * UDP exchange with one CMS address. A send that gets no reply answers the bytes of "false".
 */
public class UDPUtil {
	private static final int TIMEOUT = 5000;
	private static final int MAX_LENGTH = 8192;

	private String ip;
	private int port;
	private DatagramSocket socket;

	public UDPUtil(String ip, int port) throws SocketException {
		this.ip = ip;
		this.port = port;
		socket = new DatagramSocket();
		socket.setSoTimeout(TIMEOUT);
	}

	/**
	 * Sends data and, when waitReply is set, returns the reply; "false" when none came.
	 */
	public byte[] send(boolean waitReply, byte[] data) throws IOException {
		InetAddress address = InetAddress.getByName(ip);
		socket.send(new DatagramPacket(data, data.length, address, port));
		if (!waitReply) {
			return "true".getBytes();
		}
		byte[] buffer = new byte[MAX_LENGTH];
		DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
		try {
			socket.receive(reply);
		} catch (SocketTimeoutException e) {
			return "false".getBytes();
		}
		return Arrays.copyOf(buffer, reply.getLength());
	}

	public void close() {
		socket.close();
	}
}
