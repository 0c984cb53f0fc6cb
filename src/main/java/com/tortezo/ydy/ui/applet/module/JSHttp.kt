package com.tortezo.ydy.ui.applet.module

import android.util.Base64
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.HttpFormItem
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.model.makeMultipartData
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.errorLog
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.HttpError
import com.tortezo.ydy.utils.HttpQuery
import com.tortezo.ydy.utils.HttpResult
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.MimeUtils
import com.tortezo.ydy.utils.Serializer
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bridges script-side HTTP calls to Http. fetch decodes a JSON JSHttpQuery, converts it to an
 * HttpQuery and returns either a download result or a JSHttpResult.
 */
class JSHttp(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) :
    JSModuleBase(appletFragment, appInfo) {

    /**
     * Wire names for how a body or response data is encoded. The SerializedName values are the
     * JSON spellings, and toString returns the same string.
     */
    enum class ContentEncoding(val value: String) {
        @SerializedName("base64")
        BASE64("base64"),
        @SerializedName("multipart")
        MULTIPART("multipart");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Request as sent by the script. The body is read according to contentEncoding and
     * contentType, and filePath switches fetch to download mode.
     */
    data class JSHttpQuery(
        val url: String,
        val method: String?,
        val headers: Map<String, List<String>>?,
        val contentType: String?,
        val contentEncoding: ContentEncoding?,
        val timeout: Double?,
        val body: String?,
        val filePath: String?,
        val onProgress: String?
    )

    /**
     * contentEncoding is BASE64 when data holds binary bytes as base64. It is null when data is
     * decoded text or absent.
     */
    data class JSHttpResult(
        val code: Int,
        val headers: Map<String, List<String>>,
        val contentType: String,
        val contentEncoding: ContentEncoding?,
        val data: String?
    )

    /**
     * One multipart form field. When data is present it holds base64 and is decoded to bytes
     * before building HttpFormItem.
     */
    data class JSHttpFormItem(val name: String?, val value: String?, val file: String?, val data: String?)

    @Throws(HttpError::class, IOException::class)
    fun jsQueryToHttpQuery(query: JSHttpQuery): HttpQuery {
        /**
         * A missing url is reported as an HttpError with code 0, so fetch returns a message
         * starting with "0: ".
         */
        if (query.url == null) {
            throw HttpError(code = 0, message = "Invalid parameter: url cannot be null")
        }
        var contentType: String? = query.contentType
        val body: ByteArray?
        if (query.contentEncoding == ContentEncoding.BASE64) {
            // BASE64 takes priority over contentType. The body is decoded from base64 into raw
            // bytes, and contentType passes through unchanged.
            body = query.body?.let { Base64.decode(it, Base64.DEFAULT) }
        } else if (query.contentEncoding == ContentEncoding.MULTIPART || contentType == "multipart/form-data") {
            // Multipart is chosen either by the encoding or by an exact "multipart/form-data"
            // content type. The body is a JSON array of JSHttpFormItem, and if it does not parse
            // to a list the form is empty.
            body = query.body?.let {
                val items = Serializer.fromJson(
                    it,
                    Serializer.makeListType(JSHttpFormItem::class.java)
                ) as? List<JSHttpFormItem> ?: listOf()
                val httpFormItems =
                    items.map { item ->
                        HttpFormItem(
                            item.name, item.value, item.file,
                            item.data?.let { data -> Base64.decode(data, Base64.DEFAULT) })
                    }.toList()
                // makeMultipartData returns its own content type, which replaces the caller's so
                // that the header matches the generated body.
                val (newContentType, newBody) = Http.makeMultipartData(httpFormItems, appInfo)
                contentType = newContentType
                newBody
            }
        } else {
            body = query.body?.let {
                // Otherwise text is encoded in the charset taken from the content type, looking up
                // "text/plain" when none is given.
                val charset = Charset.forName(Http.getCharset(query.contentType ?: "text/plain"))
                it.toByteArray(charset)
            }
        }

        val url: String
        /**
         * Only absolute http or https URLs are used as they are. For example, "api/list" becomes
         * relatedURI("/api/list", realServer), and when no server is known or resolution returns
         * null, the original string is kept.
         */
        if (Regex("^https?://.+$").matches(query.url)) {
            url = query.url;
        } else {
            //需要修补url
            val realServer = appInfo.realServer()
            url = if (realServer != null) {
                if (query.url.startsWith("/")) {
                    Http.relatedURI(query.url, realServer) ?: query.url
                } else {
                    Http.relatedURI("/${query.url}", realServer) ?: query.url
                }
            } else
                query.url
        }

        /**
         * The method is uppercased, so "get" becomes "GET", and null stays null.
         */
        return HttpQuery(
            url = url,
            method = query.method?.uppercase(),
            headers = query.headers,
            contentType = contentType,
            body = body,
            timeout = query.timeout,
            filePath = query.filePath,
            onProgress = query.onProgress,
        )
    }

    /**
     * Text MIME types are decoded into a string using the response charset, defaulting to utf-8.
     * Other types are base64 encoded so that binary data survives JSON.
     */
    fun httpResultToJSHttpResult(httpResult: HttpResult): JSHttpResult {
        val data: String?
        val isBase64: Boolean
        if (httpResult.data != null) {
            if (MimeUtils.isTextMime(httpResult.contentType)) {
                val charset = Charset.forName(httpResult.charset ?: "utf-8")
                data = String(httpResult.data, charset)
                isBase64 = false
            } else {
                data = Base64.encodeToString(httpResult.data, Base64.DEFAULT)
                isBase64 = true
            }
        } else {
            data = null
            isBase64 = false
        }
        return JSHttpResult(
            code = httpResult.code,
            headers = httpResult.headers,
            contentType = httpResult.contentType,
            contentEncoding = if (isBase64) ContentEncoding.BASE64 else null,
            data = data
        )
    }

    suspend fun fetch(data: String): JSResult {
        // Runs on the IO dispatcher. Every failure is caught and returned as a JSErrorResult
        // rather than thrown, so the script always receives a result.
        return withContext(Dispatchers.IO) {
            try {
                val query = Serializer.fromJson(data, JSHttpQuery::class.java)
                val httpQuery = jsQueryToHttpQuery(query)
                // With a filePath, the response is saved to the app's real path for that file, and
                // the raw download result is returned instead of a JSHttpResult.
                val result = if (httpQuery.filePath != null) {
                    val realPath =
                        IO.getRealPath(appInfo.id, httpQuery.filePath, false)

                    val tempFile = File(realPath)
                    // Stays -1 until onStart reports the length, so any progress sent before then
                    // shows a total of -1.
                    var filesize: Long = -1
                    val progressIndicator = object : Http.ProgressIndicator {
                        override fun onStart(fileInfo: Http.FileInfo) {
                            filesize = fileInfo.length
                        }

                        override fun onProgress(downloadSize: Long) {
                            // Progress is posted to the web view, so the script callback runs on
                            // its thread. Updates are dropped when no onProgress name was given or
                            // the fragment is gone.
                            httpQuery.onProgress?.let {
                                appletFragment.get()?.let { fragment ->
                                    fragment.webView?.post {
                                        fragment.scriptDelegate.callback(
                                            it,
                                            JSResult(mapOf("received" to downloadSize, "total" to filesize))
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // getOrThrow rethrows a failed result, so the catch blocks below turn it into
                    // a JSErrorResult.
                    val result = Http.download(httpQuery, tempFile, progressIndicator).getOrThrow()
                    JSResult(result)
                } else {
                    val result = Http.fetch(httpQuery).getOrThrow()
                    JSResult(httpResultToJSHttpResult(result))
                }
                return@withContext result
            } catch (e: HttpError) {
                errorLog("ajax fetch failed: ${e.code}: ${e.message}!")
                // HttpError keeps its code in front of the message. For example, code 404 gives
                // "404: " followed by the localized message.
                return@withContext JSErrorResult("${e.code}: ${e.localizedMessage ?: e.message ?: e.toString()}")
            } catch (e: Throwable) {
                errorLog("ajax fetch failed: ${e.message}!")
                return@withContext JSErrorResult(e.localizedMessage ?: e.message ?: e.toString())
            }
        }
    }

    /**
     * Ignores data, clears Http's cache and returns a null result.
     */
    suspend fun clearCache(data: String): JSResult {
        Http.clearCache()
        return JSNullResult()
    }
}
