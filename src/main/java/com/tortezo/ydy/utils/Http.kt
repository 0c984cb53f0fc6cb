/*
 * Builds the app's OkHttp clients and runs plain requests and file downloads over them as
 * suspending calls. Cookies live in a SharedPreferences-backed java.net store, and one custom
 * CookieJar merges them with the Android WebView cookie manager, so native requests and WebViews
 * share cookies. Every client from createHttpClient shares that jar, an on-disk cache, a TLS
 * context built from the app's CA list, and interceptors that add a default Cache-Control and
 * switch to cache-only reads while offline. fetch reads the whole body into memory, while download
 * streams it into a file with progress callbacks. Both report every failure as a Result.failure
 * carrying an HttpError.
 */
package com.tortezo.ydy.utils

import com.tortezo.ydy.app
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpCookie
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.gotev.cookiestore.SharedPreferencesCookieStore
import net.gotev.cookiestore.okhttp.JavaNetCookieJar
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.http.HttpMethod
import retrofit2.Invocation

/**
 * Paths on the app's own host whose response cookies are kept. The match is exact and anchored, so
 * '/app/auth/login' counts but '/app/auth/login/' does not. Cookies from any other host are always
 * kept.
 */
val authRegex = """^/app/(auth/(login|logout|loginByTicket)|user/getUserInfo)$""".toRegex()

object Http {
    private val cookieStore = SharedPreferencesCookieStore(app,"ydyCookieStore")
    private val javaCookieManager=CookieManager(cookieStore,CookiePolicy.ACCEPT_ALL)
    internal  val javaNetCookieJar= JavaNetCookieJar(javaCookieManager)
    // Host of the configured base URL. The cookie jar compares request hosts and cookie domains
    // against it.
    val host=URI(app.config.baseURL).host
    // Detects a percent escape such as '%20' in a plain filename value, which is then URL-decoded.
    private val encodePattern= Regex("%[0-9a-f]{2}", RegexOption.IGNORE_CASE)
    // Default max-age, in seconds, that the network interceptor gives to responses lacking
    // Cache-Control.
    private const val TIMEOUT_IF_CONNECT=15
    // Maximum staleness accepted while offline, in seconds: 60*60*24*7 = 604800.
    private const val TIMEOUT_IF_DISCONNECT=60*60*24*7  //per week
    // Reads only the SharedPreferences-backed store, not the WebView's cookies. A URL that OkHttp
    // cannot read as http or https yields an empty list, while a string that is not a valid URI
    // throws from the URI constructor.
    fun getCookieForURL(url:String):List<Cookie>{
        val u= URI(url).toHttpUrlOrNull()
        if(u!=null){
            val list=javaNetCookieJar.loadForRequest(u)
            if(list!=null)
                return list

        }
        return listOf()
    }
    // Declared after javaNetCookieJar and host, so both are already set when getCookieJar builds
    // the jar that reads them.
    private val cookieJar=getCookieJar()
    private fun getCookieJar():CookieJar{
        val cookieManager= android.webkit.CookieManager.getInstance()
        return object :CookieJar{
            // Returns the store's cookies followed by every 'name=value' pair the WebView holds
            // for the URL. Pairs that Cookie.parse rejects are left out.
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val list= ArrayList<Cookie>(javaNetCookieJar.loadForRequest(url))

                val cookies=cookieManager.getCookie(url.toString())
                if(!cookies.isNullOrBlank()){
                    cookies.split(";").forEach {
                        val cookie=Cookie.parse(url,it)
                        if(cookie!=null){
                            list.add(cookie)
                        }
                    }
                }
                return list
            }

            // On the app host, only responses from authRegex paths reach the stores. Their cookies
            // go to the java.net store first, then to the WebView one at a time.
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                if(url.host==host && !authRegex.matches(url.encodedPath)){
                    return
                }
                javaNetCookieJar.saveFromResponse(url,cookies)
                val s=url.toString()
                cookies.forEach {
                    //share the app token cookie with the WebView
                    if(it.name=="app_token" && it.domain== host){
                        // For host 'h', an app_token cookie is written with '; Domain=.h;
                        // SameSite=Lax', which makes it available to subdomains of h as well. The
                        // loop then also sets the plain form.
                        val cookieString=it.toString()+"; Domain=."+ host +"; SameSite=Lax"
                        cookieManager.setCookie(s,cookieString)
                    }
                    // A cookie string the WebView rejects is logged and skipped, so the remaining
                    // cookies are still saved.
                    try{
                        cookieManager.setCookie(s,it.toString())
                    }catch (e:Throwable){
                        errorLog("save cookie failed:",e)
                    }
                }
                // Flushing writes the WebView cookies to storage. It is skipped when the response
                // set none.
                if(cookies.isNotEmpty()){
                    cookieManager.flush()
                }
            }
        }
    }

    // This and setCookies touch only the java.net store, not the WebView cookie manager.
    fun getAllCookies(uri: URI):List<HttpCookie>{
        return cookieStore.get(uri)
    }

    fun setCookies(uri: URI, cookies:List<HttpCookie>){
        cookies.forEach {
            cookieStore.add(uri, it)
        }
    }

    // Empties both cookie stores. The WebView removal runs asynchronously and has no callback
    // here.
    fun clearCookies(){
        cookieStore.removeAll()
        android.webkit.CookieManager.getInstance().removeAllCookies(null)
    }

    // Uses the last path segment, or 'data' when the path is empty or ends in '/'. It then adds a
    // suffix from the Content-Type unless the name already has a dot with text on both sides. For
    // example, '/files/report' with 'application/pdf; charset=x' asks MimeUtils for the suffix of
    // 'application/pdf'.
    private fun getFileNameByURL(url: URL, response: Response):String{
        var path=url.path
        var ext=path.split("/").last()
        if(ext.isNullOrBlank()){
            path="data"
        }else{
            path=ext
        }
        if(!path.matches(Regex(".+\\..+"))){
            val mimeType=response.header("Content-Type")
            val mime=mimeType?.split(";")?.get(0)?.trim()
            path+="."+MimeUtils.getFileSuffix(mime)
        }
        return path
    }
    // Prefers an RFC 5987 filename* value, then a plain or quoted filename, then a name built from
    // the URL and Content-Type. For "attachment; filename*=UTF-8''my%20file.txt" the charset group
    // is 'UTF-8' and the result is 'my file.txt'.
    fun getFileName(url: URL, response: Response):String{
        val contentDisposition=response.header("Content-Disposition")
        if(contentDisposition!=null){
            // rfc5987
            val ret5987=Regex(";\\s*filename\\*=([^']+)''([^;]+)").find(contentDisposition)
            if(ret5987!=null){
                val encode= ret5987.groupValues[1]
                // An unknown charset or a bad escape makes decoding throw. The exception is
                // swallowed and the plain filename forms are tried next.
                try{
                    URLDecoder.decode(ret5987.groupValues[2],encode).takeIf { it.isNotBlank() }?.let { return it }
                }catch (e:Throwable){
                }
            }

            // Group 1 is an unquoted value after 'filename='; group 2 is the first quoted text
            // anywhere in the header. For 'attachment; filename="a b.txt"' the first branch cannot
            // start at the quote, so group 2 gives 'a b.txt'.
            val filenameRegex=Regex(";\\s*filename=([^;\"]+)|\"([^\"]+)\"")
            val value= filenameRegex.find(contentDisposition)?.run {
                val v= groupValues[1].takeIf { it.isNotBlank() }
                    ?:groupValues[2].takeIf { it.isNotBlank() }
                if(v!=null){
                    // Only values holding a percent escape are decoded, as UTF-8, so 'a%20b.txt'
                    // becomes 'a b.txt'. A name with no escape is returned exactly as sent.
                    if(encodePattern.find(v)!=null){
                        return URLDecoder.decode(v,"utf-8")
                    }else{
                        return v
                    }
                }
                return@run null
            }
            // A match whose groups are both blank yields null above, and the URL-based name is
            // used instead.
            return value?:getFileNameByURL(url,response)
        }
        return getFileNameByURL(url,response)
    }

    // Evicts every entry of the one disk cache shared by all clients built with useCache.
    fun clearCache(){
        cache.evictAll()
    }

    // Created on first use in the app cache directory, with a limit of 1024*1024*1024 = 1073741824
    // bytes.
    private val cache by lazy { Cache(app.cacheDir, 1024L*1024*1024) }

    // Registered as a network interceptor, so it rewrites responses as they come from the server,
    // before the cache stores them. When the server sent no Cache-Control, the request's custom
    // 'cache' header sets the max-age. 'cache: 300' keeps the response for 300 seconds, and no
    // header means 15.
    private val rewriteResponseInterceptor=object :Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            var cacheControl=chain.request().header("cache")
            val response= chain.proceed(chain.request())
            //allowed source cache-control
            if(response.header("Cache-Control")==null){
                if(cacheControl.isNullOrEmpty()){
                    cacheControl = TIMEOUT_IF_CONNECT.toString()
                }
                return response.newBuilder().header("Cache-Control", "public, max-age=$cacheControl").build()
            }else{
                return response
            }
        }
    }
    // Registered as an application interceptor, so it runs before the cache lookup. With no
    // network, it asks only for cached data up to a week stale. OkHttp answers such a request with
    // a 504 when nothing usable is cached.
    private val rewriteResponseInterceptorOffline=object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request=chain.request()
            if(!NetworkUtils.isNetworkConnected()) {
                request = request.newBuilder()
                    .header(
                        "Cache-Control",
                        "only-if-cached, max-age=0, max-stale=$TIMEOUT_IF_DISCONNECT"
                    )
                    .build()
            }
            return chain.proceed(request)
        }
    }

    // Gives every client a TLS context whose only trust manager is a CustomTrustManager built from
    // app.caList. The same manager creates the socket factory and checks server certificates.
    private fun customOKHttpBuilder():OkHttpClient.Builder{
        val builder=OkHttpClient.Builder()
        val tm=CustomTrustManager(app,*app.caList)
        val sslContext= SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(tm), null)
        val sslSocketFactory=sslContext.socketFactory
        builder.sslSocketFactory(sslSocketFactory, tm)
        return builder
    }

    // Every client shares the cookie jar and, when useCache is true, the single disk cache.
    // timeout sets the connect, read and write limits in seconds, and callTimeout 0 leaves the
    // whole call unbounded.
    fun createHttpClient(timeout:Long=10,useCache:Boolean=true):OkHttpClient{
        return customOKHttpBuilder().cookieJar(cookieJar).run {
            cache(if(useCache) Http.cache else null)
            addNetworkInterceptor(rewriteResponseInterceptor)
            // Application interceptors run in the order they are added: the offline rewrite first,
            // then the per-method timeout below.
            addInterceptor(rewriteResponseInterceptorOffline)
            connectTimeout(timeout,TimeUnit.SECONDS)
            readTimeout(timeout,TimeUnit.SECONDS)
            writeTimeout(timeout,TimeUnit.SECONDS)
            callTimeout(0,TimeUnit.SECONDS)
            addInterceptor(object :Interceptor{
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request=chain.request()
                    // Retrofit tags each request with the Invocation of its interface method. A
                    // method carrying @Timeout with a positive value gets that many seconds for
                    // connect, read and write on this call. Requests without the tag, or with a
                    // value of 0 or less, keep the client's limits.
                    val invocation=request.tag(Invocation::class.java)
                    val method=invocation?.method()
                    val timeout=method?.getAnnotation(Timeout::class.java)
                    if(timeout!=null){
                        if(timeout.value>0){
                            return chain.withConnectTimeout(timeout.value,TimeUnit.SECONDS)
                                .withReadTimeout(timeout.value,TimeUnit.SECONDS)
                                .withWriteTimeout(timeout.value,TimeUnit.SECONDS)
                                .proceed(request)
                        }
                    }
                    return chain.proceed(request)

                }

            })
            build()
        }
    }

    // Describes a download. In the copy passed to onStart, length is the Content-Length header
    // value; in download's result it is the number of bytes actually written.
    data class FileInfo(
        val code:Int,
        val headers:Map<String,List<String>>,
        val filename:String,
        val contentType:String,
        val length:Long
    )

    // Callbacks run on OkHttp's callback thread. onProgress receives the running total of bytes
    // written, not the chunk size, and onComplete follows only a fully read stream.
    interface ProgressIndicator{
        fun onStart(fileInfo:FileInfo){}
        fun onProgress(downloadSize:Long){}
        fun onComplete(){}
    }

    // Builds an absolute URL from baseUri's scheme, host and port and from uri's path, query and
    // fragment. uri's own scheme and host are ignored.
    fun relatedURI(uri:String,baseUri:String):String{
        val u=URI.create(baseUri)
        val v=URI.create(uri)
        // With an empty or "/" base path, the uri path is used alone, from the root. Otherwise the two paths are
        // joined and normalized.
        val path=if(u.rawPath.isNullOrEmpty() ||u.rawPath=="/"){
            (v.rawPath ?: "").let { if (it.startsWith("/")) it else "/$it" }
        }else{
            // The base path is a plain prefix: base '/app/' with 'x/../y' gives
            // normalize('/app/x/../y') = '/app/y'.
            IO.normalize((u.rawPath?:"/")+(v.rawPath?:"/"))
        }
        return "${u.scheme}://${u.host}${if(u.port<=0 || (u.port==80 && u.scheme=="http") || (u.port ==443&&u.scheme=="https")) "" else ":${u.port}"}${path}${if(v.rawQuery.isNullOrEmpty()) "" else "?${v.rawQuery}"}${if(v.rawFragment.isNullOrEmpty()) "" else "#${v.rawFragment}"}";
    }

    // Returns the text after 'charset=' up to the end of the string, so 'text/html; charset=GBK'
    // gives 'GBK'. Without a charset parameter it returns 'utf-8'.
    fun getCharset(contentType: String):String{
        val charsetRegex=Regex(";\\s*charset\\s*=\\s*(.+)", RegexOption.IGNORE_CASE)
        charsetRegex.find(contentType)?.run {
            groups[1]?.let {
                return it.value
            }
        }
        return "utf-8"
    }

    // Built on first use with 10-second limits and the disk cache. fetch and download derive
    // per-call clients from it.
    val defaultClient by lazy { createHttpClient() }

    suspend fun fetch(query:HttpQuery):Result<HttpResult>{
        return fetch(defaultClient, query)
    }

    // Suspends until the enqueued call finishes. Every path, including a request that cannot be
    // built, resumes the continuation once with a Result, so callers get no exception from here.
    // Only the first value of each query header is sent.
    suspend fun fetch(httpClient:OkHttpClient,query:HttpQuery):Result<HttpResult> {
        return suspendCoroutine { continuation ->
            try {
                val uri = URL(query.url)
                val method = query.method?.uppercase() ?: "GET"
                val mediaType = (query.contentType ?: "application/octet-stream").toMediaTypeOrNull()
                val headerBuilder = Headers.Builder()
                query.headers?.forEach { (k, v) ->
                    v.firstOrNull()?.let {
                        headerBuilder.add(k,it)
                    }
                }
                val headers = headerBuilder.build()
                // Methods that OkHttp requires a body for, such as POST or PUT, get an empty body
                // when query.body is null. Other methods send no body even if one is given.
                val body = if (HttpMethod.requiresRequestBody(method)) {
                    query.body?.toRequestBody(mediaType) ?: byteArrayOf().toRequestBody(mediaType)
                } else null;
                val request = Request.Builder()
                        .url(uri)
                        .method(method, body)
                        .headers(headers)
                        .build()
                val startTime=System.currentTimeMillis()
                val timeout= Duration.ofSeconds((query.timeout?:30).toLong());

                // The derived client lifts the connect, read and write limits and bounds the whole
                // call by query.timeout, 30 seconds by default. It keeps the original's cookie
                // jar, cache and interceptors.
                httpClient.newBuilder()
                        .connectTimeout(Duration.ofSeconds(0))
                        .readTimeout(Duration.ofSeconds(0))
                        .writeTimeout(Duration.ofSeconds(0))
                        .callTimeout(timeout)
                        .build()
                        .newCall(request)
                        .enqueue(object : Callback {

                            // Transport errors, timeouts and cancellations all arrive here and
                            // become HttpError code 0.
                            override fun onFailure(call: Call, e: IOException) {
                                val use=System.currentTimeMillis()-startTime
                                errorLog("fetch timeout: timeout setting: ${timeout.seconds}, time elapsed "+use+"ms",e)
                                continuation.resume(
                                    Result.failure(
                                        HttpError(0, e.localizedMessage ?: e.message ?: e.toString())
                                    )
                                )
                            }

                            override fun onResponse(call: Call, _response: Response) {
                                val response = _response
                                val code = response.code
                                // The default makes contentType non-null when the header is
                                // absent. MimeUtils.splitMime separates it into a mime type and a
                                // charset.
                                val contentType = response.header("Content-Type", "application/octet-stream")

                                val contentTypeData =
                                   contentType?.let {
                                       MimeUtils.splitMime(
                                           it
                                       )
                                   } ?: Pair("application/octet-stream",null)

                                val (mime, charset) = contentTypeData
                                // Only 2xx codes succeed, with the whole body read into memory. A
                                // missing body gives an empty array.
                                if (code in 200..299) {
                                    val body = try {
                                        response.body?.bytes() ?: byteArrayOf()
                                    } catch (e: IOException) {
                                        // Reading can fail mid-stream. The body is closed and the
                                        // function returns, so the continuation is resumed only
                                        // once.
                                        response.body?.close()
                                        continuation.resume(Result.failure(HttpError(0, e.localizedMessage ?: e.message ?: e.toString())))
                                        return
                                    }
                                    val result = HttpResult(
                                        code,
                                        response.headers.toMultimap(),
                                        mime,
                                        charset,
                                        body
                                    )
                                    response.body?.close()
                                    continuation.resume(Result.success(result))
                                } else {
                                    // A text/plain error body becomes the message. Other types use
                                    // the response's reason phrase.
                                    val message = when (mime.lowercase()) {
                                        "text/plain" -> response.body?.string()
                                            ?: response.message
                                        else -> response.message
                                    }
                                    response.body?.close()
                                    continuation.resume(Result.failure(HttpError(code, message)))
                                }
                            }
                        })
            } catch (e: Throwable) {
                continuation.resume(
                        Result.failure(HttpError(0, e.localizedMessage ?: e.message ?: e.toString()))
                )
            }
        }

    }

    suspend fun download(query: HttpQuery,target:File,progressIndicator: ProgressIndicator?=null):Result<FileInfo>{
        return download(defaultClient,query,target,progressIndicator)
    }

    // Streams the response into target instead of memory. Unlike fetch, it keeps the client's
    // connect, read and write limits and only adds a call limit of query.timeout, 30 seconds by
    // default.
    suspend fun download(httpClient: OkHttpClient,query: HttpQuery,target:File,progressIndicator: ProgressIndicator?=null):Result<FileInfo> {
        return suspendCoroutine { continuation ->
            try {
                val uri = URL(query.url)
                val method = query.method?.uppercase() ?: "GET"
                val mediaType = (query.contentType ?: "application/octet-stream").toMediaTypeOrNull()
                val headerBuilder = Headers.Builder()
                query.headers?.forEach {(k,v)->
                    v.firstOrNull()?.let {
                        headerBuilder.add(k,it)
                    }
                }
                val headers = headerBuilder.build()
                val body = if (HttpMethod.requiresRequestBody(method)) {
                    query.body?.toRequestBody(mediaType) ?: byteArrayOf().toRequestBody(mediaType)
                } else null;
                val request = Request.Builder()
                    .url(uri)
                    .method(method, body)
                    .headers(headers)
                    .build()
                val client=httpClient.newBuilder().callTimeout(Duration.ofSeconds((query.timeout?:30).toLong())).build()
                // Any earlier file at target is deleted before the request is sent.
                if(target.exists()){
                    target.delete()
                }
                client
                    .newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resume(Result.failure(HttpError(0,e.localizedMessage?:e.message?:e.toString())))
                        }

                        override fun onResponse(call: Call, _response: Response) {
                            val response=_response
                            val code=response.code
                            val contentType=response.header("Content-Type","application/octet-stream")
                            val contentTypeData=contentType?.let { MimeUtils.splitMime(it) }?: Pair("application/octet-stream",null)
                            val (mime,_)=contentTypeData
                            // use closes the body on every exit, including the early returns
                            // below.
                            response.body.use { body ->
                                if(code!=200){
                                    val message= when(mime.lowercase()){
                                        "text/plain"->body?.string()?:response.message
                                        else->response.message
                                    }
                                    continuation.resume(Result.failure(HttpError(code,message)))
                                    return
                                }
                                // A missing body fails with code -1.
                                if(body==null){
                                    continuation.resume(Result.failure(HttpError(-1,"Server not response content")))
                                    return
                                }
                                val contentLength = response.headersContentLength()
                                val filename=getFileName(uri,response)
                                val fileInfo=FileInfo(
                                    code,response.headers.toMultimap(),
                                    filename,
                                        response.header("content-type")?:"application/octet-stream",
                                        contentLength
                                )
                                progressIndicator?.onStart(fileInfo)
                                target.parentFile?.mkdirs()
                                // Copies in 4 KiB chunks and reports the running total after each
                                // one. The loop ends on the first read that returns 0 or -1.
                                val buffer=ByteArray(4*1024)
                                var done=0L
                                try{
                                FileOutputStream(target,false).use { out->
                                    body.byteStream().use {inp->
                                        var hasMore=true
                                        do{
                                            val ret=inp.read(buffer);
                                            if(ret>0){
                                                done+=ret
                                                out.write(buffer,0,ret)
                                                progressIndicator?.onProgress(done)
                                            }
                                            hasMore= ret>0
                                        }while (hasMore)
                                        progressIndicator?.onComplete()
                                    }
                                }
                                }catch (e:IOException){
                                    // A read or write failure deletes the partial file and reports
                                    // code 0.
                                    target.delete()
                                    continuation.resume(Result.failure(HttpError(0,e.localizedMessage?:e.message?:e.toString())))
                                    return
                                }
                                // The result's length is the count of bytes written, which can
                                // differ from the Content-Length given to onStart.
                                continuation.resume(Result.success(FileInfo(code,fileInfo.headers,filename,
                                    fileInfo.contentType,done)))
                            }
                        }
                    })
            }catch (e:Throwable){
                continuation.resume(Result.failure(HttpError(0,e.localizedMessage?:e.message?:e.toString())))
            }
        }
    }
}
