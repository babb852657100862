// Stand-in for okhttputils (com.zhy.http.okhttp): logs each request and its reply code under a tag.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder(request.method()).append(' ').append(request.url());
        sb.append('\n').append(request.headers());
        if (request.body() != null) {
            MediaType type = request.body().contentType();
            if (type != null && !"multipart".equals(type.type())) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                sb.append(buffer.readUtf8());
            }
        }
        Log.d(tag, sb.toString());
        Response response = chain.proceed(request);
        // Up to 64 KiB of the reply body is always logged here; the one-argument constructor in
        // okhttputils leaves response bodies out of the log.
        Log.d(tag, response.code() + " " + request.url() + "\n" + response.peekBody(64 * 1024).string());
        return response;
    }
}
