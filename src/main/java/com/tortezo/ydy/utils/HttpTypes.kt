package com.tortezo.ydy.utils

/** A request for Http.fetch/download; timeout in seconds. */
data class HttpQuery(
    val url: String,
    val method: String? = null,
    val headers: Map<String, List<String>>? = null,
    val contentType: String? = null,
    val timeout: Double? = null,
    val body: ByteArray? = null,
    val filePath: String? = null,
    val onProgress: String? = null,
)

data class HttpResult(
    val code: Int,
    val headers: Map<String, List<String>>,
    val contentType: String,
    val charset: String?,
    val data: ByteArray?,
)

/** A failed request: the HTTP status (0 when there was no answer) and its message. */
class HttpError(val code: Int, override val message: String) : Exception(message)
