/*
 * OkHttp interceptor that lets the call proceed, then logs the URL, the request parameters and the
 * response body under the "LogHTTP" tag, and returns the response unchanged. parseParams chooses
 * the parameter format by method and body type. GET query parameters, form fields and text
 * multipart parts are gathered into maps and serialized with GsonUtils. Any other body is read as
 * raw UTF-8. The response body is read from a cloned buffer, so the downstream reader still gets
 * every byte.
 */
package com.valnedor.liblibrary.http.http;

import com.valnedor.liblibrary.utils.GsonUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

class HttpLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Logging happens only after proceed returns, so a call that throws an IOException is
        // never logged.
        Response response = chain.proceed(request);

        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }

        BufferedSource source = body.source();
        // Pulls the whole body into memory; buffer() then exposes it without consuming the source.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = Charset.defaultCharset();

        MediaType contentType = body.contentType();
        if (contentType != null) {
            // Uses the Content-Type charset if one is declared, else keeps the platform default.
            charset = contentType.charset(charset);
        }
        String bodyString = null;
        if (charset != null) {
            // Reading the clone leaves the original buffer intact for whoever consumes the
            // response later.
            bodyString = buffer.clone().readString(charset);
        } else {
            bodyString = "";
        }

        String url = request.url().toString();

        String Params = parseParams(request);

        Logger.t("LogHTTP").e("--------------http log start --------------->\n" +
                "url----------->" + url + "\n" +
                "Request---↓--↓--↓\n" + Params + "\n" +
                "Request---↑--↑--↑\n" +
                "Response--↓--↓--↓\n" + bodyString + "\n" +
                "--------------http log end --------------->");

        return response;
    }


    private String parseParams(Request request) {
        String method = request.method();

        // Methods not listed here, such as HEAD, skip to the fallback message.
        if ("GET".equals(method)) {
            return GsonUtils.toJson(doGet(request));
        } else if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method) || "PATCH".equals(method)) {

            RequestBody body = request.body();

            if (body != null && body instanceof FormBody) {
                return GsonUtils.toJson(doForm(request));
            } else if (body != null && body instanceof MultipartBody) {
                Map map = new HashMap();
                for (MultipartBody.Part part : ((MultipartBody) body).parts()) {

                    MediaType type = part.body().contentType();
                    if (type == null || type.type().equals("text")) {
                        Headers headers = part.headers();
                        if (headers == null) continue;
                        for (int i = 0; i < headers.names().size(); i++) {
                            // Reads header values, not names, to find the Content-Disposition
                            // value; for example, form-data; name="user" gives the key user.
                            String name = headers.value(i);

                            if (name.contains("form-data; name=")) {
                                String k = name.replace("form-data; name=", "").replaceAll("\"", "");
                                map.put(k, bodyToString(part.body()));

                            }
                        }
                    }
                }

                return GsonUtils.toJson(map);
            } else if (body != null) {
                // Any other body, such as JSON, is logged as its full UTF-8 text.
                return bodyToString(body);
            }
        }


        // Reached for unlisted methods or a null body.
        return "本地日志 ==》 parseParams 错误";
    }

    private String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
            // A failed write yields an empty string, so logging still goes on.
            return "";
        }
    }

    private Map<String, String> doGet(Request request) {
        HttpUrl httpUrl = request.url();
        // OkHttp returns an empty set for a URL without a query, so p ends up as an empty map.
        Set<String> names = httpUrl.queryParameterNames();

        Map<String, String> p = null;
        if (names != null) {
            Iterator<String> iterator = names.iterator();
            p = new HashMap<>();
            while (iterator.hasNext()) {
                // For a repeated key such as a=1&a=2, queryParameter gives the first value, so the
                // map holds a=1.
                String key = iterator.next();
                // look up by name: the name set drops repeated keys, so indexes would not line up
                p.put(key, httpUrl.queryParameter(key));
            }
        }

        return p;
    }

    private Map<String, String> doForm(Request request) {
        FormBody formBody = null;

        Map<String, String> map = null;

        try {
            formBody = (FormBody) request.body();
        } catch (ClassCastException e) {

        }

        if (formBody != null) {
            int size = formBody.size();
            // An empty form returns null rather than an empty map.
            if (size > 0) {
                map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(formBody.name(i), formBody.value(i));
                }
            }
        }

        return map;
    }
}
