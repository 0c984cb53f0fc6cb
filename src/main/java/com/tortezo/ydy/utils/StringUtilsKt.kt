/*
 * Kotlin extensions that turn a ByteArray into hex or Base64 text through Encryptor.
 */
@file:JvmName("StringUtilsKt")

package com.tortezo.ydy.utils

fun ByteArray.toHexString(): String = Encryptor.hexString(this)

fun ByteArray.toBase64(): String = Encryptor.base64encode(this)
