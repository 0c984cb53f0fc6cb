/*
 * Provides file-system helpers: the app's lib, doc and cache directories, path checks and
 * normalization, stat lookups for plain paths and content URIs, and stream copying. StatInfo is
 * the shared result of getFileInfo and getContentFileInfo. Its times are in seconds, and they are
 * null where a content provider gives none.
 */
package com.tortezo.ydy.utils

import android.net.Uri
import android.provider.OpenableColumns
import com.tortezo.ydy.YDYApplication
import com.tortezo.ydy.app
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

object IO {
  /**
   * These point under the app's internal files and cache directories and are resolved on first
   * use; nothing here creates them.
   */
  val appLibPath: File by lazy { YDYApplication.instance.filesDir.resolve("lib") }

  val appDocPath: File by lazy { YDYApplication.instance.filesDir.resolve("doc") }

  val appCachePath: File by lazy { YDYApplication.instance.cacheDir }

  /**
   * SerializedName makes Gson write 'file' and 'directory', the same text as value.
   */
  enum class FileType(val value: String) {
    @SerializedName("file")
    file("file"),

    @SerializedName("directory")
    directory("directory")
  }

  data class StatInfo(
    val createTime: Double?,
    val modifyTime: Double?,

    val name: String,
    val type: FileType,
    val length: Long
  )

  /**
   * Returns the text after the last '/', or the whole string when there is none. A path ending in
   * '/' gives ''.
   */
  fun getBaseFileName(filePath: String?): String? {
    if (filePath == null) return null
    val idx = filePath.lastIndexOf("/")
    if (idx >= 0) {
      return filePath.substring(idx + 1)
    }
    return filePath
  }

  fun isInApplicationDir(filePath: String): Boolean {
    // The trailing '/' means the directories themselves, and siblings such as 'files2', do not
    // count.
    if (filePath.startsWith("${YDYApplication.instance.filesDir.absolutePath}/")) {
      return true
    }
    if (filePath.startsWith("${YDYApplication.instance.cacheDir.absolutePath}/")) {
      return true
    }
    return false
  }

  /**
   * Drops '.' and empty segments and lets '..' remove the previous segment, never going above the
   * start. 'a/./b/../c' gives 'a/c', '/../x' gives '/x', and a trailing slash is lost.
   */
  fun normalize(path: String): String {
    val stack = mutableListOf<String>()
    val beginSlash = path.startsWith("/")
    path.split("/").forEach {
      if (it == "." || it.isEmpty()) {
        return@forEach
      }
      if (it == "..") {
        if (stack.size > 0) {
          stack.removeLast()
        }
        return@forEach
      }
      stack.add(it)
    }
    return (if (beginSlash) "/" else "") + stack.joinToString("/")
  }

  fun getFileInfo(path: String): StatInfo? {
    val file = File(path).toPath()
    if (!Files.exists(file)) return null
    val attrs = Files.readAttributes(file, BasicFileAttributes::class.java)
    val type = if (attrs.isDirectory) FileType.directory else FileType.file
    val name = file.fileName.toString()
    val length = attrs.size()
    // Times are seconds as a Double, so 1500 ms becomes 1.5.
    val createTime = attrs.creationTime().toMillis() / 1000.0
    val modifyTime = attrs.lastModifiedTime().toMillis() / 1000.0
    return StatInfo(
      name = name,
      type = type,
      length = length,
      createTime = createTime,
      modifyTime = modifyTime
    )
  }

  fun getContentFileInfo(uri: Uri): StatInfo? {
    val returnCursor =
      app.contentResolver.query(
        uri,
        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
        null,
        null,
        null
      )
    returnCursor?.use {
      // Null when the provider returns no cursor or no row. Columns 0 and 1 follow the projection
      // order: name, then size.
      if (!it.moveToFirst()) return null
      val name = it.getString(0)
      val size = it.getLong(1)
      return StatInfo(
        name = name,
        type = FileType.file,
        length = size,
        createTime = null,
        modifyTime = null
      )
    }
    return null
  }

  /**
   * The content uri of a page's app-content:// path. This app's own providers are refused: they
   * serve every applet's files, which the file schemes keep each applet out of.
   */
  fun getContentUri(path: String): Uri = Uri.parse(path.substring(4)).also {
    if (app.packageManager.resolveContentProvider(it.authority ?: "", 0)?.packageName == app.packageName)
      throw AppError.noPrivileges
  }

  fun getContentFileSuffix(uri: Uri): String? {
    val info = getContentFileInfo(uri) ?: return null
    return File(info.name).extension
  }

  @Throws(IOException::class)
  fun pipe(inputStream: InputStream, outputStream: OutputStream) {
    val buf = ByteArray(4096)
    while (true) {
      val read = inputStream.read(buf)
      if (read <= 0) break
      outputStream.write(buf, 0, read)
    }
  }

}
