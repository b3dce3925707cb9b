package com.rensalia.power.wow.util;

/**
 * Reads and writes the fixed-width fields of the CMS packets, in network byte order (big-endian).
 */
public class ByteUtil {

	public static void putShort(byte[] b, short s, int index) {
		b[index] = (byte) (s >> 8);
		b[index + 1] = (byte) s;
	}

	public static short getShort(byte[] b, int index) {
		return (short) (((b[index] & 0xff) << 8) | (b[index + 1] & 0xff));
	}

	public static void putInt(byte[] b, int x, int index) {
		b[index] = (byte) (x >> 24);
		b[index + 1] = (byte) (x >> 16);
		b[index + 2] = (byte) (x >> 8);
		b[index + 3] = (byte) x;
	}

	public static int getInt(byte[] b, int index) {
		return ((b[index] & 0xff) << 24) | ((b[index + 1] & 0xff) << 16)
				| ((b[index + 2] & 0xff) << 8) | (b[index + 3] & 0xff);
	}

	public static void putLong(byte[] b, long x, int index) {
		putInt(b, (int) (x >> 32), index);
		putInt(b, (int) x, index + 4);
	}

	public static long getLong(byte[] b, int index) {
		return ((long) getInt(b, index) << 32) | (getInt(b, index + 4) & 0xffffffffL);
	}

	public static void putDouble(byte[] b, double x, int index) {
		putLong(b, Double.doubleToLongBits(x), index);
	}

	public static double getDouble(byte[] b, int index) {
		return Double.longBitsToDouble(getLong(b, index));
	}

	/**
	 * Text of a zero-padded slot from start up to end (exclusive); stops at the first zero byte.
	 */
	public static String getString(byte[] b, int start, int end) {
		if (end > b.length) {
			end = b.length;
		}
		int stop = start;
		while (stop < end && b[stop] != 0) {
			stop++;
		}
		return new String(b, start, stop - start).trim();
	}
}
