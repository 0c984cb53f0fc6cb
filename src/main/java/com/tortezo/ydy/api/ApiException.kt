/*
 * Carries an HTTP status code, a user-facing message and, for non-5xx errors with a body, the raw
 * error text; from builds one from any failure.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.ResourceUtils
import retrofit2.HttpException

class ApiException(val code: Int, message: String, cause: Throwable?) : Exception(message, cause) {
    var body: String = ""
        private set

    companion object {
        fun from(cause: Throwable): ApiException {
            var code = 0
            var body = ""
            var message: String?

            if (cause is HttpException) {
                code = cause.code()
                // Status 500 and above uses a localized server-error string formatted with the
                // reason phrase; the body is not read.
                message = if (cause.code() >= 500) {
                    ResourceUtils.getString(
                        app,
                        R.string.ydy_error_server_error,
                        cause.message()
                    )
                } else {
                    val response = cause.response()
                    if (response != null) {
                        val errorBody = response.errorBody()

                        message = if (errorBody != null) {
                            // The body is read once, here; a leading "Error:" is cut and the rest
                            // trimmed, so "Error:  bad token " becomes "bad token".
                            body = errorBody.string()
                            if (body.startsWith("Error:")) {
                                body = body.substring(6).trim()
                            }

                            // Only type and subtype are compared, so "Text/Plain; charset=utf-8"
                            // counts as plain text, and a missing content type does too; any other
                            // type falls back to the reason phrase.
                            val mime = errorBody.contentType()?.let {
                                it.type.lowercase() + '/' + it.subtype.lowercase()
                            } ?: "text/plain"

                            if (mime == "text/plain") body else response.message()
                        } else {
                            response.message()
                        }
                        if (message == null) message = cause.message()

                        message
                    } else {
                        cause.message()
                    }
                }
            } else {
                // Any non-HTTP failure gets code 0 and the generic unknown-error string.
                code = 0
                message = ResourceUtils.getString(
                    app,
                    R.string.ydy_error_unknown_error
                )
            }

            message = message!!.trim()

            return ApiException(code, message, cause).apply {
                this.body = body
            }
        }
    }
}
