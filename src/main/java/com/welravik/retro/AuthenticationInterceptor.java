/*
 * Adds the shared request headers to every outgoing OkHttp call and, when a request object was
 * given, replaces the body with that object serialized as JSON. The mode is fixed at construction.
 * With a request object it sends JSON and expects JSON back, or raw bytes when built for a binary
 * download. Without one it reads global flags from the application class, checking the upload flag
 * before the attest flag. In every mode the session token and user name are read fresh from the
 * application class on each call, so changes to them take effect on the next request.
 */
package com.welravik.retro;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor
{
    /**
     * Media type of the replacement bodies; its charset makes RequestBody.create encode the JSON
     * as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    Gson gson = new Gson();
    String payLoadString = null;

    private String authToken;
    /**
     * Object serialized to form the body; when null, intercept takes the flag-driven branches
     * instead.
     */
    private Object requestAuthService;
    /**
     * These fields are rewritten on every intercept call, so afterwards they hold only the
     * payload, token and user name of the most recent request.
     */
    private String payload;
    private String token,userName;
    /**
     * Read only when requestAuthService is set; it switches the Accept header from JSON to
     * octet-stream.
     */
    private boolean isLocationImageDownload;

    public AuthenticationInterceptor()
    {

    }

    public AuthenticationInterceptor(Object obj)
    {
        this.requestAuthService = obj;
    }
    public AuthenticationInterceptor(Object obj, boolean isLocationImageDownload)
    {
        this.requestAuthService = obj;
        this.isLocationImageDownload = isLocationImageDownload;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        if(requestAuthService!=null)
        {
            // Binary download: the request object is sent as JSON, the response is accepted as raw bytes
            if(isLocationImageDownload) {
                payload = gson.toJson(requestAuthService);
                RequestBody body = RequestBody.create(JSON, payload);
                builder = original.newBuilder();
                String methodName = chain.request().method();

                // Only PUT and POST get the JSON body; a GET keeps the original request, since
                // OkHttp refuses a body on GET.
                if (methodName.toString().equalsIgnoreCase("put")) {
                    builder.put(body);
                } else if (methodName.toString().equalsIgnoreCase("post")) {
                    builder.post(body);

                } else if (methodName.toString().equalsIgnoreCase("get")) {

                }

                // addHeader appends rather than replaces, so any header of the same name already
                // on the request is sent alongside these.
                builder.addHeader("content-type", "application/json");
                builder.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
                builder.addHeader("Accept", "application/octet-stream");
                builder.addHeader("Pragma", "no-cache");

                builder.addHeader("APP_VER_NUMBER", "1.0.6");


                token = TouchDoxApplication.getmToken();
                userName = TouchDoxApplication.getmUserName();
                // Only the token is checked here, whereas the plain JSON branch below requires
                // both token and user name before sending either.
                if (token != null) {
                    builder.addHeader("username", userName);
                    builder.addHeader("token", token);
                }
                return chain.proceed(builder.build());
            }


            // Same body replacement as above, but with a JSON Accept header for ordinary API
            // calls.
            payload = gson.toJson(requestAuthService);
            RequestBody body = RequestBody.create(JSON, payload);
            builder = original.newBuilder();
            String methodName = chain.request().method();
            if (methodName.toString().equalsIgnoreCase("put")) {
                builder.put(body);
            } else if (methodName.toString().equalsIgnoreCase("post")) {
                builder.post(body);

            } else if (methodName.toString().equalsIgnoreCase("get")) {

            }

            builder.addHeader("content-type", "application/json");
            builder.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Pragma", "no-cache");

            builder.addHeader("APP_VER_NUMBER", "1.0.6");


            token = TouchDoxApplication.getmToken();
            userName = TouchDoxApplication.getmUserName();
            if (token != null&& userName!=null) {
                builder.addHeader("username",userName);
                builder.addHeader("token", token);
            }
            return chain.proceed(builder.build());
        }
        else
        {
            // No content-type is added in the upload branch, which leaves that header to the
            // request's own body.
            if(TouchDoxApplication.isUpload())
            {

                builder = original.newBuilder();
                builder.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
                builder.addHeader("Accept", "application/json");
                builder.addHeader("Pragma", "no-cache");

                builder.addHeader("APP_VER_NUMBER", "1.0.6");
                token = TouchDoxApplication.getmToken();
                userName = TouchDoxApplication.getmUserName();
                if (token != null) {
                    builder.addHeader("username",userName);
                    builder.addHeader("token", token);
                }

                return chain.proceed(builder.build());

            }
            else if(TouchDoxApplication.isToAttest())
            {
                builder = original.newBuilder();
                builder.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
                builder.addHeader("Accept", "application/json");
                builder.addHeader("Pragma", "no-cache");
                // Extra header naming the PDF media type; as in the upload branch, no content-type
                // is added.
                builder.addHeader("type", "application/pdf");

                builder.addHeader("APP_VER_NUMBER", "1.0.6");
                token = TouchDoxApplication.getmToken();
                userName = TouchDoxApplication.getmUserName();
                if (token != null) {
                    builder.addHeader("username",userName);
                    builder.addHeader("token", token);
                }

                return chain.proceed(builder.build());

            }
            else
            {
                // Default when there is no request object and neither flag is set: only headers
                // are added and the body stays as the caller built it.
                builder = original.newBuilder();
                builder.addHeader("content-type", "application/json");
                builder.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
                builder.addHeader("Accept", "application/json");
                builder.addHeader("Pragma", "no-cache");

                builder.addHeader("APP_VER_NUMBER", "1.0.6");
                token = TouchDoxApplication.getmToken();
                userName = TouchDoxApplication.getmUserName();
                if (token != null&& userName!=null) {
                    builder.addHeader("username",userName);
                    builder.addHeader("token", token);
                }

                return chain.proceed(builder.build());


            }

        }


    }
}
