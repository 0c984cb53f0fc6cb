/*
 * Provides file helpers for an applet host: writing streams or byte arrays to files, extracting
 * zip archives into a freshly emptied directory while skipping entries that resolve outside it,
 * copying content-URI data into an applet's temp "data" folder, and turning capture or pick
 * requests into activity launches. Every capture method follows the same order: ask YDYActivity
 * for permissions, build a PathInfo that pairs a FileProvider content Uri (handed to the recorder
 * activity) with an applet-facing URI, launch the intent, then pass that URI to the callback on
 * RESULT_OK or null otherwise. The intent builders serve both the single-capture methods (explicit
 * intents) and the combined chooser (implicit actions).
 */
package com.tortezo.ydy.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import androidx.core.net.toFile
import com.tortezo.hyydy.media.CameraActivity
import com.tortezo.hyydy.media.VoiceRecorderActivity
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.YdyScheme
import com.tortezo.ydy.provider.FileProvider
import com.tortezo.ydy.ui.YDYActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URI
import java.net.URL
import java.util.Calendar
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlin.math.roundToInt

/**
 * Holds no state of its own; methods that need a Context use the global app.
 */
object FileUtils {
    /**
     * 把输入流写入文件
     *
     * @param inputStream
     * @param path
     */
    fun save(inputStream: InputStream, path: String) {
        // Copies in 4096-byte chunks and replaces any existing file content; use closes only the
        // output stream, so the caller still owns and must close inputStream.
        FileOutputStream(path).use { inputStream.copyTo(it, 4096) }
    }

    /**
     * Same as the path overload, but targets an already built File.
     */
    fun save(inputStream: InputStream, file: File) {
        FileOutputStream(file).use { inputStream.copyTo(it, 4096) }
    }


    /**
     * 把字节数组写入文件
     *
     * @param content
     * @param path
     */
    fun save(content: ByteArray, path: String) {
        // Writes the whole array in one call, replacing whatever the file held before.
        FileOutputStream(path).use { it.write(content) }
    }

    fun save(content: ByteArray, file: File) {
        FileOutputStream(file).use { it.write(content) }
    }


    /**
     * A null argument or an existing path returns at once; the result of mkdirs is not checked, so
     * nothing is reported either way.
     */
    fun createFolders(dir: File?) {
        if (dir == null) {
            return
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }


    /**
     * Maps unzip progress into a larger range: the unzip share runs from beginValue to beginValue
     * + progressValue out of maxValue. For example, begin 10, progress 50, max 100 means
     * extraction reports values 10..60 of 100.
     */
    class Indicator(val beginValue: Int, val progressValue: Int, val maxValue: Int, val indicator: UI.ProgressListener)

    // 目标文件是否位于指定目录之内
    private fun isInsideDir(dir: File, file: File): Boolean =
        file.canonicalPath.startsWith(dir.canonicalPath + File.separator)

    /**
     * 解压
     * @param zipFile 待解压文件
     * @param targetDir 解压后存放目录
     * @param indicator 解压进度指示
     */
    fun unzip(zipFile: File, targetDir: File, indicator: Indicator? = null) {
        /**
         * Any existing content of targetDir is removed first, so afterwards the directory holds
         * only what this archive extracts.
         */
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        targetDir.mkdirs()

        ZipFile(zipFile).use { zip ->
            var entriesBytes = 0L
            val enu = zip.entries()
            for (entry in enu) {
                // Running total of compressed entry sizes, which is measured against the archive's
                // size on disk to estimate how far extraction has got.
                entriesBytes += entry.compressedSize

                if (indicator != null) {
                    // Worked example: progressValue 50, 500 compressed bytes seen, zip file 2000
                    // bytes gives 50 × 0.25 = 12.5, rounded to 13, so with beginValue 10 the
                    // listener receives 23 of maxValue. The clamps below keep the share within
                    // 0..progressValue.
                    var progress = (indicator.progressValue * (entriesBytes.toDouble() / zipFile.length())).roundToInt()
                    if (progress < 0) {
                        progress = 0
                    }
                    if (progress > indicator.progressValue) {
                        progress = indicator.progressValue
                    }
                    indicator.indicator.onProgress(indicator.beginValue + progress, indicator.maxValue)
                }

                // isInsideDir compares canonical paths, so a name such as "../x" resolves outside
                // targetDir and is skipped. The appended separator means a sibling like "target2"
                // does not pass for "target", and an entry resolving to targetDir itself is
                // skipped too.
                val zipEntryName = entry.name
                // 跳过目标目录之外的条目
                if (!isInsideDir(targetDir, targetDir.resolve(zipEntryName))) continue
                if (entry.isDirectory) { //目录
                    targetDir.resolve(zipEntryName).mkdirs()
                } else { //文件
                    val outFile = targetDir.resolve(zipEntryName)
                    // Parents are created here because an archive may list a file before, or
                    // without, its directory entry.
                    outFile.parentFile?.mkdirs()

                    // Opens a fresh input stream per entry from the random-access ZipFile; both
                    // streams are closed once the entry is copied.
                    FileOutputStream(outFile).use { output -> zip.getInputStream(entry).use { input -> input.copyTo(output) } }
                }
            }
        }
    }

    /**
     * Streaming variant for archives with no backing file: it reports no progress and reads
     * entries in stream order. Closing the ZipInputStream at the end also closes zipStream.
     */
    fun unzip(zipStream: InputStream, targetDir: File) {
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        targetDir.mkdirs()

        ZipInputStream(zipStream).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val zipEntryName = entry.name
                // 跳过目标目录之外的条目
                if (isInsideDir(targetDir, targetDir.resolve(zipEntryName))) {
                    if (entry.isDirectory) { //目录
                        targetDir.resolve(zipEntryName).mkdirs()
                    } else { //文件
                        val outFile = targetDir.resolve(zipEntryName)
                        outFile.parentFile?.mkdirs()

                        // Only the output is wrapped in use: input.copyTo reads up to the end of
                        // the current entry, whereas closing input would close the whole archive
                        // stream and end the loop.
                        FileOutputStream(outFile).use { input.copyTo(it) }
                    }
                }
                // Moves past any unread data of a skipped entry so nextEntry lands on the
                // following header.
                input.closeEntry()
                entry = input.nextEntry
            }
        }
    }

    /**
     * contentUri is handed to whatever writes the file; appUrl is the address reported back to the
     * applet for the same file.
     */
    data class PathInfo(val contentUri: Uri, val appUrl: URI)

    internal fun generateCaptureSaveUri(dir: String, basename: String, appId: String): PathInfo {
        var aId = appId
        if (aId.matches(Regex("^https?://.+"))) {
            aId = URL(aId).host
        }
        val appUrl = Applet.makeURI(YdyScheme.APP_TEMP, aId, "/$dir/$basename")
        val tempPath = Applet.getAppTmpDir(aId)
        val capture = File(tempPath).resolve(dir).resolve(basename)
        debugLog("capture dir: $capture")
        capture.parentFile?.mkdirs()
        /**
         * A content Uri from FileProvider, unlike a file Uri, can be handed to the activity that
         * writes the capture.
         */
        val contentUri = FileProvider.getUriForFile(app, capture)
        debugLog("capture uri: $contentUri")
        return PathInfo(contentUri, appUrl)
    }

    /**
     * Names the file from the current time plus a suffix. With HHmmss 090503 and millisecond 7
     * padded to 007, the name ends in 090503007, and a null or empty suffix becomes ".data", so
     * "png" gives ".png". Two calls in the same millisecond with the same suffix get the same
     * name.
     */
    private fun generateSaveFile(appId: String, fileSuffix: String?): PathInfo {
        val suffix = ".${if (fileSuffix.isNullOrEmpty()) "data" else fileSuffix}"
        val instance = Calendar.getInstance()
        val millisecond = instance[Calendar.MILLISECOND].toString().padStart(3, '0')
        val quest = DateFormat.format("yyyyMMddHHmmss", instance).toString() + millisecond + suffix

        val tempPath = Applet.getAppTmpDir(appId)
        val dest = File(tempPath).resolve("data").resolve(quest)
        debugLog("save dir: $dest")
        dest.parentFile?.mkdirs()

        val appUrl = Applet.makeURI(YdyScheme.APP_TEMP, appId, "/data/$quest")
        // A file-scheme Uri, so saveContentToTempFile can turn it back into a File with toFile.
        val contentUri = Uri.fromFile(dest)
        return PathInfo(contentUri, appUrl)
    }

    /**
     * Copies the content behind contentPath into the applet temp data folder and returns the
     * applet-facing URI as a string. The !! throws if the resolver yields no stream.
     */
    fun saveContentToTempFile(contentPath: String, appId: String): String {
        val uri = Uri.parse(contentPath)

        val pathInfo = generateSaveFile(appId, IO.getContentFileSuffix(uri))
        app.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(pathInfo.contentUri.toFile()).use { tempFile ->
                IO.pipe(input, tempFile)
            }
        }
        return pathInfo.appUrl.toString()
    }

    /**
     * Builds prefix + 14 timestamp digits + 3 millisecond digits + extension. For example "video"
     * gives "mov-…mp4", and any unlisted type such as "doc" gives "file-…data".
     */
    internal fun generateFileName(type: String): String {
        val prefix = when (type) {
            "audio" -> "snd-"
            "image" -> "pic-"
            "video" -> "mov-"
            else -> "file-"
        }
        val ext = when (type) {
            "audio" -> ".mp3"
            "image" -> ".jpeg"
            "video" -> ".mp4"
            else -> ".data"
        }
        val instance = Calendar.getInstance()
        val millisecond = instance[Calendar.MILLISECOND].toString().padStart(3, '0')
        val quest = DateFormat.format("yyyyMMddHHmmss", instance).toString() + millisecond + ext

        return prefix + quest
    }


    /**
     * With useAction the intent is implicit (action plus category), which lets it appear among a
     * chooser's initial intents; otherwise it targets CameraActivity directly. The output Uri goes
     * in as a string extra, with snapshot mode enabled.
     */
    internal fun createCaptureImageIntent(context: Context, useAction: Boolean, uri: Uri): Intent {
        val intent = if (useAction) {
            Intent(CameraActivity.ACTION_IMAGE_CAPTURE)
                .addCategory(CameraActivity.CATEGORY_DEFAULT)
        } else {
            Intent(context, CameraActivity::class.java)
        }
        Serializer.setIntentExtraByMap(
            intent,
            mapOf(CameraActivity.MODE to CameraActivity.IMAGE,
                CameraActivity.SNAPSHOT to true, CameraActivity.OUTPUT_URI to uri.toString()))
        return intent
    }

    /**
     * Asks only for CAMERA. On RESULT_OK the callback gets the applet URI of the file the camera
     * was told to write, and on any other result it gets null.
     */
    fun captureImage(activity: YDYActivity, appId: String, cb: (URI?) -> Unit) {
        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA)) { permitted, lackedPermissions ->
            if (permitted) {
                val pathInfo = generateCaptureSaveUri("image", generateFileName("image"), appId)
                val intent = createCaptureImageIntent(activity, false, pathInfo.contentUri)
                activity.openActivity(intent) { activityResult ->
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        cb(pathInfo.appUrl)
                    } else {
                        cb(null)
                    }
                }
            } else {
                // On denial the callback runs first with null, then a toast names the missing
                // permissions joined by commas.
                cb(null)
                UI.toast(app, ResourceUtils.getString(app,
                    R.string.ydy_permission_denied) + ": " + lackedPermissions.joinToString(","))
            }

        }
    }

    internal fun createCaptureVideoIntent(context: Context, useAction: Boolean, maxDuration: Int, uri: Uri): Intent {
        val intent = if (useAction) {
            Intent(CameraActivity.ACTION_VIDEO_CAPTURE)
                .addCategory(CameraActivity.CATEGORY_DEFAULT)
        } else {
            Intent(context, CameraActivity::class.java)
        }

        Serializer.setIntentExtraByMap(
            intent,
            mapOf(CameraActivity.MODE to CameraActivity.VIDEO,
                CameraActivity.SNAPSHOT to true, CameraActivity.MAX_DURATION to maxDuration,
                CameraActivity.OUTPUT_URI to uri.toString()))
        return intent
    }

    /**
     * @param maxDuration  单位秒
     */
    fun captureVideo(activity: YDYActivity, appId: String, maxDuration: Int = -1, cb: (URI?) -> Unit) {
        // Video needs both CAMERA and RECORD_AUDIO; denial of either ends in the null callback
        // plus a toast.
        activity.requestPermissions(
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) { permitted, lackedPermissions ->
            if (permitted) {
                val pathInfo = generateCaptureSaveUri("video", generateFileName("video"), appId)
                // Seconds become the intent's scale by multiplying by 1000, so 30 becomes 30000;
                // zero or negative values, including the default -1, pass through unchanged.
                val intent = createCaptureVideoIntent(activity,
                    false,
                    if (maxDuration > 0) 1000 * maxDuration else maxDuration,
                    pathInfo.contentUri)
                activity.openActivity(intent) { activityResult ->
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        cb(pathInfo.appUrl)
                    } else {
                        cb(null)
                    }
                }
            } else {
                cb(null)
                UI.toast(app, ResourceUtils.getString(app,
                    R.string.ydy_permission_denied) + ": " + lackedPermissions.joinToString(","))
            }

        }
    }

    /**
     * Same shape as the video builder, but aimed at VoiceRecorderActivity and carrying only the
     * duration and output Uri.
     */
    internal fun createCaptureAudioIntent(context: Context, useAction: Boolean, maxDuration: Int, uri: Uri): Intent {
        val intent = if (useAction) {
            Intent(VoiceRecorderActivity.ACTION_AUDIO_CAPTURE)
                .addCategory(VoiceRecorderActivity.CATEGORY_DEFAULT)
        } else {
            Intent(context, VoiceRecorderActivity::class.java)
        }

        Serializer.setIntentExtraByMap(intent,
            mapOf(VoiceRecorderActivity.MAX_DURATION to maxDuration,
                VoiceRecorderActivity.OUTPUT_URI to uri.toString()))
        return intent
    }

    /**
     * @param maxDuration 单位秒
     */
    fun captureAudio(activity: YDYActivity, appId: String, maxDuration: Int = -1, cb: (URI?) -> Unit) {
        // Only RECORD_AUDIO is requested, and the duration is converted the same way as in
        // captureVideo.
        activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { permitted, lackdPermissions ->
            if (permitted) {
                val pathInfo = generateCaptureSaveUri("audio", generateFileName("audio"), appId)
                val intent = createCaptureAudioIntent(activity,
                    false,
                    if (maxDuration > 0) 1000 * maxDuration else maxDuration,
                    pathInfo.contentUri)
                activity.openActivity(intent) { activityResult ->
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        cb(pathInfo.appUrl)
                    } else {
                        cb(null)
                    }
                }
            } else {
                cb(null)
                UI.toast(app, ResourceUtils.getString(app,
                    R.string.ydy_permission_denied) + ": " + lackdPermissions.joinToString(","))
            }
        }
    }

    internal fun createChooseFileIntent(acceptTypes: Array<String> = arrayOf("*/*")): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // The type holds one MIME type; several go in EXTRA_MIME_TYPES under "*/*".
        intent.type = acceptTypes.singleOrNull() ?: "*/*"
        if (acceptTypes.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /**
     * Requests storage read and write before launching ACTION_GET_CONTENT; the callback gets the
     * Uri from the returned Intent's data, or null on cancel or denial.
     */
    fun chooseFile(activity: YDYActivity, acceptTypes: Array<String> = arrayOf("*/*"), cb: (Uri?) -> Unit) {
        activity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permitted, lackedPermissions ->
            if (permitted) {
                val intent = createChooseFileIntent(acceptTypes)
                activity.openActivity(intent) { activityResult ->
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        cb(activityResult.data?.getData())
                    } else {
                        cb(null)
                    }
                }
            } else {
                cb(null)
                UI.toast(app, ResourceUtils.getString(app,
                    R.string.ydy_permission_denied) + ": " + lackedPermissions.joinToString(","))
            }
        }
    }

    fun chooseFileOrCapture(
        activity: YDYActivity,
        appId: String,
        inputAcceptTypes: Array<String> = arrayOf("*/*"),
        cb: (Uri?) -> Unit,
    ) {
        val acceptTypes = inputAcceptTypes.map { if (it == "") "*/*" else it }.toMutableList()
        if (acceptTypes.size == 0) {
            acceptTypes.add("*/*")
        }
        val shouldCaptureImage = acceptTypes.any {
            it == "*/*" || it == "image/*" || it == "image/jpeg"
        }
        val shouldCaptureVideo = acceptTypes.any {
            it == "*/*" || it == "video/*" || it == "video/mp4" || it == ".mp4"
        }
        val shouldCaptureAudio = acceptTypes.any {
            it == "*/*" || it == "audio/*" || it == "audio/mp3" || it == ".mp3"
        }

        val permissions = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (shouldCaptureImage || shouldCaptureVideo) {
            permissions.add(Manifest.permission.CAMERA)
        }
        if (shouldCaptureAudio || shouldCaptureVideo) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        activity.requestPermissions(permissions.toTypedArray()) { permitted, lackedPermissions ->
            if (permitted) {
                val initialIntents = mutableListOf<Intent>()
                if (shouldCaptureImage) {
                    // Fixed names mean every call targets the same image.jpg, video.mp4 and
                    // audio.mp3 paths in the temp folder.
                    val pathInfo = generateCaptureSaveUri("image", "image.jpg", appId)
                    val intent = createCaptureImageIntent(activity, true, pathInfo.contentUri)
                    initialIntents.add(intent)
                }
                if (shouldCaptureVideo) {
                    val pathInfo = generateCaptureSaveUri("video", "video.mp4", appId)
                    // 1000 * 60 and 1000 * 60 * 5 follow the same scale captureVideo produces,
                    // i.e. 60 seconds of video and 5 minutes of audio.
                    val intent = createCaptureVideoIntent(activity, true, 1000 * 60, pathInfo.contentUri)
                    initialIntents.add(intent)
                }
                if (shouldCaptureAudio) {
                    val pathInfo = generateCaptureSaveUri("audio", "audio.mp3", appId)
                    val intent = createCaptureAudioIntent(activity, true, 1000 * 60 * 5, pathInfo.contentUri)
                    initialIntents.add(intent)
                }
                // The picker is the chooser's main target, while EXTRA_INITIAL_INTENTS places the
                // implicit capture intents alongside it.
                val gallery = createChooseFileIntent(acceptTypes.toTypedArray())
                val chooser = Intent.createChooser(gallery, Intent.ACTION_CHOOSER)
                chooser.putExtra(Intent.EXTRA_TITLE, ResourceUtils.getString(app, R.string.ydy_choose_operation))
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray())
                // The callback gets the Uri from the returned Intent's data, not a PathInfo app
                // URL, whichever option the user picked.
                try {
                    activity.openActivity(chooser) { activityResult ->
                        if (activityResult.resultCode == Activity.RESULT_OK) {
                            debugLog("result uri: ${activityResult.data?.getData()}")
                            cb(activityResult.data?.getData())
                        } else {
                            cb(null)
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    // Launching fails when no activity can handle the chooser; the user is told
                    // and the callback still receives null.
                    UI.toast(app, ResourceUtils.getString(app, R.string.ydy_no_action_provider_found))
                    cb(null)
                }

            } else {
                cb(null)
                UI.toast(app, ResourceUtils.getString(app,
                    R.string.ydy_permission_denied) + ": " + lackedPermissions.joinToString(","))
            }
        }
    }

}
