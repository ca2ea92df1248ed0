/*
 * Builds Retrofit service proxies against one fixed base URL, each backed by an OkHttp client
 * whose interceptor adds the shared headers and, when a request object is passed, a JSON body. The
 * no-argument overload always builds a new client and stores a new Retrofit in the static field,
 * and the other two do the same when given a non-null request object. A call that skips the
 * rebuild reuses whatever Retrofit was stored last. Responses are parsed by a lenient Gson, and
 * callbacks are delivered on the main thread.
 */
package com.welravik.retro;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator
{
    public static final String API_BASE_URL = "https://www.docservice.example/";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    /**
     * Lenient parsing accepts JSON that strict mode rejects, such as unquoted names or
     * single-quoted strings.
     */
    static Gson gson = new GsonBuilder().setLenient().create();

    /**
     * The Retrofit built most recently by any overload; it is shared by all callers.
     */
    private static Retrofit retrofit;

    /**
     * Kept static and reused: each rebuild only swaps in a new client, so the base URL, executor
     * and converter stay the same.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .callbackExecutor(new Executor() {
                        // Callbacks touch the screens' views, so they run on the main thread.
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(
                            GsonConverterFactory.create(gson));


    public static <S> S createService(Class<S> serviceClass,Object requestAuthService)
    {

        AuthenticationInterceptor interceptor =
                new AuthenticationInterceptor(requestAuthService);
        // With a null request object nothing is rebuilt and the service comes from the last
        // Retrofit built, so an earlier call must already have built one.
        if(requestAuthService!=null)
        {
            httpClient  =   new OkHttpClient.Builder();

            if (!httpClient.interceptors().contains(interceptor))
            {
                httpClient.addInterceptor(interceptor);
                // 60-second limits for ordinary JSON calls; the two overloads below allow 180
                // seconds.
                httpClient.readTimeout(60, TimeUnit.SECONDS);
                httpClient.connectTimeout(60, TimeUnit.SECONDS);
                builder.client(httpClient.build());
                retrofit = builder.build();
            }
        }

        return retrofit.create(serviceClass);
    }

    /**
     * The flag is passed to the interceptor, which then asks for raw bytes instead of JSON.
     */
    public static <S> S createService(Class<S> serviceClass,Object requestAuthService,boolean isLocationImageDownload)
    {

        AuthenticationInterceptor interceptor =
                new AuthenticationInterceptor(requestAuthService,isLocationImageDownload);
        if(requestAuthService!=null)
        {
            httpClient  =   new OkHttpClient.Builder();

            if (!httpClient.interceptors().contains(interceptor))
            {
                httpClient.addInterceptor(interceptor);
                // 180 seconds, three times the limit of the plain JSON overload.
                httpClient.readTimeout(180, TimeUnit.SECONDS);
                httpClient.connectTimeout(180, TimeUnit.SECONDS);
                builder.client(httpClient.build());
                retrofit = builder.build();
            }
        }

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass)
    {

        AuthenticationInterceptor interceptor =
                new AuthenticationInterceptor();
        // Always rebuilds, with an interceptor that has no request object, so the application's
        // upload and attest flags decide the headers at call time.
        httpClient  =   new OkHttpClient.Builder();
        if (!httpClient.interceptors().contains(interceptor))
        {
            httpClient.addInterceptor(interceptor);
            httpClient.readTimeout(180, TimeUnit.SECONDS);
            httpClient.connectTimeout(180, TimeUnit.SECONDS);
            builder.client(httpClient.build());
            retrofit = builder.build();
        }

       return retrofit.create(serviceClass);
    }
}
