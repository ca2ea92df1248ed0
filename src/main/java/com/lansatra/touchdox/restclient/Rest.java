package com.lansatra.touchdox.restclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHttpResponse;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.introspect.AnnotatedField;
import org.codehaus.jackson.map.introspect.AnnotatedMember;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;

import android.util.Log;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

/**
 * Blocking call to the document service's REST API (run it off the main thread).
 */
public class Rest {

	/**
	 * Reads and writes fields too: tree W's DTOs, which the calls also carry, name their JSON by
	 * their fields (their annotations are Jackson 2's, which this mapper does not read).
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false)
			.setVisibility(JsonMethod.FIELD, Visibility.ANY)
			.setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
				// a DTO's map of other properties goes through its @JsonAnyGetter/@JsonAnySetter,
				// never as a property of its own
				@Override
				public boolean hasIgnoreMarker(AnnotatedMember m) {
					return (m instanceof AnnotatedField && "additionalProperties".equals(m.getName())) || super.hasIgnoreMarker(m);
				}
			});

	/**
	 * Sends the request object as JSON (none for GET and DELETE) to TextUtilities.REST_BASE_URL +
	 * endPoint, with the user name and token headers (the given token, else the session's).
	 * 
	 * @param unused
	 *            - always null at the callers
	 * @return the response read into responseClass (the body text for String), a
	 *         BasicHttpResponse with the status, headers and body when the status is not 2xx or
	 *         responseClass is an HttpResponse, or
	 *         null when the server can't be reached
	 */
	public static Object exec(String endPoint, Object request, String method, Class<?> responseClass,
			Object unused, String contentType, String accept, String token) {
		HttpURLConnection connection = null;
		try {
			// endPoint is appended as is, with no separator added.
			connection = (HttpURLConnection) new URL(TextUtilities.REST_BASE_URL + endPoint).openConnection();
			connection.setRequestMethod(method);
			// Both timeouts are 60 s. A timeout surfaces as an IOException, so the call returns
			// null.
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("content-type", contentType != null ? contentType : "application/json");
			connection.setRequestProperty("Accept", accept != null ? accept : "application/json");
			String userName = TouchDoxApplication.getmUserName();
			String sessionToken = token != null ? token : TouchDoxApplication.getmToken();
			// Headers are left off when there is no signed-in user or token, rather than being
			// sent empty.
			if (userName != null)
				connection.setRequestProperty("username", userName);
			if (sessionToken != null)
				connection.setRequestProperty("token", sessionToken);
			// GET and DELETE never carry a body, even when a request object is given.
			// HttpURLConnection turns a GET that writes output into a POST.
			if (request != null && !"GET".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method)) {
				// Serializing first means a mapping error is thrown before any bytes are sent.
				byte[] body = MAPPER.writeValueAsBytes(request);
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			// For statuses of 400 and up, getInputStream throws, so the body comes from
			// getErrorStream. That stream may be null, which read() turns into an empty body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] body = read(in);
			// callers that ask for an HttpResponse read the status themselves, 2xx included
			if (status / 100 != 2 || (responseClass != null && HttpResponse.class.isAssignableFrom(responseClass))) {
				BasicHttpResponse error = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
						connection.getResponseMessage());
				// HttpURLConnection lists the status line under a null key, which is not a header,
				// so it is skipped.
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
					if (header.getKey() != null)
						for (String value : header.getValue())
							error.addHeader(header.getKey(), value);
				error.setEntity(new ByteArrayEntity(body));
				return error;
			}
			// The body has already been read and is dropped here.
			if (responseClass == null || responseClass == Void.class)
				return null;
			String text = new String(body, "UTF-8");
			if (responseClass == String.class)
				return text;
			// A blank 2xx body, such as a 204, gives null instead of a Jackson end-of-input error.
			if (text.trim().length() == 0)
				return null;
			// Jackson's parse and mapping errors are IOExceptions, so a malformed body also ends
			// in null.
			return MAPPER.readValue(text, responseClass);
		} catch (IOException e) {
			Log.e("Rest", endPoint + ": " + e);
			return null;
		} finally {
			// Runs on every path, including early returns and exceptions.
			if (connection != null)
				connection.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in == null)
			return bytes.toByteArray();
		byte[] buffer = new byte[8192];
		// read() returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}
}
