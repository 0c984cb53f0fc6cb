// Stand-in for Fast Android Networking's com.androidnetworking.interfaces.StringRequestListener
// (the library is not served): receives a request's body as a String, or its error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
