/*
 * Builds and creates folders under external storage for recordings, pictures, videos and unzipped
 * work images, and also deletes, copies and unzips files. Every no-argument path getter goes
 * through createRecorderFile, which makes the folder before returning its path. The recording
 * getters add a file name made from the current millisecond. The context overloads only build
 * strings under the cache dir, and unZip writes archive entries under the standard-work folder.
 */
package com.data.cfdbl.utils

import android.content.Context
import android.os.Environment
import com.orhanobut.logger.Logger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * 文件操作方法
 *
 */
class FileUtils {

    companion object {

        /**
         * The root is computed once, when the companion is first initialized.
         */
        private var MEDIA_RECORDER_PATH =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "cfd"
        //录音路径

        private fun createRecorderFile(path: String): String {
            val mediaRecorderPath = File(path)
            if (!mediaRecorderPath.exists()) {
                mediaRecorderPath.mkdirs()
            }
            return mediaRecorderPath.path
        }

        val mediaRecorderPath: String
            get() {
                val path = createRecorderFile("$MEDIA_RECORDER_PATH${"/Recorder"}")
                // Only the path is built, not the file, and two calls in the same millisecond get
                // the same name.
                return File("$path${File.separator}${System.currentTimeMillis()}.pcm").path
            }

        /**
         * 生成音频文件
         */
        val mediaMp3RecorderPath: String
            get() {
                val path = createRecorderFile("$MEDIA_RECORDER_PATH${"/Recorder"}")
                // Same folder as the .pcm path, with an .amr extension instead.
                return File("$path${File.separator}${System.currentTimeMillis()}.amr").path
            }

        /**
         * 生成图片文件夹
         */
        fun getMediaPicturePath(): String? {
            return createRecorderFile("$MEDIA_RECORDER_PATH${"/Picture"}")
        }

        fun getMediaPicturePath(context: Context): String? {
            // The folder is not created here, unlike in the no-argument overload.
            return "${context.cacheDir.path}${"/Picture"}"
        }

        /**
         * 生成视频文件夹
         */
        fun getMediaVideoPath(): String {
            return createRecorderFile("$MEDIA_RECORDER_PATH${"/Video"}")
        }

        fun getMediaVideoPath(context: Context): String {
            // The folder is not created here either.
            return "${context.cacheDir.path}${"/Video"}"
        }

        /**
         * 生成标准作业图片文件夹
         */
        val standardWorkImgPath: String
            get() = createRecorderFile("$MEDIA_RECORDER_PATH${"/StandardWork"}")

        /**
         * 删除单个文件
         *
         * @param filePath 被删除文件的文件名
         */
        fun deleteFile(filePath: String?): Boolean {
            try {
                // A null or empty path gives false. Any other path gives true whether or not a
                // file existed or was removed, because the result of delete is not checked.
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath)
                    // 如果文件路径所对应的文件存在，则直接删除
                    if (file.exists()) {
                        file.delete()
                    }
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        //解压缩功能
        fun unZip(filePath: String) {
            // An empty path or a missing archive returns silently.
            if (filePath.isEmpty()) return
            val zFile = File(filePath)
            if (!zFile.exists()) return
            var zipEntry: ZipEntry? = null //压缩文件中的每一个条目的对象
            var input: InputStream? = null //实例化输入流，读取条目内容
            var output: FileOutputStream? = null //实例化输出流，写入条目内容到解压缩文件中
            var enumeration: Enumeration<*>? = null
            var zip: ZipFile? = null
            try {
                zip = ZipFile(zFile) //实例化ZipFile对象，创建ZIP压缩文件的文件对象
                enumeration = zip.entries() //调用ZipFile类中的entries方法，得到压缩文件中所有条目的一个枚举对象
                while (enumeration.hasMoreElements()) {
                    // Entries are handled in archive order, each one opening its own input stream.
                    zipEntry = enumeration.nextElement() as ZipEntry //获取压缩文件每一个条目的对象
                    //获得条目名
                    val fileName =
                        zipEntry.name//1.jpg //2/1.jpg 3/2/1.jpg  //2/ //3/  //3/2/
                    Logger.d("unzip fileName:$fileName")
                    input = zip.getInputStream(zipEntry)
                    input = BufferedInputStream(input)
                    // Reading this property creates the target folder again for every entry.
                    val fileNameTemp = standardWorkImgPath
                    //创建的解压缩文件
                    val file = File(fileNameTemp, fileName)
                    // 跳过解压后会落在目标文件夹之外的条目
                    if (!file.canonicalPath.startsWith(File(fileNameTemp).canonicalPath + File.separator)) {
                        input.close()
                        continue
                    }
                    // Directory entries only create folders and write no data.
                    if (zipEntry.isDirectory) {
                        file.mkdirs()
                        input.close()
                        continue
                    }
                    // Nested entries such as "3/2/1.jpg" get their parent folders even when no
                    // directory entry came first.
                    file.parentFile?.mkdirs()
                    output = FileOutputStream(file)
                    val b = ByteArray(1024)
                    var len = 0
                    // Copies in 1024-byte chunks until read returns no more bytes.
                    while (input.read(b).also { len = it } > 0) {
                        output.write(b, 0, len)
                    }
                    output.flush()
                    // Streams are closed for each entry, so the finally block only handles
                    // whatever an exception left open.
                    output.close()
                    input.close()
                }
            } catch (mze: Exception) {
                // Any failure stops the remaining extraction, and files already written stay in
                // place.
                mze.printStackTrace()
            } finally {
                try {
                    input?.close()
                    output?.flush()
                    output?.close()
                    zip?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun unZip4j(filePath: String) {
        }

        /**
         * 复制单个文件
         *
         * @param srcFile  原文件
         * @param destFile 目标文件
         * @return boolean 成功true、失败false
         */
        @Throws(IOException::class)
        fun copyFileTo(srcFile: File, destFile: File): Boolean {
            // Returns false without touching either file when either one is a directory. Otherwise
            // IO errors, such as a missing source, propagate to the caller.
            if (srcFile.isDirectory || destFile.isDirectory) return false // 判断是否是文件

            // use closes both streams even if the copy throws, and the destination is overwritten
            // from the start.
            FileInputStream(srcFile).use { fis ->
                FileOutputStream(destFile).use { fos ->
                    fis.copyTo(fos)

                    fos.flush()
                }
            }
            return true
        }
    }
}
