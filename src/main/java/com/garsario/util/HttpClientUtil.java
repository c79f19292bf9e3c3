/*
 * Sends a form-encoded POST over java.net.HttpURLConnection and returns the whole reply as one
 * UTF-8 string. postString builds the body first, then sets up the connection, writes the body,
 * reads the reply to its end and disconnects, in that order.
 */
package com.garsario.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpClientUtil {
	private static final String ENCODING = "UTF-8";

	/**
	 * POSTs the pairs form-encoded to url and returns the response body. Throws on an I/O error or
	 * an error status.
	 */
	public static String postString(String url, List<? extends NameValuePair> params)
			throws Exception {
		// Pairs are joined as name=value with '&' between them, and each side is percent-encoded
		// as UTF-8. For example, the pairs (a, "x y") and (b, "1") give the body a=x+y&b=1, and an
		// empty list gives an empty body.
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), ENCODING)).append('=')
					.append(URLEncoder.encode(pair.getValue(), ENCODING));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Only the connect step is limited, to ten seconds; with no read timeout set, reading
			// waits for as long as the server takes.
			conn.setConnectTimeout(1000 * 10);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes(ENCODING));
			// Closing the stream completes the request body before the reply is asked for.
			os.close();

			// getInputStream throws IOException for a 4xx or 5xx status.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			// The reply is read in 1 KB chunks and decoded only once it is whole, so a multi-byte
			// UTF-8 character split across two chunks stays intact.
			while ((count = is.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			is.close();
			return (baos.toString(ENCODING));
		} finally {
			// This runs on success and on every exception, releasing the connection either way.
			conn.disconnect();
		}
	}
}
