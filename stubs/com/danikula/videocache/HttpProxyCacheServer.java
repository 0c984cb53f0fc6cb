// Stand-in for com.danikula:videocache (not served): a plain one. getProxyUrl hands the original
// URL back, so media plays straight from its origin, without a local caching proxy.
package com.danikula.videocache;

import android.content.Context;
import com.danikula.videocache.headers.HeaderInjector;

public class HttpProxyCacheServer {
    private final HeaderInjector headerInjector;

    private HttpProxyCacheServer(Builder builder) {
        this.headerInjector = builder.headerInjector;
    }

    /** The URL to play: here the URL itself. */
    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        private HeaderInjector headerInjector;

        public Builder(Context context) {
        }

        public Builder headerInjector(HeaderInjector injector) {
            this.headerInjector = injector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
