package com.rensalia.power.wow.server.comm.packet;

/**
 * A result packet with the name of the file it is written to before the FTP upload.
 */
public class FtpPacket {
	private String fileName;
	private Packet packet;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Packet getPacket() {
		return packet;
	}

	public void setPacket(Packet packet) {
		this.packet = packet;
	}
}
