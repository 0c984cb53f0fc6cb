/*
 * Maps between MIME types and file extensions. Each lookup tries the built-in common table first,
 * then Android's MimeTypeMap, then a fallback. splitMime strips parameters, so content types that
 * carry a charset still match the table.
 */
package com.tortezo.ydy.utils

import android.webkit.MimeTypeMap
import java.net.URLConnection

object MimeUtils {
    private val common = mapOf(
        "html" to "text/html", "htm" to "text/html", "js" to "application/javascript", "mjs" to "application/javascript",
        "css" to "text/css", "json" to "application/json", "txt" to "text/plain", "svg" to "image/svg+xml",
        "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "gif" to "image/gif", "webp" to "image/webp",
        "pdf" to "application/pdf", "zip" to "application/zip", "mp4" to "video/mp4", "mp3" to "audio/mpeg",
        "woff" to "font/woff", "woff2" to "font/woff2", "ttf" to "font/ttf", "xml" to "text/xml",
    )

    /** The file extension for a MIME type, "bin" when unknown. */
    fun getFileSuffix(mime: String?): String {
        // A null type gives "bin"; otherwise parameters are dropped first. The table is scanned in
        // insertion order, so "image/jpeg; charset=x" yields the first matching key, "jpg", not
        // "jpeg".
        val m = mime?.let { splitMime(it).first } ?: return "bin"
        return common.entries.firstOrNull { it.value == m }?.key
            ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(m) ?: "bin"
    }

    /** "text/html; charset=utf-8" gives ("text/html", "utf-8"). */
    fun splitMime(contentType: String): Pair<String, String?> {
        val parts = contentType.split(";").map { it.trim() }
        // The charset parameter matches case-insensitively and its quotes are trimmed: 'text/html;
        // Charset="UTF-8"' gives charset UTF-8 with its case kept, while the type itself is
        // lowercased.
        val charset = parts.drop(1).firstOrNull { it.startsWith("charset=", true) }
            ?.substringAfter("=")?.trim('"', ' ')
        return Pair(parts[0].lowercase(), charset)
    }

    /** The MIME type of a file by its name, application/octet-stream when unknown. */
    fun getFileMime(name: String?): String {
        // Query and directory parts are cut first, so "dir/b.PNG?v=1" gives "png". A name without
        // a dot gives an empty extension, which leaves the decision to the later fallbacks.
        val ext = name?.substringBefore('?')?.substringAfterLast('/')?.substringAfterLast('.', "")?.lowercase() ?: ""
        return common[ext] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: name?.let { URLConnection.guessContentTypeFromName(it) } ?: "application/octet-stream"
    }

    fun isTextMime(mime: String): Boolean {
        val m = splitMime(mime).first
        // Structured suffixes count as text, so application/ld+json and image/svg+xml both return
        // true.
        return m.startsWith("text/") || m.endsWith("/json") || m.endsWith("+json") || m.endsWith("/xml") ||
            m.endsWith("+xml") || m == "application/javascript" || m == "application/x-www-form-urlencoded"
    }
}
