// Stand-in for com.danikula:videocache (not served): the headers added to a proxied request.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
