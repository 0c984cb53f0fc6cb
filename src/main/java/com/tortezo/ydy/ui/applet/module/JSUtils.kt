/*
 * Exposes device and UI services to applet JavaScript: each suspend method takes the call's JSON
 * argument string, decodes it with Serializer into one of the nested query classes and returns a
 * JSResult, JSNullResult or JSErrorResult. Methods that wait on the user or on an activity result
 * wrap that callback in suspendCoroutine, so the caller stays suspended until the callback resumes
 * it. Fragment-bound work goes through the weakly held AppletFragment and its container, which
 * supply permission requests, activity-result callbacks and the keyboard monitor. Vibration,
 * location and map launching reach system services through the application from getApp.
 */
package com.tortezo.ydy.ui.applet.module

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.SensorEventListener
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.tortezo.ydy.R
import com.tortezo.ydy.getApp
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.YDYActivity
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.FileUtils
import com.tortezo.ydy.utils.MimeUtils
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class JSUtils(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) : JSModuleBase(appletFragment, appInfo) {

    private var shakeListener: SensorEventListener? = null

    suspend fun isNetWorkReady(data: String) = JSResult(NetworkUtils.isNetworkConnected())

    suspend fun uuid(data: String) = JSResult(UUID.randomUUID().toString())

    /**
     * Asks for camera permission first and starts the scanner only once it is granted. A refusal
     * resumes with an error, and a cancelled scan or a missing result resumes with null. Any
     * exception thrown while setting up is turned into an error result carrying its message.
     */
    suspend fun scanCode(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            // If the JSON parses to null or gives no type, the scan type defaults to "qr". Any type other than "qr"
            // or "bar" passes 0 as the scan-type mask.
            val query = Serializer.fromJson(data, ScanQuery::class.java) ?: ScanQuery("qr")
            // The scan-type mask is a bit set, so "bar" ORs together every listed one-dimensional
            // format and lets the scanner accept any of them.
            val code = if (query.type == "qr") {
                HmsScan.QRCODE_SCAN_TYPE
            } else if (query.type == "bar") {
                HmsScan.CODE39_SCAN_TYPE or HmsScan.CODE93_SCAN_TYPE or HmsScan.CODE128_SCAN_TYPE or
                        HmsScan.EAN13_SCAN_TYPE or HmsScan.EAN8_SCAN_TYPE or HmsScan.ITF14_SCAN_TYPE or
                        HmsScan.UPCCODE_A_SCAN_TYPE or HmsScan.UPCCODE_E_SCAN_TYPE or HmsScan.CODABAR_SCAN_TYPE
            } else 0
            appletFragment.get()?.let {
                it.container.requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA
                    )
                ) { ok, results ->
                    if (!ok) {
                        c.resume(JSErrorResult("permission denied"))
                    } else {
                        // The callback is registered under the same request code 10001 that
                        // startScan uses below, and before the scan starts, so the returning
                        // activity result finds its handler.
                        it.container.setRequestCallback(10001) { _, p1, data ->
                            if (p1 == Activity.RESULT_OK && data != null) {
                                val r =
                                    data.getParcelableExtra<HmsScan>("SCAN_RESULT") // scan result
                                if (r != null) {
                                    // The decoded text is returned as code, and the numeric
                                    // scanType is turned into a format name by getScanTypeName.
                                    c.resume(JSResult(ScanResult(r.originalValue, getScanTypeName(r.scanType))))
                                } else {
                                    c.resume(JSNullResult())
                                }
                            } else {
                                c.resume(JSNullResult())
                            }
                        }
                        ScanUtil.startScan(it.container, 10001, HmsScanAnalyzerOptions.Creator().setHmsScanTypes(code).create())
                    }
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    /**
     * The caller resumes with the captured file's URI as a string, or with null when FileUtils
     * reports no URI; appInfo.id is passed so the file is tied to this applet.
     */
    suspend fun captureImage(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            appletFragment.get()?.let {
                FileUtils.captureImage(it.container, appInfo.id) { uri ->
                    c.resume(JSResult(uri?.toString()))
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    suspend fun captureVideo(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            val query = Serializer.fromJson(data, CaptureQuery::class.java)
            appletFragment.get()?.let {
                // A null or absent maxDuration is sent as -1, so the capture is started without a
                // caller-given length limit.
                FileUtils.captureVideo(it.container, appInfo.id, query.maxDuration ?: -1) { uri ->
                    c.resume(JSResult(uri?.toString()))
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    suspend fun captureAudio(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            val query = Serializer.fromJson(data, CaptureQuery::class.java)
            appletFragment.get()?.let {
                // Same pattern as captureVideo, with -1 standing in for a missing maxDuration.
                FileUtils.captureAudio(it.container, appInfo.id, query.maxDuration ?: -1) { uri ->
                    c.resume(JSResult(uri?.toString()))
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    suspend fun chooseFile(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            val query = Serializer.fromJson(data, ChooseFileQuery::class.java)
            appletFragment.get()?.let {
                FileUtils.chooseFile(it.container, query.acceptTypes?.toTypedArray() ?: arrayOf("*/*")) { uri ->
                    val u = uri?.toString()?.let { inputUri ->
                        if (inputUri.startsWith("content://")) {
                            FileUtils.saveContentToTempFile(inputUri, appInfo.id)
                        } else inputUri
                    }
                  c.resume(JSResult(u))
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    suspend fun chooseFileOrCapture(data: String) = suspendCoroutine<JSResult> { c ->
        try {
            val query = Serializer.fromJson(data, ChooseFileQuery::class.java)
            val acceptTypes = query.acceptTypes?.toTypedArray() ?: arrayOf("*/*")
            appletFragment.get()?.let {
                // Same result handling as chooseFile, but the user may either pick an existing
                // file or capture a new one.
                FileUtils.chooseFileOrCapture(it.container, appInfo.id, acceptTypes) { uri ->
                    val u = uri?.toString()?.let { inputUri ->
                        if (inputUri.startsWith("content://")) {
                            FileUtils.saveContentToTempFile(inputUri, appInfo.id)
                        } else inputUri
                    }
                    c.resume(JSResult(u))
                }
            }
        } catch (t: Throwable) {
            c.resume(JSErrorResult(t.message ?: t.toString()))
        }
    }

    /**
     * Runs without suspending on any callback: the uri field is handed straight to MimeUtils and
     * its answer is wrapped as the result.
     */
    suspend fun getMimeType(data: String): JSResult {
        val query = Serializer.fromJson(data, MimeTypeQuery::class.java)
        return JSResult(MimeUtils.getFileMime(query.uri))
    }

    /**
     * A JSON object without a type field keeps the default "qr".
     */
    data class ScanQuery(val type: String? = "qr")

    /**
     * format carries the name returned by getScanTypeName and may be null.
     */
    data class ScanResult(val code: String, val format: String?)

    data class CaptureQuery(val maxDuration: Int?)

    data class ChooseFileQuery(val acceptTypes: List<String>?)

    data class MimeTypeQuery(val uri: String?)

    suspend fun toast(data: String): JSResult {
        val query = Serializer.fromJson(data, ToastQuery::class.java)
        appletFragment.get()?.let {
            // A null message is shown as an empty toast instead of failing.
            UI.toast(it.requireContext(), query.message ?: "")
        }
        return JSNullResult()
    }

    data class ToastQuery(val message: String?, val longDuration: Boolean = true)

    /**
     * Resumes only when UI.alert calls back, which lets the script wait until the dialog is
     * dismissed.
     */
    suspend fun alert(data: String) = suspendCoroutine<JSResult> { c ->
        val query = Serializer.fromJson(data, AlertQuery::class.java)
        appletFragment.get()?.let {
            UI.alert(it.requireContext(), query.message, query.title) {
                c.resume(JSNullResult())
            }
        }
    }

    suspend fun confirm(data: String) = suspendCoroutine<JSResult> { c ->
        val query = Serializer.fromJson(data, AlertQuery::class.java)
        appletFragment.get()?.let {
            // The callback's boolean is returned unchanged, so the script gets true or false.
            UI.confirm(it.requireContext(), query.message, query.title) { confirmed ->
                c.resume(JSResult(confirmed))
            }
        }
    }

    suspend fun prompt(data: String) = suspendCoroutine<JSResult> { c ->
        val query = Serializer.fromJson(data, AlertQuery::class.java)
        appletFragment.get()?.let {
            // Whatever UI.prompt hands to its callback is returned as the script's result.
            UI.prompt(it.requireContext(), query.message, query.title) { action ->
                c.resume(JSResult(action))
            }
        }
    }

    /**
     * message is non-nullable while title is optional; the same shape is used by alert, confirm
     * and prompt.
     */
    data class AlertQuery(val message: String, val title: String?)
    
    suspend fun startLoading(data: String): JSResult {
        appletFragment.get()?.let {
            UI.startLoading(it.requireContext())
        }
        return JSNullResult()
    }

    suspend fun stopLoading(data: String): JSResult {
        // Needs no fragment or context, so it can be called after the applet view has gone away.
        UI.stopLoading()
        return JSNullResult()
    }

    suspend fun chooseAction(data: String) = suspendCoroutine<JSResult> { c ->
        val query = Serializer.fromJson(data, ActionQuery::class.java)
        appletFragment.get()?.let {
            // The value chooseOne passes back, named i here, becomes the result the script
            // receives.
            UI.chooseOne(it.requireContext(), query.actions, query.title) { i ->
                c.resume(JSResult(i))
            }
        }
    }

    data class ActionQuery(val actions: List<UI.Choice>, val title: String?)

    /**
     * Reads the current height from the container's keyboard monitor and reports 0 when the
     * fragment has been released.
     */
    suspend fun getKeyboardHeight(data: String) = appletFragment.get()?.let {
        JSResult(it.container.keyboardMonitor.keyboardHeight)
    } ?: JSResult(0)

    /**
     * Returns null when either the fragment or its WebView is gone; otherwise the four insets from
     * UI.getSafeArea are sent as a Rect.
     */
    suspend fun getSafeAreaInfo(data: String) = appletFragment.get()?.let {
        it.webView?.let { w ->
            val safeArea = UI.getSafeArea(w)
            // Each side goes through UI.px2dp and is then cut to an Int by toInt, which drops the
            // fraction: a converted value of 31.9 ends up as 31.
            JSResult(
                Rect(
                    UI.px2dp(
                        w.context,
                        safeArea.left
                    ).toInt(), UI.px2dp(w.context, safeArea.top).toInt(),
                    UI.px2dp(
                        w.context,
                        safeArea.right
                    ).toInt(), UI.px2dp(w.context, safeArea.bottom).toInt()
                )
            )
        }
    } ?: JSNullResult()

    suspend fun vibrate(data: String) : JSResult {
        val query = Serializer.fromJson(data, VibrateQuery::class.java)
        // Without a duration the vibration lasts 400 ms at the default amplitude.
        val duration = query.duration ?: 400L
        // From API 31 the default vibrator is taken from VibratorManager; older releases use the
        // Vibrator service directly.
        if (Build.VERSION.SDK_INT >= 31) {
            val v = getApp().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            v.defaultVibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            val v = getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        }
        return JSNullResult()
    }

    data class VibrateQuery(val duration: Long?)

    /**
     * The coroutine resumes with whatever value startMonitorShake reports to its callback;
     * stopWaitingForShake stops that monitoring.
     */
    suspend fun waitingForShake(data: String) = suspendCoroutine<JSResult> { c ->
        appletFragment.get()?.startMonitorShake { got ->
            c.resume(JSResult(got))
        }
    }

    suspend fun stopWaitingForShake(data: String): JSResult {
        appletFragment.get()?.stopMonitorShake()
        return JSNullResult()
    }

    suspend fun getCurrentGeoLocation(data: String) = suspendCoroutine<JSResult> { c ->
        appletFragment.get()?.lifecycleActivity?.let { activity ->
            if (activity is YDYActivity) {
                // Both fine and coarse location are requested together, and the lookup below runs
                // only when the request reports success.
                activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) { ok, results ->
                    if (ok) {
                        val m = getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        var l : Location? = null
                        // Only last-known fixes are read, so no new location request is made.
                        // Among providers that have one, the fix with the smallest accuracy radius
                        // wins: with fixes of 12 m and 40 m the 12 m one is kept.
                        for (p in m.allProviders) {
                            val lastKnown = m.getLastKnownLocation(p)
                            if (lastKnown != null) {
                                if (l != null) {
                                    if (lastKnown.accuracy < l.accuracy) {
                                        l = lastKnown
                                    }
                                } else {
                                    l = lastKnown
                                }
                            }
                        }
                        if (l != null) {
                            // Coordinate takes longitude first, so the values are passed in that
                            // order.
                            c.resume(JSResult(Coordinate(l.longitude, l.latitude)))
                        } else {
                            c.resume(JSErrorResult("Cannot obtain geo location currently"))
                        }
                    } else {
                        c.resume(JSErrorResult("Permission denied"))
                    }
                }
            } else {
                // Both this branch and a released fragment or activity end the call with the same
                // cancellation error.
                c.resume(JSErrorResult("Operation canceled"))
            }
        } ?: c.resume(JSErrorResult("Operation canceled"))
    }

    data class Coordinate(val longitude: Double, val latitude: Double)

    suspend fun openMap(data: String): JSResult {
        val options = Serializer.fromJson(data, OpenMapOptions::class.java)
        /**
         * From API 33 the PackageInfoFlags overload is used; both branches give the same list of
         * package names to check against.
         */
        val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApp().packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
        } else {
            getApp().packageManager.getInstalledPackages(0)
        }.map {
            it.packageName
        }
        val intents = ArrayList<Intent>()
        /**
         * For each known map package that is installed, one view intent is built. A geoLocation
         * takes priority over an address, and with neither the app is sent to a generic map
         * screen.
         */
        if (packages.contains("com.baidu.BaiduMap")) {
            var uri: Uri? = null
            if (options.geoLocation != null) {
                // The URI sends latitude before longitude and marks the coordinates as WGS-84; the
                // fixed title text is URL-encoded as UTF-8.
                uri =
                    Uri.parse("baidumap://map/marker?src=" + getApp().applicationInfo.processName +
                            "&location=" + options.geoLocation.latitude + "," + options.geoLocation.longitude +
                            "&title=" + URLEncoder.encode("位置", "utf-8") +
                            "&coord_type=wgs84")
            } else if (options.address != null) {
                uri = Uri.parse("baidumap://map/geocoder?src=" + getApp().applicationInfo.processName +
                            "&address=" + URLEncoder.encode(options.address, "utf-8"))
            } else {
                uri = Uri.parse("baidumap://map/show?src=" + getApp().applicationInfo.processName)
            }
            intents.add(Intent(Intent.ACTION_VIEW, uri))
        }
        if (packages.contains("com.autonavi.minimap")) {
            var uri: Uri? = null
            if (options.geoLocation != null) {
                uri =
                    Uri.parse("androidamap://viewMap?sourceApplication=" + getApp().applicationInfo.processName +
                            "&poiname=" + URLEncoder.encode("位置", "utf-8") +
                            "&lat=" + options.geoLocation.latitude + "&lon=" + options.geoLocation.longitude + "&dev=1")
            } else if (options.address != null) {
                uri = Uri.parse("androidamap://poi?sourceApplication=" + getApp().applicationInfo.processName +
                        "&keywords=" + URLEncoder.encode(options.address, "utf-8"))
            } else {
                uri = Uri.parse("androidamap://myLocation?sourceApplication=" + getApp().applicationInfo.processName)
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the package makes sure this intent is handled by that app alone, even if
            // other apps also accept the scheme.
            intent.setPackage("com.autonavi.minimap")
            intents.add(intent)
        }
        if (packages.contains("com.tencent.map")) {
            var uri: Uri? = null
            if (options.geoLocation != null) {
                uri = Uri.parse("qqmap://map/geocoder?coord=" + options.geoLocation.latitude + "," + options.geoLocation.longitude +
                        "&referer=" + getApp().config.tencentMapKey)
            } else if (options.address != null) {
                uri = Uri.parse("qqmap://map/search?keyword=" + URLEncoder.encode(options.address, "utf-8") +
                        "&referer=" + getApp().config.tencentMapKey)
            }
            // This package has no URI for the case with neither coordinates nor an address, so the
            // app's launch intent is used instead when the package manager returns one.
            if (uri != null) {
                intents.add(Intent(Intent.ACTION_VIEW, uri))
            } else {
                getApp().packageManager.getLaunchIntentForPackage("com.tencent.map")?.let {
                    intents.add(it)
                }
            }
        }
        /**
         * Reports false when no supported map app is installed, so the script can choose another
         * way to show the place.
         */
        return when (intents.size) {
            0 -> JSResult(false)
            1 -> {
                appletFragment.get()?.let {
                    it.startActivity(intents[0])
                }
                JSResult(true)
            }
            else -> {
                // With several candidates the first intent is the chooser's target and the rest go
                // in EXTRA_INITIAL_INTENTS: for three intents, one is the target and two are
                // extras.
                val chooser = Intent.createChooser(intents[0], Intent.ACTION_CHOOSER)
                chooser.putExtra(Intent.EXTRA_TITLE, ResourceUtils.getString(getApp(), R.string.ydy_choose_operation))
                val initialIntents = intents.slice(1..intents.lastIndex).toTypedArray<Parcelable>()
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
                appletFragment.get()?.let {
                    it.startActivity(chooser)
                }
                JSResult(true)
            }
        }
    }

    /**
     * When both fields are present, geoLocation wins over address in every deep link built by
     * openMap.
     */
    data class OpenMapOptions(val address: String?, val geoLocation: Coordinate?)

}
