package com.tortezo.ydy.model

/** One part of a multipart form: a plain value, a file by path, or raw data. */
data class HttpFormItem(val name: String?, val value: String?, val file: String?, val data: ByteArray?)
