/*
 * Downloads an APK from the URL in params[0] to external storage as params[1] plus ".apk", shows
 * progress in a dialog the user cannot dismiss with the back key, then opens the system package
 * installer. The constructor builds the dialog and onPreExecute shows it and sets running.
 * doInBackground streams into a "_down" temporary file and publishes cumulative byte counts, which
 * onProgressUpdate turns into megabytes. onPostExecute closes the dialog and installs only when a
 * path comes back. The running flag is shared between the cancel button and the read loop.
 */
package com.brinetor.mobile.wom.installer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = "DownTask";
	/**
	 * Set true in onPreExecute and cleared by onCancelled; the read loop checks it before each
	 * chunk, so clearing it stops the download and the temporary file is deleted.
	 */
	boolean running = false;
	private ProgressBar progreassBar;
	private TextView progressText;
	private Button cancel;
	private TextView remind;
	/**
	 * Bytes per megabyte for the progress text, e.g. 3145728 bytes shows as 3.0 MB.
	 */
	private int mb = 1024 * 1024;
	/**
	 * Content-Length of the response, negative when the server does not send one; no progress is
	 * published in that case.
	 */
	long length;
	/**
	 * Bound to the looper of the thread that constructs the task; message 0, sent from the failure
	 * path of doInBackground, shows the network failure toast on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastFactory.getToast(mContext, "下载失败，请检查网络！", true).show();
				break;
			default:
				break;
			}
		};
	};
	Context mContext;
	/**
	 * A value of 2 changes the reminder text and skips the preference reset in installPrograme.
	 */
	private int type;
	private boolean mIsFinish;
	View view;

	public DownTask(Context mContext, int type, boolean isFinish) {
		this.mContext = mContext;
		this.type = type;
		this.mIsFinish = isFinish;
		// Inflated without a parent; it becomes the dialog content only in onPreExecute, after the
		// dialog is shown.
		view = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		progreassBar = (ProgressBar) view.findViewById(R.id.progreassBar);
		progressText = (TextView) view.findViewById(R.id.progress_text);
		cancel = (Button) view.findViewById(R.id.cancel);
		remind = (TextView) view.findViewById(R.id.remind);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears running so the background loop stops at its next read and deletes the
				// partial file.
				onCancelled();
				dialog.dismiss();
			}
		});
		if (type == 2) {
			remind.setText("免费下载，不产生任何费用...");
		}
		dialog = builder.create();
		// The back key cannot close the dialog, so the cancel button is the way to stop the
		// download.
		dialog.setCancelable(false);
	}

	AlertDialog dialog;

	@Override
	protected String doInBackground(String... params) {
		InputStream in = null;
		FileOutputStream fos = null;
		HttpClient client = null;
		String fileName = null;
		File tmpFile = null;
		try {
			client = new DefaultHttpClient();
			HttpGet request = new HttpGet(params[0]);
			// 在子线程内下载文件
			MLog.d(TAG, "正在下载文件");
			// For example, params[1] "wom" gives "wom.apk" in the external storage root.
			fileName = Environment.getExternalStorageDirectory() + "/" + params[1] + ".apk";
			HttpResponse response = client.execute(request);
			Log.i("aa", response.getStatusLine().getStatusCode() + "---");
			if (response.getStatusLine().getStatusCode() != 200) {
				// Sends a non-200 status down the IOException path: temporary file deleted,
				// failure toast, null result.
				throw new IOException("StatusCode!=200");
			}
			HttpEntity entity = response.getEntity();
			length = entity.getContentLength();
			// The bar's maximum is the byte count, so progress values are raw bytes too.
			progreassBar.setMax((int) length);
			in = entity.getContent();// 获取响应内容流
			if (in != null) {
				// Writing to a "_down" file means the final name exists only after a complete
				// download, through the rename below.
				tmpFile = new File(fileName + "_down");
				fos = new FileOutputStream(tmpFile);
				byte[] buf = new byte[1024];
				int len = -1;
				int lenTmp = 0;
				// Because running is checked before each read, a cancel takes effect within one
				// 1024-byte chunk.
				while (running && (len = in.read(buf)) != -1) {
					fos.write(buf, 0, len);
					lenTmp += len;
					// Progress is published only when the total is known, so the bar never
					// advances against an unknown maximum.
					if (length > 0) {
						publishProgress(lenTmp);
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				// Still running means the stream reached its end: rename and return the path;
				// otherwise null is returned, so onPostExecute skips installation.
				if (running) {
					File file = new File(fileName);
					tmpFile.renameTo(file);
					MLog.d(TAG, "文件下载完成...");
					return fileName;
				} else {
					MLog.d(TAG, "文件下载取消...");
					if (tmpFile.exists()) {
						tmpFile.delete();// 终止后删除文件
					}
					return null;
				}
			}
		} catch (ClientProtocolException e) {
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.delete();
			}
			MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
		} catch (IOException e) {
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.delete();
			}
			handler.sendEmptyMessage(0);
			MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
				}
			}
		}
		// Reached after an exception or when the entity has no content stream; a null result means
		// no install.
		return null;
	}

	@Override
	protected void onCancelled() {
		running = false;
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		running = true;
		dialog.show();
		// Setting the window's content view replaces the builder's default content with the
		// inflated progress layout.
		view.setPadding(32, 0, 32, 0);
		dialog.getWindow().setContentView(view);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		// Exceptions from dismissing are ignored so installation still proceeds.
		try {
			dialog.dismiss();
			dialog = null;
		} catch (Exception e) {
		}
		if (result != null) {
			installPrograme(result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the cumulative byte count; e.g. 1572864 of 5242880 gives downloadedMb 1.5
		// and totalMb 5.0 before formatting.
		progreassBar.setProgress(values[0]);
		double downloadedMb = 1.0 * values[0] / mb;
		double totalMb = 1.0 * length / mb;
		progressText.setText("已下载：" + StringUtils.formatNumber(downloadedMb) + "MB" + "/"
				+ StringUtils.formatNumber(totalMb) + "MB");
	}

	/**
	 * 安装程序
	 * 
	 * @param fileName
	 *            文件路径
	 */
	protected void installPrograme(String fileName) {
		// For every type except 2, resets "time" to 0, "first" to true and "identifier" to an
		// empty string before the installer opens.
		if (type != 2) {
			SharedPreferencesUtil.putLong(mContext, "time", 0);
			SharedPreferencesUtil.putBoolean(mContext, "first", true);
			SharedPreferencesUtil.putString(mContext, "identifier", "");
		}
		// 跳转到安装界面
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(fileName);
		Uri data = Uri.fromFile(file);// 得到Uri对象
		// This local shadows the type field, which was already checked above.
		String type = "application/vnd.android.package-archive"; // 文件类型
		intent.setDataAndType(data, type); // 设置文件的路径和格式
		mContext.startActivity(intent);
	}

}
