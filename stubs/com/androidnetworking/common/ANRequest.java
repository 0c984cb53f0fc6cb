// Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest (the library is
// not served): a request built by AndroidNetworking.post, sent through the OkHttp client given to
// AndroidNetworking.initialize; the listener is called on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClientForRequests().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(e.toString());
                error.initCause(e);
                main.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        main.post(() -> listener.onResponse(body));
                    } else {
                        // In this stub a non-2xx response reaches onError with its code and body
                        // only folded into the message. The library's ANError carries them
                        // separately through getErrorCode and getErrorBody, which this stub's
                        // ANError lacks.
                        ANError error = new ANError("HTTP " + r.code() + ": " + body);
                        main.post(() -> listener.onError(error));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final Request.Builder builder;
        private String body = "";
        private String contentType = "text/plain; charset=utf-8";

        public PostRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.post(RequestBody.create(MediaType.parse(contentType), body)).build());
        }
    }
}
