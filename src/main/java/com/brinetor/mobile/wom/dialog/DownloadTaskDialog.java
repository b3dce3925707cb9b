/*
 * Downloads an APK over HTTP into a folder named after the package on external storage while a
 * modal progress dialog shows, then opens the package installer. The constructor builds and shows
 * the dialog. execute(url, version) runs doInBackground, then download, then load on a worker
 * thread. load publishes a {bytesRead, contentLength} array, and onProgressUpdate passes it to
 * updateMessage on the UI thread. onPostExecute dismisses the dialog and, given a non-null path,
 * sets downloadSuccess and starts installPrograme. The cancel button calls cancel(true), which
 * ends the read loop and makes load return null.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTaskDialog extends AsyncTask<Object, Object, Object> {
	private static final String TAG = DownloadTaskDialog.class.getSimpleName();

	/**
	 * Constant for the 1 MegaByte
	 */
	public static final int MB_2_BYTE = 1024 * 1024;
	/**
	 * Constant for the 1 KiloByte
	 */
	public static final int KB_2_BYTE = 1024;

	/**
	 * Keeps at most two decimals and drops trailing zeros, so 1.50 formats as "1.5".
	 */
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

	private Dialog dialog;
	private Context mContext;
	private LinearLayout dialogView;
	private ProgressBar downloadProgress;
	private TextView downloadSize;
	private Button downloadCancel;

	/**
	 * Set only in onPostExecute, when the background work returned a path.
	 */
	public boolean downloadSuccess = false;

	public DownloadTaskDialog(Activity context) {
		mContext = context;
		init();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		dialog.dismiss();
		// Nulled after dismissal; the cancel listener checks for null before dismissing.
		dialog = null;
		if (result != null) {
			downloadSuccess = true;
			installPrograme((String) result);
		}
	}

	/**
	 * Sends a VIEW intent with the APK MIME type for the saved file. FLAG_ACTIVITY_NEW_TASK starts
	 * the installer in its own task.
	 */
	protected void installPrograme(String newFilePath) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		File file = new File(newFilePath);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// values[0] is the long[] {bytesRead, contentLength} that load publishes.
		if (values[0] != null)
			updateMessage((long[]) values[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] is the URL. params[1] is the version string that goes into the saved file
		// name.
		String URL = (String) params[0];
		String newVersion = (String) params[1];
		return download(URL, newVersion);
	}

	private void init() {
		dialog = new Dialog(mContext);
		dialogView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_downloading, null);
		downloadProgress = (ProgressBar) dialogView.findViewById(R.id.progreassBar);
		downloadSize = (TextView) dialogView.findViewById(R.id.progress_text);
		downloadCancel = (Button) dialogView.findViewById(R.id.cancel);
		// A transparent window background lets the inflated layout supply the whole visible frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		// Back and outside touches cannot close the dialog; only the cancel button or completion
		// does.
		dialog.setCancelable(false);

		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		downloadCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel(true);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// The dialog is visible from construction on; onPreExecute calls show() again.
		dialog.show();
	}

	/**
	 * Returns null when the folder cannot be prepared or load fails. Version "2.1" gives a file
	 * ending in "_2.1.apk" in the package folder.
	 */
	public String download(String strPath, String newVersion) {
		String appVerFilePath = null;
		// 以包名作为下载目录名
		String appName = AppInfo.getPackage(mContext);
		// 验证更新目录
		if (verifyFile(appName)) {
			// 获取目标文件路径
			String temp = "MobileWokeeper_" + newVersion + ".apk";
			appVerFilePath = getFilePath(appName, temp);
			appVerFilePath = load(strPath, appVerFilePath);
		}
		return appVerFilePath;
	}

	public String load(String strPath, String fileName) {
		String rtnPath = null; // 返回下载文件的保存路径
		File newFile = null; // 最终文件
		File downTempFile = null; // 未完成下载的目标文件
		// msg[0] is the bytes written so far and msg[1] is the entity content length, which is
		// negative when unknown. The same array is published each time.
		long[] msg = new long[2];
		HttpGet request = new HttpGet(strPath);
		try {
			MLog.d(TAG, "\u6b63\u5728\u4e0b\u8f7d\u6587\u4ef6");
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (200 == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				msg[1] = entity.getContentLength();
				InputStream is = entity.getContent();
				if (is != null) {
					// Writes to a "_down" sibling so that the final name appears only after the
					// rename.
					downTempFile = new File(fileName + "_down");
					if (downTempFile.exists()) {
						// 如果目标文件已经存在，则删除。产生覆盖旧文件的效果
						downTempFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(downTempFile);
					// 读取缓冲区
					byte[] buf = new byte[1024 * 10];
					int ch = -1;
					// Checks isCancelled before each read of up to 10 KB. The 30 ms sleep per
					// chunk slows the transfer: a 1 MiB file takes 103 chunks, at least about 3 s
					// of sleep.
					while (!isCancelled()) {
						if ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							msg[0] += ch;
							publishProgress(msg);
							Thread.sleep(30);
						} else {
							break;
						}
					}
					fos.flush();
					fos.close();
					is.close();
					newFile = new File(fileName);
					downTempFile.renameTo(newFile);
					rtnPath = fileName;
					MLog.d(TAG, "\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210...");
					// A cancelled run returns null, so onPostExecute starts no install.
					if (isCancelled()) {
						rtnPath = null;
					}
				}
			} else {
				// A non-200 status is thrown and caught below, which leaves rtnPath null.
				throw new IOException("StatusCode!=200");
			}
		} catch (ClientProtocolException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} catch (IOException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		// Deletes the partial temp file whenever no path is returned.
		if (null == rtnPath && null != downTempFile && downTempFile.exists()) {
			// 如果下载未完成，则删除未完成的下载文件
			downTempFile.delete();
		}
		return rtnPath;
	}

	/**
	 * 验证目录是否存在，如果不存在则新建一个目录
	 * 
	 * @param packageName
	 * @return
	 */
	private boolean verifyFile(String packageName) {
		String updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName;
		File myUpdateDir = new File(updateDir);
		if (!myUpdateDir.exists()) {
			myUpdateDir.mkdirs();
		}
		// True when the folder exists as a directory; otherwise the result of another mkdirs
		// attempt decides.
		return myUpdateDir.exists() && myUpdateDir.isDirectory() ? true : myUpdateDir.mkdirs();
	}

	/**
	 * 获取要下载的文件存放的路径
	 * 
	 * @param packageName
	 * @param fileName
	 * @return
	 */
	private String getFilePath(String packageName, String fileName) {
		// Deletes any file already at the target path before the download starts.
		String desPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName + File.separator + fileName;
		File myUpdateFile = new File(desPath);
		if (myUpdateFile.exists()) {
			myUpdateFile.delete(); // 删除文件
		}
		return desPath;
	}

	/**
	 * 更新进度条状态
	 * 
	 * @param info
	 */
	public void updateMessage(long[] info) {
		// Resets the bar first. A negative total (unknown length) shows "0M/0M" and leaves the bar
		// empty.
		downloadProgress.setMax(0);
		downloadProgress.setProgress(0);
		if (info[1] < 0) {
			downloadSize.setText("0M/0M");
		} else {
			downloadProgress.setMax((int) info[1]);
			downloadProgress.setProgress((int) info[0]);
			downloadSize.setText("\u5df2\u4e0b\u8f7d\uff1a" + getAppSize(info[0]) + "/" + getAppSize(info[1]));
		}
	}

	/**
	 * Formats the APK size from Bytes to KiloBytes or MegaBytes, with at most
	 * two decimals.
	 * 
	 * @param sizeInByte
	 *            the source to format
	 * @return a <code>String</code> containing the formatted APK size with the
	 *         appropriate unit.
	 */
	public static CharSequence getAppSize(long sizeInByte) {
		// Uses M from 1 MiB, K from 1 KiB, otherwise bytes. 1572864 gives "1.5M", 2048 gives "2K",
		// 500 gives "500B", and 0 or a negative value gives "0M".
		if (sizeInByte <= 0) {
			return "0M";
		}

		if (sizeInByte >= MB_2_BYTE) {
			// 1MB
			StringBuilder sb1 = new StringBuilder(16);
			sb1.append(DOUBLE_DECIMAL_FORMAT.format((double) sizeInByte / MB_2_BYTE));
			sb1.append("M");
			return sb1;
		}
		if (sizeInByte >= KB_2_BYTE) {
			// 1k
			StringBuilder sb1 = new StringBuilder(16);
			sb1.append(DOUBLE_DECIMAL_FORMAT.format((double) sizeInByte / KB_2_BYTE));
			sb1.append("K");
			return sb1;
		}
		return sizeInByte + "B";
	}

}
