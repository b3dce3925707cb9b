package com.rensalia.power.wow.server.comm.packet;

import com.rensalia.power.wow.server.exception.CommandExecErrorException;

import java.io.UnsupportedEncodingException;

/**
 * One CMS message: the head bytes followed by the body bytes.
 */
public class Packet {
	private byte[] head;
	private byte[] body;

	public Packet(byte[] head, byte[] body) {
		this.head = head;
		this.body = body;
	}

	/**
	 * Splits received bytes into head and body; the body length comes from the head.
	 */
	public Packet(byte[] bytes) throws UnsupportedEncodingException,
			CommandExecErrorException {
		if (bytes == null || bytes.length < Head.LENGTH) {
			throw new CommandExecErrorException("packet shorter than its head");
		}
		head = new byte[Head.LENGTH];
		System.arraycopy(bytes, 0, head, 0, Head.LENGTH);
		int bodyLength = Head.toHead(head).getBodyLength();
		if (bodyLength < 0 || bodyLength > bytes.length - Head.LENGTH) {
			throw new CommandExecErrorException("body length " + bodyLength
					+ " does not fit " + (bytes.length - Head.LENGTH) + " bytes");
		}
		body = new byte[bodyLength];
		System.arraycopy(bytes, Head.LENGTH, body, 0, bodyLength);
	}

	public byte[] toBytes() throws CommandExecErrorException {
		if (head == null || body == null) {
			throw new CommandExecErrorException("packet without head or body");
		}
		byte[] b = new byte[head.length + body.length];
		System.arraycopy(head, 0, b, 0, head.length);
		System.arraycopy(body, 0, b, head.length, body.length);
		return b;
	}

	public byte[] getHead() {
		return head;
	}

	public byte[] getBody() {
		return body;
	}
}
