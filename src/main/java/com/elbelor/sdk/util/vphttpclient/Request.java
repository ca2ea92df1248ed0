/*
 * The SDK's HTTP request: method, address, parameters and headers, as VPHttpClientAsyncTask sends them.
 */
package com.elbelor.sdk.util.vphttpclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Holds one HTTP request as four public fields that callers may read or change after construction.
 * getParamString joins the parameters in the map's own iteration order as key=value pairs with '&'
 * between them, and toString prints the method, URL and raw map.
 */
public class Request {

	public String method;
	public String url;
	public Map<String, String> params;
	public Map<String, String> headers;

	public Request(String method, String url, Map<String, String> params, Map<String, String> headers) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.headers = headers;
	}

	/** The parameters URL-encoded, as a=1&b=2. */
	public String getParamString() {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			try {
				// The '&' goes before every pair except the first. For {a=1, b=x y} this gives
				// "a=1&b=x+y", because URLEncoder turns a space into '+'.
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this path is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return body.toString();
	}

	@Override
	public String toString() {
		return method + " " + url + " " + params;
	}
}
