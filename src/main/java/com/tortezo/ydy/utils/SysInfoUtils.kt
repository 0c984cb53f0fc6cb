/*
 * Reads device facts through Android system services and Linux pseudo-files: screen size, CPU
 * count, and memory and storage capacity. Memory and storage results are SizeInfo byte counts.
 * Methods keep no state. Where a source is absent or a read fails, most fall back to zero sizes or
 * a count of zero, so callers should treat zero as unknown.
 */
package com.tortezo.ydy.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Size
import android.view.Display
import android.view.WindowManager
import androidx.core.hardware.display.DisplayManagerCompat
import com.tortezo.ydy.app
import java.io.File
import java.io.FileFilter

object SysInfoUtils {

    fun getPhysicalScreenSize(context: Context): Size {
        val di = DisplayManagerCompat.getInstance(context)
        val display = di.getDisplay(Display.DEFAULT_DISPLAY)
        // Uses the panel resolution of the current display mode; with no default display the
        // result is 0 by 0.
        return display?.mode?.run {
            Size(physicalWidth, physicalHeight)
        } ?: Size(0, 0)
    }

    fun getRealScreenSize(context: Context): Size {
        val di = DisplayManagerCompat.getInstance(context)
        val display = di.getDisplay(Display.DEFAULT_DISPLAY)
        // From Android 11 onward the largest window bounds are used. Earlier versions take the
        // display's real size, which stays 0 by 0 if no display was found.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            Size(wm.maximumWindowMetrics.bounds.width(), wm.maximumWindowMetrics.bounds.height())
        } else {
            val point = Point()
            display?.getRealSize(point)
            Size(point.x, point.y)
        }
    }

    fun getCpuNumbers(): Int {
        val dir = File("/sys/devices/system/cpu/")
        // Counts sysfs entries named cpu followed by digits, so cpu0 to cpu7 gives 8 while cpufreq
        // is excluded. An unreadable directory gives 0.
        return dir.listFiles(FileFilter { file -> isCpuDirectory(file) })?.size ?: 0
    }

    /**
     * Checks whether [file] is named like a cpu directory, e.g. cpu0.
     */
    private fun isCpuDirectory(file: File): Boolean {
        return file.name.matches("cpu[0-9]+".toRegex())
    }

    fun getMemoryInfo(): SizeInfo {
        // ActivityManager is preferred, and its figures are already in bytes; /proc/meminfo is
        // read only when the service is unavailable.
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return if (am != null) {
            val info = ActivityManager.MemoryInfo()
            am.getMemoryInfo(info)
            SizeInfo(info.totalMem, info.availMem)
        } else {
            try {
                var total: Long = 0
                var available: Long = 0
                for (line in File("/proc/meminfo").readLines()) {
                    // MemTotal: 3882124 kB splits into three fields, and the value times 1024
                    // gives 3975294976 bytes. A missing key leaves its total at 0, and any read or
                    // parse failure returns zeros.
                    val ss = line.split("\\s+".toRegex())
                    if (ss[0] == "MemTotal:") {
                        total = ss[1].toLong() * 1024
                    } else if (ss[0] == "MemAvailable:") {
                        available = ss[1].toLong() * 1024
                    }
                }
                SizeInfo(total, available)
            } catch (e: Throwable) {
                errorLog("getMemoryInfo: ", e)
                SizeInfo(0, 0)
            }
        }
    }

    fun getInternalStorageInfo(): SizeInfo {
        return try {
            // Measures the partition holding the data directory; with 4096-byte blocks, 1000000
            // blocks give 4096000000 bytes. The available figure counts only blocks usable by the
            // app.
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            SizeInfo(totalBlocks * blockSize, availableBlocks * blockSize)
        } catch (e: Throwable) {
            errorLog("getInternalStorageInfo: ", e)
            SizeInfo(0, 0)
        }
    }

    /**
     * 是否为外置SD卡模拟的外部存储，不是则为扩展SD卡。
     */
    fun isExternalStorageEmulated() = Environment.isExternalStorageEmulated()

    /**
     * 获取外部（扩展）存储信息
     */
    fun getExternalStorageInfo(): SizeInfo {
        // Measures the volume holding this app's external files directory; a null directory
        // returns zeros.
        val file = app.getExternalFilesDir(null) ?: return SizeInfo(0, 0)
        val state = Environment.getExternalStorageState(file)
        // Read-only mounts still report their capacity; any other state returns zeros without
        // calling StatFs.
        if (state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY) {
            try {
                val stat = StatFs(file.path)
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                val availableBlocks = stat.availableBlocksLong
                return SizeInfo(totalBlocks * blockSize, availableBlocks * blockSize)
            } catch (e: Throwable) {
                errorLog("getExternalStorageInfo: ", e)
                return SizeInfo(0, 0)
            }
        } else {
            return SizeInfo(0, 0)
        }
    }
}
