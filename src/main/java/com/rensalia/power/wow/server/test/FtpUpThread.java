/*
 * Measures FTP upload throughput by writing filler data to a file named after the IMEI until
 * stopped. The outer thread starts itself in its constructor and, while isStop is clear, runs
 * inner session threads one after another, joining each. Each session logs in, enters the fixed
 * directory and opens a store stream. It writes 1024-byte blocks, adding each to appBytes, then
 * closes the stream and deletes the uploaded file before logging out and disconnecting.
 * getAppBytes reports the total, and setAppBytes lets a caller reset it.
 */
package com.rensalia.power.wow.server.test;

import com.rensalia.power.wow.log.MLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUpThread extends Thread implements FtpInterfaces {
	private static final String TAG = "FtpUpThread";
	private static final String FTP_SERVER_UP_URL = "ftp";
	private int connectTimeout = 10 * 1000;
	private int ftpPort = 21;
	private String imei;
	private String ftpUser;
	private String ftpPasswd;
	private String ftpUrl;
	private volatile boolean isStop = false;
	private long appBytes = 0;

	/**
	 * imei only names the remote file. Building the object starts uploading at once.
	 */
	public FtpUpThread(String imei, String ftpUser, String ftpPasswd, String ftpUrl, int ftpPort) {
		this.imei = imei;
		this.ftpUser = ftpUser;
		this.ftpPasswd = ftpPasswd;
		this.ftpUrl = ftpUrl;
		this.ftpPort = ftpPort;
		start();
	}

	@Override
	public void run() {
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

	public void setAppBytes(long appBytes) {
		this.appBytes = appBytes;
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
				ftpClient.setSoTimeout(connectTimeout);
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				// A null stream means the server did not open the transfer. The session then
				// returns, and the finally block still tries to delete the file and log out.
				OutputStream rawOs = ftpClient.storeFileStream(imei + ".txt");
				BufferedOutputStream ftpOs = rawOs == null ? null : new BufferedOutputStream(rawOs);
				int reply = ftpClient.getReplyCode();
				// A non-1xx reply is only logged; writing still proceeds if a data stream was opened.
				if (!FTPReply.isPositiveIntermediate(reply)) {
					MLog.d(TAG, "code==>" + ftpClient.getReplyCode());
				}
				if (ftpOs == null) {
					return;
				}
				// Each block is 1024 bytes of value 65. appBytes counts bytes handed to the
				// buffered stream, which can run ahead of what has reached the server by up to the
				// buffer's size.
				while (!isStop && ftpOs != null) {
					byte[] bytes = new byte[1024];
					Arrays.fill(bytes, (byte) 65);
					ftpOs.write(bytes);
					appBytes += 1024;
				}
				try {
					ftpOs.flush();
				} catch (IOException e) {
				}
				try {
					ftpOs.close();
				} catch (Exception e) {
					MLog.e(TAG, "error", e);
				}
			} catch (IOException e) {
				MLog.e(TAG, "IOException", e);
			} finally {
				try {
					// Deleting the file keeps repeated sessions from piling up uploads on the
					// server. It runs even when the write loop ended with an error.
					ftpClient.deleteFile(imei + ".txt");
					ftpClient.logout();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ftpClient = null;
			}
			MLog.d(TAG, "ftpClient:logout");
		}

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
