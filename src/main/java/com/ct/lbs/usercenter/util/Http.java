/*
 * Sends form fields and local files as one multipart/form-data POST and returns the reply as text
 * or as parsed JSON. All three public entry points funnel into post. post writes every parameter
 * part first, then one part per file, then the closing boundary, and only then reads the reply.
 * Each call opens and closes its own connection, so no state is shared apart from the fixed
 * boundary string.
 */
package com.ct.lbs.usercenter.util;

import com.alibaba.fastjson.JSONObject;
import com.funlib.json.JsonFriend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同步上传：参数和图片文件以 multipart/form-data 提交，返回服务器的 json。
 * 须在后台线程调用；失败返回 null。
 */
public class Http {

	/**
	 * Separates the parts of the body. No field value or file content may contain this text, or
	 * the server would split the body in the wrong place.
	 */
	private static final String BOUNDARY = "----lbsFormBoundary7MA4YWxkTrZu0gW";

	/** 一个文件，字段名 file0 */
	public static JSONObject postFile(String url, String filePath, Map<String, String> params) {
		List<String> paths = new ArrayList<String>();
		paths.add(filePath);
		return JsonFriend.parseJSONObject(post(url, paths, params));
	}

	/** 多个文件，字段名 file0, file1... */
	public static JSONObject postFileListByCount(String url, List<String> filePaths, Map<String, String> params) {
		return JsonFriend.parseJSONObject(post(url, filePaths, params));
	}

	/** 同 postFileListByCount，返回 json 文本 */
	public static String postFileListByCommentCount(String url, List<String> filePaths, Map<String, String> params) {
		return post(url, filePaths, params);
	}

	/**
	 * Returns null when the status isn't 200 or when any IOException occurs, including a missing
	 * file. One bad path therefore fails the whole upload.
	 */
	private static String post(String url, List<String> filePaths, Map<String, String> params) {
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 20 s, and each blocking read of the reply waits up to 60
			// s.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each field becomes a part: separator, disposition header, blank line, value,
					// CRLF. A null value is sent as an empty string. Keys and values are written
					// as UTF-8 without any escaping.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
				}
			}
			if (filePaths != null) {
				for (int i = 0; i < filePaths.size(); i++) {
					File file = new File(filePaths.get(i));
					// Field names follow list position: the first path is file0, the second file1,
					// and so on. The server receives only the file's base name, not its full path.
					String name = "file" + i;
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					// Closed in finally so a failed copy does not leave the file open.
					FileInputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary ends with two dashes. Closing the stream here completes the
			// request body before the response code is read.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, body);
			in.close();
			conn.disconnect();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream, which ends the loop. Files are streamed in 8 KB chunks
		// rather than loaded whole.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
