/*
 * The SDK's HTTP response: status, headers and body, as VPHttpClientAsyncTask fills them.
 */
package com.elbelor.sdk.util.vphttpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Holds one HTTP response as public fields that the caller fills in. loadBody replaces the body
 * with every byte read from the stream.
 */
public class Response {

	public int code;
	public String message;
	public Map<String, List<String>> headers;
	public String contentType;
	public int contentLength;
	public String encoding;
	public byte[] body;

	public void loadBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			// Reads until read returns 0 or -1. A null stream leaves an empty array, not null.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
		}
		body = bytes.toByteArray();
	}
}
