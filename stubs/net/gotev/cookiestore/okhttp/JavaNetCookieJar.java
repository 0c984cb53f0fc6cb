// Stand-in for net.gotev:cookie-store-okhttp (not served): an OkHttp CookieJar over a
// java.net.CookieHandler, handing on to okhttp3.JavaNetCookieJar from okhttp-urlconnection.
package net.gotev.cookiestore.okhttp;

import java.net.CookieHandler;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class JavaNetCookieJar implements CookieJar {
    private final okhttp3.JavaNetCookieJar jar;

    public JavaNetCookieJar(CookieHandler cookieHandler) {
        this.jar = new okhttp3.JavaNetCookieJar(cookieHandler);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return jar.loadForRequest(url);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        jar.saveFromResponse(url, cookies);
    }
}
