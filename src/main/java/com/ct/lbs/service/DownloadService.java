/*
 * Downloads one update package on a background thread, shows its percent progress in an ongoing
 * notification, then clears the notification and opens the system installer on the finished file.
 * actionStart passes the URL as an extra. onStartCommand ignores new requests while mDownloading
 * is set, so only one download runs at a time. onStartCommand must create mNotifyMgr before the
 * thread starts, because download and notifyProgress both use it. The service stops itself when
 * the thread ends, whether the download worked or not.
 */
package com.ct.lbs.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.ct.vehicle.R;
import com.funlib.file.FileUtily;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载服务：在通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadService extends Service {

	private static final String EXTRA_URL = "url";
	private static final String CHANNEL_ID = "download";
	private static final int NOTIFY_ID = 1001;

	private NotificationManager mNotifyMgr;
	private boolean mDownloading = false;

	public static void actionStart(Context context, String url) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(EXTRA_URL, url);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing URL does nothing. START_NOT_STICKY means a killed service is
		// not restarted to retry.
		final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
		if (url == null || mDownloading) {
			return START_NOT_STICKY;
		}
		mDownloading = true;
		mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist from API 26, and without one notifications on those versions
		// are not shown. So the channel is created before the first progress update.
		if (Build.VERSION.SDK_INT >= 26) {
			mNotifyMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
		new Thread() {
			public void run() {
				File apk = download(url);
				// The progress notification is cleared on both success and failure before the
				// installer opens.
				mNotifyMgr.cancel(NOTIFY_ID);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				mDownloading = false;
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * @return 下载好的安装包，失败时为null
	 */
	private File download(String url) {
		String dir = FileUtily.getAppSDPath();
		// Falls back to the app's internal files directory when FileUtily gives no path. Every
		// download writes over the same update.apk.
		File file = new File(dir != null ? dir : getFilesDir().getAbsolutePath(), "update.apk");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// getContentLength returns -1 when the server sends no length. The bar then stays at
			// 0% until the download finishes.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len, done = 0, lastPercent = -1;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				// done * 100L keeps the math in long, so large files do not overflow int; for
				// example 4,096,000 of 8,192,000 bytes gives 50. Notifying only when the percent
				// changes caps updates at 101.
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					notifyProgress(percent);
				}
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is deleted so a failed download never reaches the installer.
			file.delete();
			return null;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private void notifyProgress(int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
				.setContentText("正在下载新版本 " + percent + "%").setProgress(100, percent, false).setOngoing(true);
		mNotifyMgr.notify(NOTIFY_ID, builder.build());
	}
}
