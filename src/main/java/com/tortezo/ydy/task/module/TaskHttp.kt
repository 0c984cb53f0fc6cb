/*
 * Gives JS tasks an http object whose fetch takes one options object and makes a request through
 * Http.fetch. jsValueToQuery reads url, method, headers, contentType, timeout and body with the
 * typed getters below and builds an HttpQuery from them. The body becomes bytes in one of these
 * ways: from a typed array, from a string encoded with the content type's charset, from an array
 * of items sent as a multipart form, or from any other object sent as JSON. The returned JS object
 * holds code, headers and contentType, plus raw, json and text functions that decode the captured
 * response data when called.
 */
package com.tortezo.ydy.task.module

import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.HttpFormItem
import com.tortezo.ydy.model.makeMultipartData
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.JSTaskUtils
import com.tortezo.ydy.task.addAny
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.HttpQuery
import com.tortezo.ydy.utils.MimeUtils
import com.tortezo.ydy.utils.Serializer
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8ArrayBuffer
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8TypedArray
import com.eclipsesource.v8.V8Value
import com.eclipsesource.v8.utils.V8ObjectUtils
import kotlinx.coroutines.runBlocking
import java.nio.charset.Charset

/**
 * 从 V8 创建的 JS 对象获取字符串参数
 */
private fun getString(obj: V8Object, name: String, required: Boolean = false): String? = when (obj.getType(name)) {
    // Null and undefined both count as absent. Any other type is stringified, so an integer 3
    // yields "3".
    V8Value.NULL, V8Value.UNDEFINED -> {
        if (required) {
            throw RuntimeException("$name are required")
        } else {
            null
        }
    }

    else -> obj.get(name).toString()
}

/**
 * 从 V8 创建的 JS 对象获取浮点数参数
 */
private fun getDouble(obj: V8Object, name: String): Double? = when (obj.getType(name)) {
    // Integers are widened, so timeout: 30 gives 30.0. A string such as "30" gives null.
    V8Value.INTEGER, V8Value.DOUBLE -> obj.getDouble(name)
    else -> null
}

/**
 * 从 V8 创建的 JS 对象获取请求头参数
 */
private fun getHeaders(obj: V8Object, key: String): Map<String, List<String>>? {
    // A missing or non-object headers value yields null rather than an empty map.
    if (obj.getType(key) != V8Value.V8_OBJECT) {
        return null
    }
    val jsHeaders = obj.getObject(key)
    val headers = mutableMapOf<String, List<String>>()
    jsHeaders.keys.forEach { hKey ->
        val hValue = when (jsHeaders.getType(hKey)) {
            // Arrays keep only their string elements, so ["a", 1] becomes ["a"]. Any other
            // non-string value maps to an empty list, and its key is still recorded.
            V8Value.V8_ARRAY -> {
                buildList {
                    val array = jsHeaders.getArray(hKey)
                    (0 until array.length()).forEach { i ->
                        if (array.getType(i) == V8Value.STRING) {
                            add(array.getString(i))
                        }
                    }
                }
            }

            V8Value.STRING -> listOf(jsHeaders.getString(hKey))
            else -> listOf()
        }
        headers[hKey] = hValue
    }
    return headers
}

/**
 * 从 V8 创建的 JS 对象获取二进制参数
 */
private fun getByteArray(obj: V8Object, name: String): ByteArray? = when (obj.getType(name)) {
    V8Value.V8_TYPED_ARRAY -> {
        val typedArray = obj.get(name) as V8TypedArray
        ByteArray(typedArray.length()).apply {
            typedArray.buffer.get(this)
        }
    }

    V8Value.V8_ARRAY_BUFFER -> {
        val buffer = obj.get(name) as V8ArrayBuffer
        buffer.array()
    }

    else -> null
}

/**
 * 将 JS 对象转换为 HttpQuery
 */
private fun jsValueToQuery(query: V8Object, appInfo: AppInfo): HttpQuery {
    // 校验必须参数
    val url = getString(query, "url", true)!!
    // 基础数据
    val method = getString(query, "method")
    // Declared var because a multipart or JSON body replaces it below.
    var contentType = getString(query, "contentType")
    val headers = getHeaders(query, "headers")
    val timeout = getDouble(query, "timeout")
    // 将 Body 格式化为字节缓冲区
    val bodyType = query.getType("body")
    // Branches are tried in order. Multipart is matched only by the exact string, so
    // "multipart/form-data; boundary=x" falls through to the later branches.
    val bodyData = when {
        // 未设置 Body
        bodyType == V8Value.UNDEFINED -> null

        // 表格数据类型
        contentType == "multipart/form-data" -> if (bodyType == V8Value.V8_ARRAY) {
            // 构造 FormData 数据对象
            val each = mutableListOf<HttpFormItem>()
            val body = query.getArray("body")
            (0 until body.length()).forEach { i ->
                if (body.getType(i) == V8Value.V8_OBJECT) {
                    // Non-object entries are skipped, and every field of an item is optional here.
                    val item = body.getObject(i)
                    // 表单各个子项，字段解释
                    // - 文本字段：name + value
                    // - 文本文件（相当于是文件）：name + file + value
                    // - 二进制数据（相当于是文件）：name + file + data
                    val name = getString(item, "name")
                    val value = getString(item, "value")
                    val file = getString(item, "file")
                    val data = getByteArray(item, "data")
                    each.add(HttpFormItem(name = name, value = value, file = file, data = data))
                }
            }
            // 转换为 FormData
            val multipart = Http.makeMultipartData(each, appInfo)
            // 更新 Content-Type
            contentType = multipart.first
            // 返回数据
            multipart.second
        } else {
            // A multipart contentType with a non-array body sends no body at all.
            null
        }

        // Only typed arrays take this branch. A bare ArrayBuffer is neither a typed array nor a
        // string, so it reaches the last branch.
        bodyType == V8Value.V8_TYPED_ARRAY -> {
            getByteArray(query, "body")
        }

        bodyType == V8Value.STRING -> {
            // 写入字符串数据
            val content = getString(query, "body")!!
            // With no contentType, the charset is the one Http.getCharset gives for text/plain.
            // Charset.forName throws on an unknown name.
            val charset = Charset.forName(Http.getCharset(contentType ?: "text/plain"))
            content.toByteArray(charset)
        }

        else -> {
            // JSON 对象数据类型
            (query.get("body") as? V8Object)?.let { body ->
                contentType = "application/json; charset=utf-8"
                // The object goes through a Kotlin map into JSON bytes, and contentType is forced
                // to UTF-8 JSON, overriding the caller's value.
                Serializer.toJsonBytes(V8ObjectUtils.toMap(body))
            }
        }
    }
    // 检查 URL 是否是绝对路径
    val absUrl = if (url.matches("^https?://.+".toRegex())) {
        url
    } else {
        appInfo.realServer()?.let { server ->
            // 此地址为相对地址
            // 需要把当前应用的 Server 地址设置为当前相对地址的父路径
            Http.relatedURI(url, server)
        } ?: url
    }
    // 返回数据
    return HttpQuery(
        absUrl,
        method,
        headers,
        contentType,
        timeout,
        bodyData,
        null,
        null,
    )
}

/**
 * 安装 JS HTTP 请求代理模块
 * param = fetch (HttpQuery)
 * HttpQuery = {
 *   url: string
 *   method: string
 *   headers: { [key: string]: string | string[] }
 *   contentType: string
 *   timeout: double
 *   body: ByteArray | string | Object
 * }
 */
internal fun JSTask.Companion.createTaskHttp(env: JSTask.V8Env, parent: V8Object) {
    // 注入 http 模块
    val jsHttp = V8Object(env.v8).also { it ->
        // fetch => (HttpQuery) => 响应对象
        // 发出一个 Http 请求
        it.add("fetch", V8Function(env.v8) { _, array ->
            // 校验参数有效性
            if (array.length() < 1) {
                throw RuntimeException("Invalid parameter")
            }
            // The first argument must be a plain object, and anything else is rejected with the
            // same message.
            if (array.getType(0) != V8Value.V8_OBJECT) {
                throw RuntimeException("Invalid parameter")
            }
            // 从参数访问
            val query = jsValueToQuery(array.getObject(0), env.appInfo)
            // runBlocking holds the JS callback until the request finishes, and getOrThrow
            // rethrows a failed result out of fetch.
            val result = runBlocking { Http.fetch(query) }.getOrThrow()
            // Each closure captures result, so raw, json and text can each be called repeatedly on
            // the same data.
            V8Object(env.v8).apply {
                // 访问响应返回码
                add("code", result.code)
                // 访问响应头
                add("headers", V8ObjectUtils.toV8Object(env.v8, result.headers))
                // 访问内容格式
                add("contentType", result.contentType)
                // 返回原始数据
                add("raw", V8Function(env.v8) { _, _ ->
                    result.data?.let { JSTaskUtils.toJSValue(env.v8, it) }
                })
                // 作为 JSON 内容来解析数据
                add("json", V8Function(env.v8) { _, _ ->
                    // 尝试作为 JSON 的数据类型
                    result.contentType.takeIf {
                        // contentType is the bare MIME type, its charset split off, so
                        // "application/json" parses, but "application/jsonp" throws below.
                        it.matches("""^\s*application/json([\s;]|$)""".toRegex())
                    }?.let {
                        // 解析数据为 JSON
                        result.data?.let {
                            // The bytes are decoded as UTF-8 whatever result.charset says. Null
                            // data makes the let chain null, which throws the error below.
                            JSTaskUtils.toJSValue(env.v8, Serializer.fromJson(String(it)))
                        }
                    }
                        // 未设置数据类型，或非 JSON 数据
                        ?: throw AppError.unexpected("response data cannot convert to JSON data")
                })
                // 作为文本内容来解析数据
                add("text", V8Function(env.v8) { _, _ ->
                    result.data.takeIf {
                        // For a non-text MIME type, text returns null rather than throwing as json
                        // does. Null data also gives null.
                        MimeUtils.isTextMime(result.contentType)
                    }?.let {
                        // Falls back to UTF-8 when the response declared no charset.
                        val charset = Charset.forName(result.charset ?: "utf-8")
                        String(it, charset)
                    }
                })
            }
        })
    }
    // 装载到主体模块里
    parent.addAny("http", jsHttp)
}
