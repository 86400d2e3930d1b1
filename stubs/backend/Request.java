// Stand-in for the app's backend: one request as the backend stand-in received it.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, host, path and the parameters of one request: query, form body and multipart parts. */
public class Request {

	private final Backend mBackend;
	private final String mMethod;
	private final String mHost;
	private final String mPath;
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> mFileNames = new LinkedHashMap<String, String>();

	Request(Backend backend, String method, String host, HttpExchange exchange) throws IOException {
		mBackend = backend;
		mMethod = method;
		mHost = host;
		mPath = exchange.getRequestURI().getPath();
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		else if (body.length > 0)
			parseForm(new String(body, "UTF-8"));
	}

	/** the host the app addressed, without port, lower case */
	public String host() {
		return mHost;
	}

	public String path() {
		return mPath;
	}

	/** a parameter, null when not sent */
	public String param(String name) {
		return mParams.get(name);
	}

	public String param(String name, String otherwise) {
		String v = mParams.get(name);
		return v == null || v.length() == 0 ? otherwise : v;
	}

	public int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(mParams.get(name).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** the bytes of an uploaded file part, null when not sent */
	public byte[] file(String name) {
		return mFiles.get(name);
	}

	public Map<String, byte[]> files() {
		return Collections.unmodifiableMap(mFiles);
	}

	public Store store() {
		return mBackend.store();
	}

	public Seed seed() {
		return mBackend.seed();
	}

	@Override
	public String toString() {
		return mMethod + " http://" + mHost + mPath + " " + mParams + (mFiles.isEmpty() ? "" : " files " + mFileNames);
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0)
			return;
		for (String pair : form.split("&")) {
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			mParams.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
		// ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in body
		String text = new String(body, "ISO-8859-1");
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start))
				break;
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0)
				break;
			int headersEnd = text.indexOf("\r\n\r\n", start);
			String headers = new String(body, start, headersEnd - start, "UTF-8");
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			int dataStart = headersEnd + 4;
			if (name != null) {
				if (fileName != null) {
					byte[] data = new byte[next - dataStart];
					System.arraycopy(body, dataStart, data, 0, data.length);
					mFiles.put(name, data);
					mFileNames.put(name, fileName);
				} else {
					mParams.put(name, new String(body, dataStart, next - dataStart, "UTF-8"));
				}
			}
			at = next + 2;
		}
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0)
			i = headers.indexOf(";" + name + "=\"");
		if (i < 0)
			return null;
		int start = i + name.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
