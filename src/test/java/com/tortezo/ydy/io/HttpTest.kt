/*
 * Runs http.fetch and http.clearCache through a page's command bridge against an in-process HTTP
 * server on a free loopback port. Each server context stages one case: an echo of method, headers
 * and body, a GBK-encoded reply, a 404, a reply slower than the fetch timeout, and a 20000-byte
 * attachment sent in two halves. The single test drives them in order. It checks the JSON each
 * call answers, the progress callbacks during a download, the file written into the applet's cache
 * dir, the refusal of a target outside it, and that clearing the cache keeps that file.
 */
package com.tortezo.ydy.io

import com.sun.net.httpserver.HttpServer
import com.tortezo.ydy.model.Applet
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Http.fetch from pages against a local server, downloads into the sandbox, http.clearCache. */
@RunWith(RobolectricTestRunner::class)
class HttpTest {
    /**
     * Port 0 lets the OS choose a free port, which base reads back. The server starts when the
     * test instance is built, and stop() closes it after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // echoes the request as text: method, content type, the X-Token header and the body
        createContext("/echo") { ex ->
            val text = "${ex.requestMethod}|${ex.requestHeaders.getFirst("Content-Type")}|${ex.requestHeaders.getFirst("X-Token")}|" +
                ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val bytes = text.toByteArray()
            ex.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
            // The length is the byte count, not the character count, so multi-byte UTF-8 bodies
            // are framed correctly.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        createContext("/gbk") { ex ->
            val bytes = "中文".toByteArray(charset("GBK"))
            ex.responseHeaders.add("Content-Type", "text/plain; charset=GBK")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        createContext("/missing") { ex ->
            ex.responseHeaders.add("Content-Type", "text/plain")
            // 12 is the byte length of "no such item", which the error answer carries after "404:
            // ".
            ex.sendResponseHeaders(404, 12)
            ex.responseBody.use { it.write("no such item".toByteArray()) }
        }
        createContext("/slow") { ex ->
            Thread.sleep(3000)
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        // a file sent in two parts, 300 ms apart
        createContext("/file") { ex ->
            ex.responseHeaders.add("Content-Type", "application/octet-stream")
            ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"report.bin\"")
            // 20000 is the total of the two writes and is what the progress callbacks report as
            // "total".
            ex.sendResponseHeaders(200, 20000)
            ex.responseBody.use { out ->
                out.write(ByteArray(10000) { 1 }); out.flush()
                Thread.sleep(300)
                out.write(ByteArray(10000) { 2 })
            }
        }
        // A cached pool lets the slow handler sleep without holding up the other contexts.
        executor = Executors.newCachedThreadPool()
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchFromPages() {
        val page = startPage()
        val id = page.scriptDelegate.appInfo.id
        assertTrue(page.call("http.fetch", """{"url":"$base/echo","method":"get"}""").startsWith("""{"data":{"code":200,"headers":{"""))

        val json = page.call("http.fetch", """{"url":"$base/echo","method":"post","headers":{"X-Token":["t1"]},"contentType":"application/json","body":"{\"a\":1}"}""")
        assertTrue(json, json.endsWith(""""contentType":"text/plain","data":"POST|application/json|t1|{\"a\":1}"}}"""))
        assertTrue(page.call("http.fetch", """{"url":"$base/gbk"}""").endsWith(""""data":"中文"}}"""))
        val form = page.call("http.fetch", """{"url":"$base/echo","method":"PUT","contentType":"application/x-www-form-urlencoded","body":"a=1&b=x%20y","timeout":5}""")
        assertTrue(form, form.contains(""""data":"PUT|application/x-www-form-urlencoded|null|a\u003d1\u0026b\u003dx%20y""""))

        // The file is written under the app data dir, which is where the multipart item
        // "file":"up.txt" is read from.
        File(Applet.getAppDataDir(id), "up.txt").apply { parentFile!!.mkdirs() }.writeText("file text")
        val items = """[{\"name\":\"note\",\"value\":\"hi\"},{\"name\":\"doc\",\"file\":\"up.txt\"},{\"name\":\"raw\",\"data\":\"AAE=\"}]"""
        // The body is a JSON string holding the item list; the checks cover the value item as an
        // 8-bit text part and the file item as a binary part with its file name.
        val multipart = page.call("http.fetch", """{"url":"$base/echo","method":"POST","contentEncoding":"multipart","body":"$items"}""")
        assertTrue(multipart, multipart.contains("POST|multipart/form-data; boundary\\u003d"))
        assertTrue(multipart, multipart.contains("""name=\"note\";\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\nhi\r\n""".replace("=", "\\u003d")))
        assertTrue(multipart, multipart.contains("""name=\"doc\";filename=\"up.txt\"\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\nfile text\r\n""".replace("=", "\\u003d")))

        // a download into the sandbox, with progress reported to the page
        val progress = mutableListOf<String>()
        val web = shadowOf(page.webView!!)
        // Calls execute rather than call(), because the "prog" callbacks arrive before the 'dl'
        // answer and call() keeps only the last script.
        page.scriptDelegate.execute("http.fetch", "dl", """{"url":"$base/file","filePath":"tortezo-cache://$id/dl/r.bin","onProgress":"prog"}""")
        // Each poll appends the last evaluated script, so progress gathers every script seen until
        // the 'dl' callback ends the wait.
        com.tortezo.ydy.YdyStart.idleUntil { web.lastEvaluatedJavascript!!.also { progress += it }.startsWith("_YDY_.callback('dl'") }
        assertTrue(progress.toString(), progress.any { it.matches(Regex("""_YDY_\.callback\('prog', \{"data":\{"received":[0-9]+,"total":20000}}\)""")) })
        assertTrue(web.lastEvaluatedJavascript!!.startsWith("""_YDY_.callback('dl', {"data":{"code":200,"""))
        // The filename comes from the Content-Disposition header of /file.
        assertTrue(web.lastEvaluatedJavascript!!.endsWith(""""filename":"report.bin","contentType":"application/octet-stream","length":20000}})"""))
        assertEquals(20000L, File(Applet.getAppCacheDir(id), "dl/r.bin").length())

        // an HTTP error code, a timeout, a download outside the sandbox
        assertEquals("""{"error":"404: no such item"}""", page.call("http.fetch", """{"url":"$base/missing"}"""))
        // An error with no HTTP status is reported with code 0.
        assertTrue(page.call("http.fetch", """{"url":"$base/slow","timeout":1}""").startsWith("""{"error":"0: """))
        assertEquals("""{"error":"noPrivileges"}""", page.call("http.fetch", """{"url":"$base/file","filePath":"tortezo-app://$id/r.bin"}"""))

        // clearing the HTTP cache leaves the applets' temp and cache files, and fetching still works
        assertEquals("{}", page.call("http.clearCache", "null"))
        assertTrue(File(Applet.getAppCacheDir(id), "dl/r.bin").isFile)
        assertTrue(page.call("http.fetch", """{"url":"$base/echo"}""").startsWith("""{"data":{"code":200"""))
    }
}
