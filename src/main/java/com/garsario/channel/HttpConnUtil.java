/*
 * Fetches a URL with a GET request and returns the whole response body as bytes. It returns null
 * on an I/O error or when the content is WML. getConnectionResponse opens the connection,
 * setConnReqProperty sets fixed headers and the connect timeout, and getConnResponseCore reads the
 * body. The connection is disconnected in every case.
 */
package com.garsario.channel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnUtil {
	/**
	 * A malformed URL raises an IOException too, so it also gives null. A SecurityException is
	 * passed on to the caller.
	 */
	public static byte[] getConnectionResponse(String urlStr)
			throws SecurityException {
		HttpURLConnection conn = null;
		try {
			URL urlCon = new URL(urlStr);
			conn = (HttpURLConnection) urlCon.openConnection();
			conn.setRequestMethod("GET");
			setConnReqProperty(conn);

			return (getConnResponseCore(conn));

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SecurityException se) {
			throw se;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return (null);
	}

	private static byte[] getConnResponseCore(HttpURLConnection conn) {
		if (conn == null) {
			return (null);
		}

		InputStream is = null;
		byte[] data = null;
		try {
			conn.connect();
			// The status code is only printed. For an error status, getInputStream throws an
			// IOException, so the result is null.
			int responseCode = conn.getResponseCode();
			System.out.println("response code = " + responseCode);
			// WML pages are not accepted as a response
			String contentType = conn.getHeaderField("Content-Type");
			if (contentType != null && contentType.indexOf("text/vnd.wap.wml") != -1) {
				return (null);
			}
			is = conn.getInputStream();
			int dataSize = conn.getContentLength();
			// With a known length the array is sized up front. If the stream ends early, null is
			// returned, as for an I/O error.
			if (dataSize > 0) {
				data = new byte[dataSize];
				int offset = 0;
				// For example, with a length of 1000, reads of 600 and then 400 move offset to
				// 1000 and end the loop.
				while (offset < dataSize) {
					int count = is.read(data, offset, dataSize - offset);
					if (count == -1) {
						data = null;
						break;
					}
					offset += count;
				}
			} else {
				// An unknown length (-1) or a length of 0 falls through to reading byte by byte
				// until the stream ends. An empty body gives an empty array, not null.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int ch = -1;

				while ((ch = is.read()) != -1) {
					baos.write(ch);
				}

				baos.flush();
				data = baos.toByteArray();
				baos.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			data = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		return (data);
	}

	private static final void setConnReqProperty(HttpURLConnection conn)
			throws IOException {
		String contentType = "application/x-www-form-urlencoded";
		String userAgent = "LT_MINI_BROWSER";
		String defaultLang = "zh-cn";
		String defaultAccept = "text/plain";

		conn.setRequestProperty("Content-Type", contentType); 
		conn.setRequestProperty("User-Agent", userAgent);
		conn.setRequestProperty("Content-Language", defaultLang);
		conn.setRequestProperty("Accept", defaultAccept);
		conn.setRequestProperty("Connection", "close");
		
		// This sets a 10 000 ms connect timeout. No read timeout is set.
		conn.setConnectTimeout(1000*10);
	}
}
