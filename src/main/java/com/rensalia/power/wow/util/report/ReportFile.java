/*
 * Uploads local files to an FTP server into a directory named by the given imei, using the host,
 * port and credentials fixed at construction. Both methods open a fresh connection, log in, switch
 * to binary transfer and skip empty files. Each file is stored under its name plus ".bak" and
 * renamed to its real name only after the store succeeds, so the real name appears on the server
 * only for complete uploads. The single-file method returns its outcome directly, and the batch
 * method records each file's outcome in a caller-supplied array.
 */
package com.rensalia.power.wow.util.report;

import android.os.Environment;

import com.rensalia.power.wow.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 上报记录文件
 * @Description: 该文件实现FTP簿记文件的上报
 *
 */
public class ReportFile {
	private static final String TAG = "ReportFile";
	private String ftpUrl;
	private int ftpPort;
	private String ftpUser;
	private String ftpPasswd;

	public ReportFile(String ftpUrl, int ftpPort, String ftpUser,
			String ftpPasswd) {
		this.ftpUrl = ftpUrl;
		this.ftpPort = ftpPort;
		this.ftpUser = ftpUser;
		this.ftpPasswd = ftpPasswd;
	}

	/**
	 * 上传单个日志文件 
     * @param localFile  要上传的日志文件 
     * @return  -1:代表上传失败 1:代表上传成功
	 */
	public int ftpUpload(File localFile, String imei) {
		FTPClient ftpClient = new FTPClient();// 创建ftp对象
		// Stays -1 unless the mount check, login, store and rename all succeed; an empty file also
		// leaves it at -1.
		int result = -1;
		// 判断外部存储空间状态
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果SD卡不存在或无法使用，则无法使用ftp上传服务。
			MLog.d(TAG, "SD card is not avaiable/writeable right now.");
		} else {
			boolean isconn = false;
			try {
				MLog.d(TAG, "上传ftp文件:" + localFile.getName());
				MLog.writeFileToSD2(TAG, "上传ftp文件:" + localFile.getName()
						+ ",file.size=" + localFile.length());
				ftpClient.connect(this.ftpUrl, this.ftpPort);// 连接ftp服务器
				// Applied after connect, so it sets the socket read timeout on the open control
				// connection.
				ftpClient.setSoTimeout(15 * 1000); /* 设置连接超时15s */
				isconn = ftpClient.login(this.ftpUser, this.ftpPasswd);// 验证身份
				int replyCode = ftpClient.getReplyCode();
				if (isconn && FTPReply.isPositiveCompletion(replyCode)) {
					ftpClient.changeWorkingDirectory(imei);//切换目录
					ftpClient.setBufferSize(1024);
					ftpClient.setControlEncoding("UTF-8");//设置编码
					ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);//设置上传类型
					String filename = localFile.getName();
					// Passive mode makes the client open the data connection, which is needed when
					// the device cannot accept incoming connections.
					ftpClient.enterLocalPassiveMode();
					if (localFile.length() > 0) {// 避免上传空日志到ftp上
						FileInputStream fin = new FileInputStream(localFile);
						boolean stored;
						try {
							// 上传上来文件首先缀上.bak后缀表示正在上传
							stored = ftpClient.storeFile(filename + ".bak", fin);// 执行上传
						} finally {
							// Closing in finally releases the local file handle even when
							// storeFile throws.
							fin.close();
						}
						// 上传成功后再重命名
						if (stored && ftpClient.rename(filename + ".bak", filename)) {
							result = 1;
						}
					}
					MLog.d(TAG, "文件上传成功！");
				} else {
					result = -1;
					MLog.d(TAG, "文件上传失败！");
				}
			} catch (IOException ioe) {
				MLog.e(TAG, ioe.toString(), ioe);
				MLog.writeFileToSD2(TAG, "IOException-->>" + ioe.toString());
			} catch (Exception e) {
				MLog.e(TAG, e.toString(), e);
				MLog.writeFileToSD2(TAG, "Exception-->>" + e.toString());
			} finally {
				try {
					ftpClient.disconnect();// 断开网络连接
				} catch (Exception e) {
					MLog.e(TAG, e.toString(), e);
					MLog.writeFileToSD2(TAG,
							"disconnect-->>" + e.toString());
				}
			}
		}
		return result;
	}
	
	/**
	 * 上传补报的日志文件 
     * @param localFiles     要上传的日志文件  
     * @return  -1:代表上传失败 1:代表上传成功
     */
	public int ftpUpload(File[] localFiles, String imei, int[] state) {
		FTPClient ftpClient = new FTPClient();// 创建ftp对象
		// Set to 1 once the loop completes after a successful login, even if some files failed;
		// per-file success is only in state.
		int result = -1;
		try {
			MLog.d(TAG, "上传ftp文件");
			ftpClient.connect(this.ftpUrl, this.ftpPort);// 连接ftp服务器
			boolean isconn = ftpClient.login(this.ftpUser, this.ftpPasswd); // 验证身份
			int replyCode = ftpClient.getReplyCode();
			// If login fails no entry of state is written, and the method returns -1.
			if (isconn && FTPReply.isPositiveCompletion(replyCode)) {
				ftpClient.changeWorkingDirectory(imei);//切换目录
				ftpClient.setBufferSize(1024);
				ftpClient.setControlEncoding("UTF-8");//设置编码
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);//设置上传文件类型
				for (int i = 0; i < localFiles.length; i++) {
					String filename = localFiles[i].getName();//获取上传的文件名
					long fileSize = localFiles[i].length();
					MLog.writeFileToSD2(TAG, "补报ftp文件:" + localFiles[i].getName()
							+ ",fileSize=" + fileSize);
					if (fileSize > 0) {// 避免上传空日志到ftp上
						// Set before each store because passive mode applies to each data
						// connection the client opens.
						ftpClient.enterLocalPassiveMode();
						FileInputStream fin = new FileInputStream(localFiles[i]);
						boolean stored;
						try {
							stored = ftpClient.storeFile(filename + ".bak", fin);// 执行上传
						} finally {
							fin.close();
						}
						// 上传成功后再重命名
						if (stored && ftpClient.rename(filename + ".bak", filename)) {
							// Left unchanged for empty or failed files, so the caller keeps those
							// files. An IOException partway through leaves result at -1, even for
							// files already marked here.
							state[i] = 1;
						}
					}
				}
				MLog.d(TAG, "文件上传成功！");
				result = 1;
			} else {
				result = -1;
			}
		} catch (IOException ioe) {
			MLog.e(TAG, ioe.toString(), ioe);
		} finally {
			try {
				ftpClient.disconnect();// 断开网络连接
			} catch (IOException e) {
				MLog.e(TAG, e.toString(), e);
			}
		}
		return result;
	}
}
