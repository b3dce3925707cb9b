/*
 * Measures FTP download throughput by fetching a fixed file over and over and counting the bytes
 * received. The outer thread starts itself in its constructor and runs one inner session thread at
 * a time, joining each, until doStop sets the volatile flag. Each session logs in, changes to a
 * fixed directory and streams the file in binary mode. It adds every read to the shared appBytes
 * total and logs out and disconnects at the end. Callers poll getAppBytes for the running total.
 */
package com.rensalia.power.wow.server.test;

import com.rensalia.power.wow.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FtpDownThread extends Thread implements FtpInterfaces {
	private static final String TAG = "FtpDownThread";
	private static final String FTP_SERVER_UP_URL = "ftp";
	private static final String FTP_SERVER_DOWN_URL = "dl.bin";
	private static final int BYTE_LONG = 8 * 1024;
	private int connectTimeout = 10 * 1000;
	private int ftpPort = 21;
	private String ftpUrl;
	private String ftpUser;
	private String ftpPasswd;
	private volatile boolean isStop = false;
	private long appBytes = 0;

	public FtpDownThread(String ftpUser, String ftpPasswd, String ftpUrl, int ftpPort) {
		this.ftpUser = ftpUser;
		this.ftpPasswd = ftpPasswd;
		this.ftpUrl = ftpUrl;
		this.ftpPort = ftpPort;
		// The thread runs as soon as it is built, so setConnectTimeout only affects sessions that
		// connect after the call.
		start();
	}

	@Override
	public void run() {
		// When a session ends because the file was fully read or the login failed, a new one
		// starts at once, so the download repeats until stopped.
		while (!isStop) {
			FtpThread thead = new FtpThread();
			thead.start();
			try {
				thead.join();
			} catch (InterruptedException e) {
				MLog.e(TAG, e.toString(), e);
			}
		}
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	private FTPClientConfig getFtpConfig() {
		FTPClientConfig ftpConfig = new FTPClientConfig(FTPClientConfig.SYST_UNIX);
		ftpConfig.setServerLanguageCode(FTP.DEFAULT_CONTROL_ENCODING);
		return ftpConfig;
	}

	@Override
	public long getAppBytes() {
		return appBytes;
	}

	@Override
	public void doStop() {
		isStop = true;
	}

	private class FtpThread extends Thread {
		private FTPClient ftpClient = null;

		@Override
		public void run() {
			try {
				if (!connectServer()) {
					return;
				}

				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				InputStream in = ftpClient.retrieveFileStream(FTP_SERVER_DOWN_URL);

				byte[] bytes = new byte[BYTE_LONG];
				// Checking isStop inside the read loop lets doStop end a transfer partway through
				// the file instead of waiting for it to finish.
				while (!isStop) {
					if (in == null)
						break;

					int readCount = in.read(bytes, 0, BYTE_LONG - 1);
					if (readCount == -1)
						break;

					appBytes += readCount;
				}
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						MLog.e(TAG, e.toString(), e);
					}
			} catch (IOException e) {
				MLog.e(TAG, "IOException", e);
			} finally {
				try {
					ftpClient.logout();
				} catch (IOException e) {
					MLog.e(TAG, e.toString(), e);
				}
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					MLog.e(TAG, e.toString(), e);
				}
				ftpClient = null;
			}
			MLog.d(TAG, "ftpClient:logout");
		}

		/**
		 * Returns false, after disconnecting, when the login reply is not a positive completion.
		 * Connect or login errors surface as IOException and end the session.
		 */
		private boolean connectServer() throws SocketException, IOException {
			boolean isConn = true;
			ftpClient = new FTPClient();
			ftpClient.setConnectTimeout(connectTimeout);
			ftpClient.setDefaultPort(ftpPort);
			ftpClient.configure(getFtpConfig());
			ftpClient.connect(ftpUrl);
			ftpClient.setSoTimeout(connectTimeout);
			ftpClient.login(ftpUser, ftpPasswd);
			int reply = ftpClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply) || reply > 400) {
				ftpClient.disconnect();
				isConn = false;
				MLog.d(TAG, "FTP server refused connection.");
			}
			ftpClient.enterLocalPassiveMode();
			ftpClient.setControlEncoding("gbk");
			// 设置上传目录
			ftpClient.changeWorkingDirectory(FTP_SERVER_UP_URL);
			return isConn;
		}
	}
}
