/*
 * Runs one HTTP GET or POST on a background thread through Android's AsyncTask and hands the
 * result to a listener on the UI thread. The static and instance request methods all end in
 * requestAsync, which stores the listener and starts the task. doInBackground then calls
 * processRequest, which opens an HttpURLConnection, sends the parameters as a query string for GET
 * or as a form body for POST, and fills a Response. onPostExecute calls onComplete with that
 * Response, or onIncomplete when none was produced. An AsyncTask executes only once, so each
 * instance serves a single request.
 */
package com.elbelor.sdk.util.vphttpclient;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.elbelor.sdk.VPExceptionHandler;
import com.elbelor.sdk.system.NetworkInfo;
import com.elbelor.sdk.util.VPLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class VPHttpClientAsyncTask extends AsyncTask<Request, Integer, Response> implements IVPHttpClient {

	private static final String TAG = "VPHttpClient";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	private Request request;
	private IResponseListener responseListener;
	/**
	 * Charset used to turn the POST body string into bytes.
	 */
	private String encoding = "UTF-8";
	
	public void destroy() {
		VPLog.v(TAG, "| destroy() ");
	}
	
	/**
	 *  Static Methods
	 */
	public static VPHttpClientAsyncTask RequestAsync(Request request, IResponseListener listener) {
		// A new instance is needed per call because the task is started immediately and cannot be
		// executed again.
		VPHttpClientAsyncTask client = new VPHttpClientAsyncTask();
		client.requestAsync(request, listener);
		
		return client;
	}
	
	public static VPHttpClientAsyncTask RequestAsync(String method, String url, Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		VPHttpClientAsyncTask client = new VPHttpClientAsyncTask();
		client.requestAsync(method, url, params, headers, listener);
		
		return client;
	}
	
	public static VPHttpClientAsyncTask GetAsync(String url,  Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		return RequestAsync(METHOD_GET, url, params, headers, listener);
	}

	public static VPHttpClientAsyncTask PostAsync(String url,  Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		return RequestAsync(METHOD_POST, url, params, headers, listener);
	}
	
	
	/**
	 *  Instance Methods
	 */
	@Override
	public Request getRequest() {
		// The request field is assigned only inside processRequest on the background thread, so
		// this returns null until the task has begun its work.
		return this.request;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void requestAsync(Request request, IResponseListener listener) {
		VPLog.v(TAG, "requestAsync");
		VPLog.v(TAG, request.toString());
		// The listener is stored before execution starts so that onPostExecute can find it when
		// the task finishes.
		this.responseListener = listener;
		
		VPLog.v(TAG, "SDK_INT : " + Build.VERSION.SDK_INT);
		
		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
		// executor is used to let several requests run in parallel.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			VPLog.v(TAG, "SDK_INT : " + Build.VERSION.SDK_INT);
			executeOnExecutor(THREAD_POOL_EXECUTOR, request);
		}
        else {
        	execute(request);
        }
	}

	public void requestAsync(String method, String url, Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		Request request = new Request(method, url, params, headers);
		requestAsync(request, listener);
	}
	
	public void getAsync(String url,  Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		requestAsync(METHOD_GET, url, params, headers, listener);
	}

	public void postAsync(String url,  Map<String, String> params, Map<String, String> headers, IResponseListener listener) {
		requestAsync(METHOD_POST, url, params, headers, listener);
	}
        	
	/**
	 * Only the first request is used. Null is returned for an empty array or for any method other
	 * than GET or POST. I/O failures are rethrown as RuntimeException for doInBackground to catch.
	 */
	public Response processRequest(Request... requests) {
		Response response = null;
		
		if (requests.length > 0) {
			this.request = requests[0];
			
			if(request.method == null || !(METHOD_GET.equals(request.method) || METHOD_POST.equals(request.method))) {
				return null;
			}
			
			try {
				String body = request.getParamString();
				URL url;
				
				String targetURL = request.url;
				
				if(METHOD_GET.equals(request.method) && body.length() > 0) {
					if(targetURL.endsWith("?")) {
						targetURL = targetURL + body;
						VPLog.v(TAG, "Adding Body with ''");
					} else if (!targetURL.contains("?")) {
						targetURL = targetURL + "?" + body;
						VPLog.v(TAG, "Adding Body with '?'");
					} else {
						targetURL = targetURL + "&" + body;
						VPLog.v(TAG, "Adding Body with '&'");
					}
				}
				
				VPLog.v(TAG, request.method + " " + targetURL);
				
				url = new URL(targetURL);
				
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
				// Read and connect timeouts are in milliseconds, so each is five seconds.
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				
				conn.setRequestMethod(request.method);
				conn.setDoInput(true);
				
				conn.setInstanceFollowRedirects(true);
				
				if (NetworkInfo.getUserAgentString() != null) {
					conn.setRequestProperty("User-Agent", NetworkInfo.getUserAgentString());
					VPLog.v(TAG, "set User-Agent : " + conn.getRequestProperty("User-Agent"));
				}
				
				// Caller headers are applied after the User-Agent, so a User-Agent entry in the
				// request replaces the one from NetworkInfo.
				if (request.headers != null) {
					for(String key : request.headers.keySet()) {
						String val = request.headers.get(key);
						
						conn.setRequestProperty(key, val);
					}
				}
				VPLog.v(TAG, "headers");
				if (METHOD_POST.equals(request.method)) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				
				// Connect
				
				if (METHOD_POST.equals(request.method)) {
					// The body must be written before getResponseCode, because reading the
					// response completes the request.
					OutputStream os = conn.getOutputStream();
					
					os.write(body.getBytes(encoding));
					os.flush();
					
					os.close();
				}
				
				VPLog.v(TAG, "| connect");
				response = new Response();
				VPLog.v(TAG, "connect1");
				response.code = conn.getResponseCode();
				VPLog.v(TAG, "connect2");
				response.message = conn.getResponseMessage();
				response.headers = conn.getHeaderFields();
				VPLog.v(TAG, "response " + response.code);				
				
				// Only 2xx responses are read from the input stream. Other codes are read from the
				// error stream, which HttpURLConnection uses for failure bodies.
				if( response.code >= 200 && response.code < 300 )
					response.loadBody(conn.getInputStream());
				else
					response.loadBody(conn.getErrorStream());

				VPLog.v(TAG, "| loadBody");
								
				response.contentType = conn.getContentType();
				response.contentLength = conn.getContentLength();
				response.encoding = conn.getContentEncoding();
				
				VPLog.v(TAG, response.code + " " + response.message);
			} catch (MalformedURLException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
						
		return response;
	}
	    
	@Override
	protected Response doInBackground(Request... requests) {
		Response response = null;
		
		try {
			// Any exception from processRequest is reported here and leaves response null, which
			// makes onPostExecute call onIncomplete.
			response = processRequest(requests);
		}
		catch(Exception e)
		{
			VPExceptionHandler.report(e);
		}
		
		return response;
	}
	
	@Override
	protected void onPostExecute(Response response) {
		// Runs on the UI thread. Without a listener, the result is only logged.
		if (response == null) {
			VPLog.v(TAG, "| onPostExecute response == null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onIncomplete");
				responseListener.onIncomplete(this);
			}
		} else {
			VPLog.v(TAG, "| onPostExecute response != null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onComplete");
				responseListener.onComplete(this, response);
			}
		}
	        
		super.onPostExecute(response);
	}
}
