/*
 * Decides the response for each resource request of an applet WebView according to its URL scheme.
 * The app-content scheme is read through the content resolver and the res scheme from bundled
 * assets. The four app file schemes map to the applet's source, data, temp or cache directory, and
 * the source scheme can fall back to fetching from the applet's debug or real server. Web schemes
 * in an allow-list keep default handling and any other scheme gets a 403 page built, like every
 * error page here, from an asset template by errorBody. Navigation to mail, sms, dial and a few
 * custom schemes becomes intents, and crashes, page finishes and main-frame load errors go to the
 * listener or delegate.
 */
package com.tortezo.ydy.ui.applet

import android.content.Intent
import android.util.Base64
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.YdyScheme
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.main
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.MimeUtils
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog

import java.io.File
import java.io.InputStream
import java.net.URI
import java.net.URL
import java.nio.file.Files

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * The four directory paths are derived from scriptDelegate.appInfo.id at construction, so one
 * client instance serves exactly one applet.
 */
class AppletWebViewClient(private val scriptDelegate: AppletScriptDelegate,
                          private val eventListener: AppletWebViewEventListener) : WebViewClient() {

    /**
     * Wraps an OkHttp body stream so that available() can report a length computed by the caller;
     * it is built only for video/mp4 responses below, and every other call passes straight to the
     * body's byte stream.
     */
    class HttpResponseInputStream(private val body: ResponseBody, private val length: Int?) : InputStream() {
        private val stream = body.byteStream()

        override fun read(): Int {
            return stream.read()
        }

        override fun read(b: ByteArray): Int {
            return stream.read(b)
        }

        override fun close() {
            stream.close()
        }

        // Reports the known content length, falling back to the body's declared length
        override fun available(): Int {
            return this.length ?: body.contentLength().toInt()
        }

        override fun markSupported(): Boolean {
            return stream.markSupported()
        }

        override fun mark(readlimit: Int) {
            stream.mark(readlimit)
        }

        override fun reset() {
            stream.reset()
        }
    }

    private val appPath = Applet.getAppSourceDir(scriptDelegate.appInfo.id)
    private val appDataPath = Applet.getAppDataDir(scriptDelegate.appInfo.id)
    private val appCachePath = Applet.getAppCacheDir(scriptDelegate.appInfo.id)
    private val appTempPath = Applet.getAppTmpDir(scriptDelegate.appInfo.id)
    private val baseHost = URI(app.config.baseURL).host

    /**
     * Loads the template with the context of the fragment's WebView and yields empty text when the
     * fragment or its WebView is gone; with msg, each {{MESSAGE}} placeholder is replaced by msg
     * after escaping <, > and &, so "a<b" is inserted as "a&lt;b".
     */
    private fun errorBody(template: String, msg: String? = null): String {
        return scriptDelegate.appletFragment.get()?.webView?.context?.let {ctx ->
            var txt = ResourceUtils.getAssetsText(ctx, template)
            if (msg != null) {
                val replaceMsg = msg.replace("[<>&]".toRegex()) {
                    when (it.value) {
                        "<" -> "&lt;"
                        ">" -> "&gt;"
                        "&" -> "&amp;"
                        else -> it.value
                    }
                }
                // escapeReplacement keeps any $ or backslash in the message literal instead of
                // letting them be read as group references.
                txt = txt.replace("\\{\\{MESSAGE\\}\\}".toRegex(RegexOption.MULTILINE), Regex.escapeReplacement(replaceMsg))
            }
            txt
        } ?: ""
    }

    /**
     * Returning true tells the WebView the app handled the render process loss, so the app is not
     * terminated; recovery is left to the listener.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        eventListener.onWebViewCrashed()
        return true
    }

    /**
     * All three error builders add a permissive CORS header; the forbidden page shows the
     * requested URL as its message.
     */
    private fun makeForbiddenResponse(url: String): WebResourceResponse {
        return WebResourceResponse("text/html", "utf-8", 403, "Forbidden",
            null, errorBody("html/error/appForbidden.html", url).byteInputStream())
                .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
    }

    private fun makeNotFoundResponse(): WebResourceResponse {
        return WebResourceResponse("text/html", "utf-8", 404, "Not Found", null,
            errorBody("html/error/appNotFound.html").byteInputStream())
                .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
    }

    private fun makeErrorResponse(code: Int, msg: String): WebResourceResponse {
        return WebResourceResponse("text/html", "utf-8", code, msg, null,
            errorBody("html/error/appError.html", msg).byteInputStream())
                .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        eventListener.onLoadFinished()
    }

    private fun onResSchemeRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse {
        // The applet stylesheet at host framework is served from the delegate's in-memory cssData
        // rather than from assets.
        if (request.url.host == "framework" && request.url.path == "/applet.css") {
            return WebResourceResponse("text/css", "utf-8",
                                       scriptDelegate.cssData.inputStream())
                        .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
        }

        // Host and path are joined into an asset path, so a res-scheme URL with host icons and
        // path /a.png opens html/icons/a.png; any failure to open it becomes a 404 page.
        val path = request.url.host + request.url.path
        return try {
            WebResourceResponse(MimeUtils.getFileMime(path), "utf-8",
                                ResourceUtils.openAssetsStream(app, "html/$path"))
                .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
        } catch (_: Throwable) {
            makeNotFoundResponse()
        }
    }

    /**
     * Drops the port when it is the protocol's default or unset (URL.getPort gives -1 when none is
     * given), so https with 443 yields an empty part and http with 8080 yields ":8080".
     */
    private fun getPortPart(port: Int, protocol: String): String {
        return if ((protocol == "http" && port == 80) ||
                   (protocol == "https" && port == 443) ||
                   port <= 0) { "" } else ":$port"

    }

    /**
     * Rebuilds the request on the server's protocol, host and port while keeping the requested
     * path, query and fragment, forwards the WebView's request headers, and returns null on any
     * failure so the caller can try the next source.
     */
    private fun downloadFileFromServer(request: WebResourceRequest, serverURL: URL): WebResourceResponse? {
        return try {
            val query = if (request.url.encodedQuery.isNullOrBlank()) "" else "?${request.url.encodedQuery}"
            val fragment = if (request.url.encodedFragment.isNullOrBlank()) "" else "#${request.url.encodedFragment}"
            val url = URL("${serverURL.protocol}://${serverURL.host}" +
                    getPortPart(serverURL.port, serverURL.protocol) +
                    request.url.encodedPath + query + fragment)
            val resp = Http.defaultClient.newCall(
                Request.Builder()
                    .url(url)
                    .headers(request.requestHeaders.toHeaders())
                    .get()
                    .build()
            ).execute()

            debugLog("fetch file from server success: ${resp.code}: $url")

            // Content-Type is split into mime and charset; when the header is absent, octet-stream
            // with no encoding is used.
            val (mime, encoding) = resp.header("Content-Type", "application/octet-stream")
                                       ?.let { MimeUtils.splitMime(it) }
                                   ?: Pair("application/octet-stream", null)
            // Content-Type and Content-Length are left out of the header map since mime and
            // encoding are passed to the response separately.
            val headers = resp.headers.toMap()
                .filter { it.key.lowercase() != "content-type" && it.key.lowercase() != "content-length" }
                .plus(mapOf("Access-Control-Allow-Origin" to "*"))
            val respInput = if (mime == "video/mp4") {
                // The video length comes from Content-Length, else from a Content-Range such as
                // "bytes 100-199/1000", which gives 199 - 100 + 1 = 100.
                val len = resp.header("Content-Length")?.toInt()
                    ?: resp.header("Content-Range")
                        ?.let { Regex("^\\s*bytes\\s+(\\d+)-(\\d+)/(\\d+)\\s*$").matchEntire(it) }
                        ?.let {
                            it.groups[2]!!.value.toInt() - it.groups[1]!!.value.toInt() + 1
                        }
                // When neither header nor the body gives a length, the whole body is read into
                // memory so the resulting stream knows its size; otherwise the wrapper reports len
                // or the body's own length.
                if (len == null && resp.body!!.contentLength() < 0) {
                    resp.body!!.bytes().inputStream()
                } else {
                    HttpResponseInputStream(resp.body!!, len)
                }
            } else {
                resp.body!!.byteStream()
            }
            WebResourceResponse(mime, encoding,
                                resp.code,
                                resp.message.trim().ifEmpty { if (resp.code == 200) "Ok" else "Error" },
                                headers,
                                respInput)
        } catch (e: Throwable) {
            errorLog("fetch file from server failed: ${e.message}!")
            null
        }
    }

    /**
     * A non-empty host must equal the applet id, so one applet's URLs cannot name another applet's
     * directory; an empty host means the current applet.
     */
    private fun onFileSchemeRequest(view: WebView?, request: WebResourceRequest, rootPath: String, scheme: String): WebResourceResponse {
        val appInfo = scriptDelegate.appInfo
        if (!request.url.host.isNullOrEmpty() && appInfo.id != request.url.host) {
            debugLog("access custom scheme failed: app id invalid: ${request.url.host ?: "<nil>"}")
            return makeNotFoundResponse()
        }
        return try {
            // Both paths are made absolute and normalized before the prefix check, so a path with
            // ../ that resolves above rootPath gets a 403 instead of being read.
            val rootDir = File(rootPath).toPath().toAbsolutePath().normalize()
            val file = File(rootPath + request.url.path)
            if (!file.toPath().toAbsolutePath().normalize().startsWith(rootDir)) {
                debugLog("access custom scheme failed: path outside app dir: ${request.url.path ?: "<nil>"}")
                return makeForbiddenResponse(request.url.toString())
            }
            // Readable files are streamed with utf-8 only for text mimes; otherwise only the app
            // source scheme tries remote sources, the debug server first when the app runs in
            // debug mode, then the real server, ending at a 404 page.
            if (Files.isReadable(file.toPath())) {
                val mime = MimeUtils.getFileMime(file.name)
                WebResourceResponse(mime, if (MimeUtils.isTextMime(mime)) "utf-8" else null,
                    Files.newInputStream(file.toPath()))
                    .apply { setResponseHeaders(mapOf("Access-Control-Allow-Origin" to "*")) }
            } else {
                (if (scheme == YdyScheme.APP.value && app.isDebugMode() && appInfo.debug != null) {
                    downloadFileFromServer(request, URL(appInfo.debug))
                } else { null })
                    ?: (if (scheme == YdyScheme.APP.value && appInfo.server != null) {
                        downloadFileFromServer(request, URL(appInfo.realServer()))
                    } else { null })
                    ?: makeNotFoundResponse()
            }
        } catch (t: Throwable) {
            // Any exception here, including a malformed server URL, becomes a 500 page carrying
            // the exception message.
            makeErrorResponse(500, t.message ?: "unknown error")
        }
    }

    private fun onContentSchemeRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse {
        return try {
            // Strip the "app-" prefix to get the underlying content:// URI
            val uri = IO.getContentUri(request.url.toString())
            // The content resolver supplies both the mime type and the stream; an exception from
            // either becomes a 404 error page.
            val type = app.contentResolver.getType(uri)
            val stream = app.contentResolver.openInputStream(uri)
            WebResourceResponse(type, null, stream)
        } catch (t: Throwable) {
            makeErrorResponse(404, t.message ?: "not found")
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        debugLog("access: ${request.url} ...")
        // A URL without a scheme is refused outright.
        val scheme = request.url.scheme ?: return makeForbiddenResponse(request.url.toString())
        return when (scheme) {
            "app-content" -> onContentSchemeRequest(view, request)
            YdyScheme.RES.value -> onResSchemeRequest(view, request)
            YdyScheme.APP.value -> onFileSchemeRequest(view, request, appPath, scheme)
            YdyScheme.APP_FILE.value -> onFileSchemeRequest(view, request, appDataPath, scheme)
            YdyScheme.APP_TEMP.value -> onFileSchemeRequest(view, request, appTempPath, scheme)
            YdyScheme.APP_CACHE.value -> onFileSchemeRequest(view, request, appCachePath, scheme)
            else -> {
                // Allow-listed schemes return the base class result, which leaves loading to the
                // WebView itself; every other unknown scheme gets a 403 page.
                if (scheme.matches("^(data|https?|mailto|tel|sms|cnooc)$".toRegex())) {
                    super.shouldInterceptRequest(view, request)
                } else {
                    makeForbiddenResponse(request.url.toString())
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        debugLog("shouldOverrideUrlLoading: ${request?.url}")
        // Yields true for the handled schemes once their intent is passed to the main activity;
        // for other schemes or a failure the expression is null and the base implementation
        // decides.
        return request?.url?.let {
            try {
                it.scheme?.let { scheme ->
                    when (scheme) {
                        "mailto", "sms" -> {
                            val intent = Intent(Intent.ACTION_SENDTO, it)
                            main.get()?.startActivity(intent)
                            true
                        }
                        "tel", "tortezo", "xylink-private-tortezo" -> {
                            val intent = Intent(if (scheme == "tel") Intent.ACTION_DIAL else Intent.ACTION_VIEW, it)
                            main.get()?.startActivity(intent)
                            true
                        }
                        else -> null
                    }
                }
            } catch (t: Throwable) {
                // Starting the activity throws when no app can handle the intent; the user sees a
                // toast and the decision falls back to the base implementation.
                UI.toast(app, app.getString(R.string.ydy_no_url_handler), UI.ToastDuration.SHORT_TIME)
                null
            }
        } ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        errorLog("WebView error: $error")
        // Sub-resource failures are only logged; the error page replaces content only when the
        // main frame fails.
        if (request == null || !request.isForMainFrame) {
            return
        }

        // Marks the delegate as showing the error page before that page is loaded.
        scriptDelegate.inErrorPage = true
        // The page is passed base64-encoded so that non-ASCII text in the template and message
        // survives loadData.
        view?.loadData(Base64.encodeToString(
            errorBody("html/error/appError.html", "资源加载失败").encodeToByteArray(),
            Base64.NO_PADDING
        ), "text/html", "base64")
    }
}
