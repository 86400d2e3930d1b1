// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.log;

import com.ct.lbs.global.HttpRequestID;
import com.funlib.file.FileUtily;
import com.funlib.thread.ThreadPoolUtily;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Keeps crash logs on external storage and sends them to the backend (V1.CRASH_LOG). */
public class CrashLogCtrl {

	public static File getCrashLogDir() {
		String root = FileUtily.getAppSDPath();
		return root == null ? null : new File(root, "crash");
	}

	public static void saveCrashLog(String log) {
		File dir = getCrashLogDir();
		if (dir == null || !(dir.exists() || dir.mkdirs()))
			return;
		try {
			OutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".log"));
			out.write(log.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
	}

	/** Each kept log is posted once; a log the server took is deleted. */
	public static void sendCrashLog() {
		File dir = getCrashLogDir();
		final File[] logs = dir == null ? null : dir.listFiles();
		if (logs == null || logs.length == 0)
			return;
		ThreadPoolUtily.execute(new Runnable() {
			public void run() {
				for (File log : logs) {
					try {
						byte[] data = new byte[(int) log.length()];
						FileInputStream in = new FileInputStream(log);
						int n = 0;
						while (n < data.length)
							n += in.read(data, n, data.length - n);
						in.close();
						HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequestID.V1.CRASH_LOG.getUrl()).openConnection();
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(("log=" + URLEncoder.encode(new String(data, "UTF-8"), "UTF-8")).getBytes("UTF-8"));
						out.close();
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
							log.delete();
						conn.disconnect();
					} catch (IOException e) {
					}
				}
			}
		});
	}
}
