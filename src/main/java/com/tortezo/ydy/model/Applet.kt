/*
 * Maps applet URIs and relative paths to files under per-account, per-applet directories,
 * rejecting paths that normalize outside their root. It also builds multipart bodies from form
 * items and opens each applet's database. The Applet object derives every directory from the
 * hex-encoded last login account, so all paths move when that account changes. Parsed manifests
 * sit in a synchronized cache that downloadNewVersion evicts after swapping in a package. update
 * throttles checks per applet through downloadRecord, then download asks the server for a newer
 * version and downloadNewVersion fetches it, unzips it into a temp folder and moves it into place.
 */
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
import android.content.Context
import com.tortezo.ydy.R
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.ApiException
import com.tortezo.ydy.api.module.download
import com.tortezo.ydy.api.module.query
import com.tortezo.ydy.utils.EventBus
import com.tortezo.ydy.utils.EventType
import com.tortezo.ydy.utils.FileUtils
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog
import com.tortezo.ydy.utils.toHexString
import java.io.FileOutputStream
import java.net.URI
import java.net.URL
import kotlin.io.resolve
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Seconds

/**
 * Each scheme regex captures the optional authority (app id) in group 1 and the path up to any '?'
 * in group 2: "<scheme>://demo/img/a.png?x=1" gives "demo" and "img/a.png", while
 * "<scheme>:///img/a.png" leaves group 1 null.
 */
private val APP_REGEX = """^${YdyScheme.APP}://([^/]+)?/([^?]+)""".toRegex()
private val APP_FILE_REGEX = """^${YdyScheme.APP_FILE}://([^/]+)?/([^?]+)""".toRegex()
private val APP_TEMP_REGEX = """^${YdyScheme.APP_TEMP}://([^/]+)?/([^?]+)""".toRegex()
private val APP_CACHE_REGEX = """^${YdyScheme.APP_CACHE}://([^/]+)?/([^?]+)""".toRegex()
private val FILE_REGEX = """^file://(/[^?]+)""".toRegex()
/**
 * Matches any scheme starting with "tortezo-"; only getAppIdFromURI uses it, reading the authority
 * in group 1.
 */
private val TORTEZO_SCHEME_REGEX = """^tortezo-[^:]+://([^/]+)?/([^?]+)""".toRegex()

/**
 * Path.startsWith compares whole normalized name elements, so "/d/a/../../x" (normalized "/x") is
 * outside "/d", and "/d2/f" is not inside "/d".
 */
private fun isPathWithinDir(path: String, dir: String): Boolean {
    return Paths.get(path).normalize().startsWith(Paths.get(dir).normalize())
}

/**
 * Throws noPrivileges when the joined path normalizes outside dir, e.g. dir "/s" with "../t" gives
 * "/t"; on success the un-normalized join is returned.
 */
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

/**
 * Null when the URI has no tortezo- scheme or its authority is empty.
 */
fun IO.getAppIdFromURI(uri: String): String? {
    return TORTEZO_SCHEME_REGEX.find(uri)?.groups?.get(1)?.value
}

// Maps an applet URI (app, file, temp, cache or file:// scheme) to a local path, checking access rights.
fun IO.uriToPath(appId: String, uri: String, readOnly: Boolean): String {
    // Each find returns null on no match, so the elvis chain tries the schemes in order; also
    // returns the non-null match, which stops the chain at the first scheme that fits.
    var path = ""
    APP_REGEX.find(uri)?.also {
        // A named app id must be the caller's, and a mismatch is reported as a missing file; an
        // empty authority means the caller's own applet.
        it.groups[1]?.value?.let { matchAppId ->
            if (matchAppId != appId) {
                throw AppError.fileNotExist
            }
        }
        // The app scheme points at the installed package source, so any request that is not
        // read-only gets noPrivileges.
        if (!readOnly) {
            throw AppError.noPrivileges
        }
        // Decoding happens before the containment check, so an encoded ".." is caught as "..".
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
            // return@also leaves only the lambda, so the decoded path becomes the result.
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
        // A path that passed none of the directory tests is refused only when isInApplicationDir
        // reports it; otherwise it is returned unchanged.
        if (isInApplicationDir(path)) {
            throw AppError.noPrivileges
        }
    } ?: throw AppError.invalidParameters
    return path
}

/**
 * Builds a whole multipart/form-data body in memory and returns the Content-Type value with its
 * boundary plus the body bytes. Items with no name, file or data are skipped. An item with data or
 * file becomes a binary part with a filename, and data wins over file. Other items become UTF-8
 * text parts holding value, or "" when value is null. Every part ends with CRLF, followed by the
 * closing boundary.
 */
fun Http.makeMultipartData(
    items: List<HttpFormItem>,
    appInfo: AppInfo
): Pair<String, ByteArray> {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // A random UUID boundary keeps part content from plausibly containing the delimiter.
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
            // The filename comes from the file path and falls back to "file.data" when
            // getBaseFileName returns null, as for data-only items.
            val basename = IO.getBaseFileName(item.file) ?: "file.data"
            header += "filename=\"${basename}\""
            byteArrayOutputStream.write("${header}\r\n".toByteArray(Charsets.UTF_8))
            byteArrayOutputStream.write(octContentTypeData)
            byteArrayOutputStream.write(encodeBinaryData)
            byteArrayOutputStream.write(crlfData)
            if (item.data != null) {
                byteArrayOutputStream.write(item.data)
            } else if (item.file != null) {
                // The file is resolved read-only through getRealPath, so app-scheme source files
                // can be uploaded; an unreadable file raises fileNotExist, and a readable one is
                // loaded whole into memory.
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

/**
 * Creates the applet's database directory, then opens userdata.db there. The key is the
 * Base64-decoded encKey of the current login session when both exist, otherwise null; a malformed
 * Base64 key makes decode throw IllegalArgumentException.
 */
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

object Applet {
    /**
     * Mutable per-applet record of when download last started; null until then.
     */
    private data class DownloadInfo(var lastDownloadTime: DateTime?)

    /**
     * The last login account encoded as hex of its UTF-8 bytes, or "_" when there is none, so
     * every logged-out state shares one directory tree.
     */
    val userAccount: String
        get() {
            return app.config.lastLoginAccount?.toByteArray()?.toHexString() ?: "_"
        }

    /**
     * Unlike the data, cache and temp getters below, the source-dir getters never create
     * directories.
     */
    val appSourceDir: String
        get() {
            return "${IO.appLibPath.absolutePath}/applets/${userAccount}"
        }

    fun getAppSourceDir(appId: String): String {
        return "${appSourceDir}/${appId}"
    }

    private val appDataDir: String
        get() {
            return "${IO.appDocPath}/appData/${userAccount}"
        }

    /**
     * mkdirs runs on every call, and its result is ignored when the directory already exists.
     */
    fun getAppDataDir(appId: String): String {
        return "${appDataDir}/${appId}".also { File(it).mkdirs() }
    }

    private val appDatabaseDir: String
        get() {
            return "${IO.appDocPath}/appDatabase/${userAccount}"
        }

    /**
     * Not created here; openAppDB makes it before opening the database.
     */
    fun getAppDatabaseDir(appId: String): String {
        return "${appDatabaseDir}/${appId}"
    }

    private val appCacheDir: String
        get() {
            return "${IO.appCachePath}/appCache/${userAccount}"
        }

    fun getAppCacheDir(appId: String): String {
        return "${appCacheDir}/${appId}".also { File(it).mkdirs() }
    }

    private val appTmpDir: String
        get() {
            return "${IO.appCachePath}/appTemp/${userAccount}"
        }

    fun getAppTmpDir(appId: String): String {
        return "${appTmpDir}/${appId}".also { File(it).mkdirs() }
    }

    /**
     * Strips one leading slash and maps null to empty, so "/a/b.png" and "a/b.png" both give a
     * RES-scheme URL with path "a/b.png".
     */
    fun makeResURL(filePath: String?): URL {
        val filePathX = if (filePath != null && filePath.startsWith("/")) {
            filePath.substring(1)
        } else filePath ?: ""
        return URL("${YdyScheme.RES.value}://$filePathX")
    }

    /**
     * RES ignores appId; the other schemes put appId in the authority, which is exactly what the
     * scheme regexes read back as group 1.
     */
    fun makeURI(scheme: YdyScheme, appId: String, filePath: String?): URI {
        val filePathX = if (filePath != null && filePath.startsWith("/")) {
            filePath.substring(1)
        } else filePath ?: ""
        return when (scheme) {
            YdyScheme.RES -> URI("${scheme.value}://$filePathX")
            YdyScheme.APP, YdyScheme.APP_FILE, YdyScheme.APP_TEMP, YdyScheme.APP_CACHE -> {
                URI("${scheme.value}://${appId}/${filePathX}")
            }
        }
    }

    fun unzipBuiltinApplets() {
        debugLog("Resource path: res://assets/applets")
        debugLog("Applets path: $appSourceDir")
        app.resources.assets.list("applets")?.filter { Regex(".+\\.zip\$").matches(it) }
            ?.forEach { source ->
                val targetDirName: String = source.substring(0, source.length - 4)
                val sourcePath: String = "applets/$source"
                val targetDir = File("${appSourceDir}/$targetDirName")
                if (Files.exists(targetDir.toPath())) {
                    debugLog("Applet \"${targetDirName}\" exists, skip unzip!")
                    return@forEach
                }
                debugLog("Applet \"${targetDirName}\" not exists, try unzip!")
                ResourceUtils.openAssetsStream(app, sourcePath).use {
                    try {
                        FileUtils.unzip(it, targetDir)
                        debugLog("Unzip applet '$targetDirName' success!")
                    } catch (e: Throwable) {
                        errorLog("Unzip applet '$targetDirName' failed!!", e)
                        targetDir.deleteRecursively()
                    }
                }
            }
        debugLog("Prepare applets package over!")
    }

    /**
     * Throws Error, not an Exception, when manifest.json is missing or unreadable; otherwise
     * Serializer parses it into AppInfo.
     */
    private fun loadAppInfoByPath(appPath: String): AppInfo {
        val manifestPath = File("$appPath/manifest.json")
        if (!Files.isReadable(manifestPath.toPath())) {
            debugLog("open manifest failed: manifest.json not exists ...")
            throw Error("Applet manifest.json not exist!")
        }
        return Serializer.fromJsonFile(manifestPath, AppInfo::class.java)
    }

    /**
     * Keyed by app id and guarded by its own monitor in every method that touches it.
     */
    private val appInfoCache = mutableMapOf<String, AppInfo>()

    fun clearAppInfoCache() {
        synchronized(appInfoCache) {
            appInfoCache.clear()
        }
    }

    /**
     * The check, parse and insert all run under the lock, so concurrent callers parse a manifest
     * once. A manifest whose id differs from its directory name throws Error and is not cached.
     */
    fun loadAppInfo(appId: String): AppInfo {
        synchronized(appInfoCache) {
            var res = appInfoCache[appId]
            if (res == null) {
                val appPath = getAppSourceDir(appId)
                if (!Files.isDirectory(File(appPath).toPath())) {
                    throw Error("Applet not exist!")
                }
                debugLog("Applet \"${appId}\" exists, load applet info...")
                res = loadAppInfoByPath(appPath)
                if (res.id != appId) {
                    throw Error("Applet id in manifest.json (${res.id}) is not matched the package name ($appId) ...")
                }
                appInfoCache[appId] = res
            }
            return res
        }
    }

    /**
     * Runs on the IO dispatcher but creates the progress UI on Main; use closes that progress when
     * the block ends or throws. Progress runs on a 0 to 200 scale shared between download and
     * unzip.
     */
    suspend fun downloadNewVersion(
        activityContext: Context,
        appId: String,
        downloadVersion: String,
        targetPath: String
    ) {
        withContext(Dispatchers.IO) {
            debugLog("try download applet package: '$appId:$downloadVersion' ...")
            val progressListener = withContext(Dispatchers.Main) {
                UI.progress(activityContext)
            }
            progressListener.use { progress ->
                progress.onStateChange(app.getString(R.string.ydy_downloading))
                val response = Api.applet.download(appId, downloadVersion)
                if (!response.isSuccessful) {
                    throw RuntimeException(
                        "Download failed: ${response.code()}: ${response.message()}"
                    )
                }
                val cacheFile = File(getAppTmpDir(appId)).resolve("$appId-$downloadVersion.zip")
                cacheFile.parentFile?.mkdirs()
                // The size comes from X-File-Size, then Content-Length, else 0, and 0 suppresses
                // download progress; a non-numeric header throws NumberFormatException.
                val contentLength = (response.headers()["X-File-Size"]
                    ?: response.headers()["Content-Length"] ?: "0").toLong(); // Content-Length
                response.body()!!.byteStream().use { input ->
                    FileOutputStream(cacheFile).use { output ->
                        val bytes = ByteArray(8192)
                        var read: Int
                        var readTotal: Long = 0
                        while (input.read(bytes).also { read = it } > 0) {
                            readTotal += read;
                            if (contentLength > 0) {
                                // For example, 512 of 1024 bytes gives (512/1024*100) = 50
                                // reported against 200, so the download alone fills at most half
                                // the bar.
                                progress.onProgress((readTotal.toDouble() / contentLength * 100).roundToInt(), 200)
                            }
                            output.write(bytes, 0, read)
                        }
                    }
                }
                debugLog("download applet '$appId:$downloadVersion' success, unzipping...")
                progress.onStateChange(app.getString(R.string.ydy_unzipping))
                // A UUID-named folder keeps overlapping or leftover extractions apart; the delete
                // only matters if that name already exists.
                val unzipTmpPath = File(getAppTmpDir(appId)).resolve(appId + "-" + UUID.randomUUID())
                if (unzipTmpPath.isDirectory) {
                    unzipTmpPath.deleteRecursively()
                }
                unzipTmpPath.parentFile?.mkdirs()
                val unzipIndicator = FileUtils.Indicator(100, 100, 200, progress)
                FileUtils.unzip(cacheFile, unzipTmpPath, unzipIndicator)
                progress.onProgress(200, 200)

                // An existing target is deleted first, and a failed delete aborts before anything
                // is moved.
                val targetFolder = File(targetPath)
                if (targetFolder.exists()) {
                    if (!targetFolder.deleteRecursively()) {
                        throw RuntimeException(
                            "delete target folder failed: maybe no permission to perform operation!"
                        )
                    }
                }
                targetFolder.parentFile?.mkdirs()
                // renameTo can fail, for instance across file systems, so the fallback copies over
                // the target and then removes the temp copy.
                if (!unzipTmpPath.renameTo(targetFolder)) {
                    unzipTmpPath.copyRecursively(targetFolder, true)
                    unzipTmpPath.deleteRecursively()
                }
                // Eviction makes the next loadAppInfo read the new manifest.
                synchronized(appInfoCache) {
                    appInfoCache.remove(appId)
                }
                debugLog("unzip applet '$appId:$downloadVersion' success")
            }
        }
    }

    /**
     * Last download start per app id, read by update for throttling.
     */
    private val downloadRecord = mutableMapOf<String, DownloadInfo>()

    /**
     * Forgets all start times, so the next update for any applet checks at once.
     */
    fun clearDownloadInfo() {
        downloadRecord.clear()
    }

    /**
     * Get-or-create under the lock, so every caller for one app id shares the same record.
     */
    private fun getDownloadInfo(appId: String): DownloadInfo {
        return synchronized(downloadRecord) {
            var res = downloadRecord[appId]
            if (res == null) {
                res = DownloadInfo(null)
                downloadRecord[appId] = res
            }
            res
        }
    }

    /**
     * Returns false offline without recording a time. Otherwise it records the start time before
     * querying, so a failed query still counts toward update's 60-second throttle. query yields
     * the newer version or null. An ApiException with code 404 means no update, and other errors,
     * including ones from downloadNewVersion, are logged and give false. CancellationException is
     * rethrown so coroutine cancellation still propagates.
     */
    suspend fun download(
        activityContext: Context,
        appId: String,
        currentVersion: String?,
        targetPath: String
    ): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            return false
        }
        getDownloadInfo(appId).lastDownloadTime = DateTime.now();
        return withContext(Dispatchers.IO) {
            var updated = false
            try {
                val version = Api.applet.query(appId, currentVersion);
                if (version == null) {
                    debugLog("no new applet version found: $appId, current: $currentVersion")
                } else {
                    debugLog("new applet version found: $appId:$version")
                    downloadNewVersion(activityContext, appId, version, targetPath);
                    updated = true;
                }
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
                if (e is ApiException) {
                    if (e.code == 404) {
                        debugLog("no new applet version found (404): $appId, current: $currentVersion")
                    } else {
                        errorLog("query applet version error: $appId: ${e.message}")
                    }
                } else {
                    errorLog("query applet version error: $appId!", e)
                }
            }
            updated
        }
    }

    /**
     * Skips entries with an empty version or name, such as AppInfo.website entries, and debug
     * builds. It also skips when offline, or when the last download started under 60 seconds ago:
     * a start at t is skipped at t+45s and rechecked from t+60s.
     */
    suspend fun update(activityContext: Context, appInfo: AppInfo) {
        if (appInfo.version.isEmpty() || appInfo.name.isEmpty() || appInfo.debugVersion == true) {
            return
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return
        }
        val lastCheckInfo = getDownloadInfo(appInfo.id)
        synchronized(lastCheckInfo) {
            lastCheckInfo.lastDownloadTime?.let {
                if (Seconds.secondsBetween(it, DateTime.now()).seconds < (60)) {
                    return
                }
            }
        }
        debugLog("check update for applet '${appInfo.id}' ...")
        if (download(activityContext, appInfo.id, appInfo.version, Applet.getAppSourceDir(appInfo.id))) {
            // REFRESH is posted only when a new package actually replaced the old one.
            EventBus.postNotify(EventType.REFRESH, "", appInfo.id, null)
        }
    }


}
