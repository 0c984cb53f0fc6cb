// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError (the library is not
// served): the error a request hands to its listener; a Throwable with a message.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
