package com.tortezo.ydy.model

import com.tortezo.ydy.app
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.DB
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.IO

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Base64
import java.util.UUID

private val APP_REGEX = """^${YdyScheme.APP}://([^/]+)?/([^?]+)""".toRegex()
private val APP_FILE_REGEX = """^${YdyScheme.APP_FILE}://([^/]+)?/([^?]+)""".toRegex()
private val APP_TEMP_REGEX = """^${YdyScheme.APP_TEMP}://([^/]+)?/([^?]+)""".toRegex()
private val APP_CACHE_REGEX = """^${YdyScheme.APP_CACHE}://([^/]+)?/([^?]+)""".toRegex()
private val FILE_REGEX = """^file:///([^?]+)""".toRegex()
private val TORTEZO_SCHEME_REGEX = """^cnooc-[^:]+://([^/]+)?/([^?]+)""".toRegex()

private fun isPathWithinDir(path: String, dir: String): Boolean {
    return Paths.get(path).normalize().startsWith(Paths.get(dir).normalize())
}

private fun resolveInDir(dir: String, relative: String): String {
    val path = "${dir}/${relative}"
    if (!isPathWithinDir(path, dir)) {
        throw AppError.noPrivileges
    }
    return path
}

fun IO.getRealPath(appId: String, uriOrPath: String, readOnly: Boolean): String {
    return if (uriOrPath.matches("""^[a-z0-9_\-]+://.+""".toRegex())) {
        uriToPath(appId, uriOrPath, readOnly)
    } else {
        val dir = Applet.getAppDataDir(appId)
        if (uriOrPath.startsWith("/")) {
            dir + normalize(uriOrPath)
        } else {
            "${dir}/${normalize(uriOrPath)}"
        }
    }
}

fun IO.getAppIdFromURI(uri: String): String? {
    return TORTEZO_SCHEME_REGEX.find(uri)?.groups?.get(1)?.value
}

// Maps an applet URI (app, file, temp, cache or file:// scheme) to a local path, checking access rights.
fun IO.uriToPath(appId: String, uri: String, readOnly: Boolean): String {
    var path = ""
    APP_REGEX.find(uri)?.also {
        it.groups[1]?.value?.let { matchAppId ->
            if (matchAppId != appId) {
                throw AppError.fileNotExist
            }
        }
        if (!readOnly) {
            throw AppError.noPrivileges
        }
        path = resolveInDir(
            Applet.getAppSourceDir(appId),
            URLDecoder.decode(it.groups[2]!!.value, "utf-8")
        )
    } ?:APP_FILE_REGEX.find(uri)?.also {
        it.groups[1]?.value?.let { matchAppId ->
            if (matchAppId != appId) {
                throw AppError.fileNotExist
            }
        }
        path =
            resolveInDir(
                Applet.getAppDataDir(appId),
                URLDecoder.decode(
                    it.groups[2]!!.value,
                    "utf-8"
                )
            )
    } ?: APP_TEMP_REGEX.find(uri)?.also {
        it.groups[1]?.value?.let { matchAppId ->
            if (matchAppId != appId) {
                throw AppError.fileNotExist
            }
        }
        path =
            resolveInDir(
                Applet.getAppTmpDir(appId),
                URLDecoder.decode(
                    it.groups[2]!!.value,
                    "utf-8"
                )
            )
    } ?: APP_CACHE_REGEX.find(uri)?.also {
        it.groups[1]?.value?.let { matchAppId ->
            if (matchAppId != appId) {
                throw AppError.fileNotExist
            }
        }
        path =
            resolveInDir(
                Applet.getAppCacheDir(appId),
                URLDecoder.decode(
                    it.groups[2]!!.value,
                    "utf-8"
                )
            )
    } ?: FILE_REGEX.find(uri)?.also {
        path = URLDecoder.decode(it.groups[1]!!.value, "utf-8")
        if (readOnly && path.startsWith("${Applet.getAppSourceDir(appId)}/") &&
            isPathWithinDir(path, Applet.getAppSourceDir(appId))
        ) {
            return@also
        }
        if (path.startsWith("${Applet.getAppDataDir(appId)}/") &&
            isPathWithinDir(path, Applet.getAppDataDir(appId))
        ) {
            return@also
        }
        if (path.startsWith("${Applet.getAppTmpDir(appId)}/") &&
            isPathWithinDir(path, Applet.getAppTmpDir(appId))
        ) {
            return@also
        }
        if (path.startsWith("${Applet.getAppCacheDir(appId)}/") &&
            isPathWithinDir(path, Applet.getAppCacheDir(appId))
        ) {
            return@also
        }
        if (isInApplicationDir(path)) {
            throw AppError.noPrivileges
        }
    } ?: throw AppError.invalidParameters
    return path
}

fun Http.makeMultipartData(
    items: List<HttpFormItem>,
    appInfo: AppInfo
): Pair<String, ByteArray> {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val boundary = "---------${UUID.randomUUID()}"
    val multipartContentType = "multipart/form-data; boundary=${boundary}"
    val boundaryData = "--${boundary}\r\n".toByteArray(Charsets.UTF_8)
    val crlfData = "\r\n".toByteArray(Charsets.UTF_8)
    val boundaryEndData = "--${boundary}--\r\n".toByteArray(Charsets.UTF_8)
    val encode8bitData =
        "Content-Transfer-Encoding: 8bit\r\n".toByteArray(
            Charsets.UTF_8
        )
    val encodeBinaryData =
        "Content-Transfer-Encoding: binary\r\n".toByteArray(
            Charsets.UTF_8
        )
    val contentTypeTextPlainData =
        "Content-Type: text/plain; charset=UTF-8\r\n".toByteArray(
            Charsets.UTF_8
        )
    val octContentTypeData =
        "Content-Type: application/octet-stream\r\n".toByteArray(
            Charsets.UTF_8
        )
    for (item in items) {
        if (item.name == null && item.file == null && item.data == null) {
            continue
        }
        byteArrayOutputStream.write(boundaryData)
        var header =
            if (item.name != null) "Content-Disposition: form-data;name=\"${item.name}\";" else "Content-Disposition: form-data;"
        if (item.data != null || item.file != null) {
            val basename = IO.getBaseFileName(item.file) ?: "file.data"
            header += "filename=\"${basename}\""
            byteArrayOutputStream.write("${header}\r\n".toByteArray(Charsets.UTF_8))
            byteArrayOutputStream.write(octContentTypeData)
            byteArrayOutputStream.write(encodeBinaryData)
            byteArrayOutputStream.write(crlfData)
            if (item.data != null) {
                byteArrayOutputStream.write(item.data)
            } else if (item.file != null) {
                item.file.trim()?.also {
                    val file = File(IO.getRealPath(appInfo.id, it, true))
                    if (!Files.isReadable(file.toPath())) {
                        throw AppError.fileNotExist
                    }
                    byteArrayOutputStream.write(Files.readAllBytes(file.toPath()))
                }
            }
        } else {
            byteArrayOutputStream.write("${header}\r\n".toByteArray(Charsets.UTF_8))
            byteArrayOutputStream.write(contentTypeTextPlainData)
            byteArrayOutputStream.write(encode8bitData)
            byteArrayOutputStream.write(crlfData)
            byteArrayOutputStream.write((item.value ?: "").toByteArray(Charsets.UTF_8))
        }
        byteArrayOutputStream.write(crlfData)
    }
    byteArrayOutputStream.write(boundaryEndData)
    return Pair(multipartContentType, byteArrayOutputStream.toByteArray())
}

suspend fun DB.Companion.openAppDB(
    appId: String,
): DB {
    val dbDir = Applet.getAppDatabaseDir(appId)
    File(dbDir).mkdirs()
    val loginSession = app.config.loginSession
    val encKey = loginSession?.encKey
    val dbPwd = if(loginSession!==null && encKey !== null){
        Base64.getDecoder().decode(encKey)
    }else{
        null
    }
    val dbPath = "${dbDir}/userdata.db"
    return DB.open(
        dbPath,
        dbPwd
    )
}
