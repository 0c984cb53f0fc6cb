/*
 * Shows a splash screen: it builds a full-screen image and a hidden skip button in code, then
 * starts a coroutine that runs the rest. That coroutine refreshes the stored splash config from
 * the server, picks the item whose time window covers now, and fetches its image into the app
 * cache if it is missing. It then displays the image and calls finishCallback after three seconds
 * or on skip. app.config.splashInfo is shared state: downloadSplash writes it and getSplash reads
 * it, so the refresh runs first and a new version is used on the same launch. Each early exit also
 * invokes finishCallback.
 */
package com.tortezo.ydy.ui.splash

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.setPadding

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.ApiException
import com.tortezo.ydy.ui.YDYFragment
import com.tortezo.ydy.utils.FileUtils
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

internal class SplashFragment : YDYFragment() {

    internal lateinit var buttonSkip: Button
    private lateinit var splashImage: ImageView
    var finishCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater): View = requireContext().run {
        ConstraintLayout(this).also {
            splashImage = ImageView(this).also { iv ->
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.id = 1
                iv.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ydy_drawable_transparent))
                it.addView(iv, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            buttonSkip = Button(this).apply {
                // Ids 1 and 2 are hard-coded, and the ConstraintSet connects below target id 2
                // directly, so both places must change together.
                id = 2
                background = ResourceUtils.getDrawable(app, R.drawable.ydy_splash_skip_button_background)
                setTextColor(ResourceUtils.getColor(app, R.color.ydy_color_primary))
                setPadding(UI.dp2px(app, 5f))
                minimumHeight = 0
                minHeight = 0
                visibility = View.GONE
            }
            it.addView(buttonSkip, -1, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ))
            // Skip button sits in the top-right corner of the parent
            val layoutSet = ConstraintSet()
            // Cloning must happen after addView, so the set already holds the button's
            // wrap-content params; otherwise applyTo would drop them.
            layoutSet.clone(it)
            // The target id 0 is ConstraintSet.PARENT_ID, and the margins are converted from dp so
            // the offset scales with screen density.
            layoutSet.connect(2, ConstraintSet.TOP, 0, ConstraintSet.TOP, UI.dp2px(this, 40f))
            layoutSet.connect(2, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, UI.dp2px(this, 20f))
            layoutSet.applyTo(it)

            launch {
                loadImage()
            }
        }
    }

    private suspend fun loadImage() {
        downloadSplash()
        // The Elvis turns a missing callback into Unit, so with no finishCallback set, a missing
        // splash just leaves the transparent image on screen.
        val splash = getSplash() ?: return finishCallback?.invoke() ?: Unit
        var imageFile = getImagePath(splash.item.image, splash.item.imageType)
        if (!imageFile.isFile) {
            if (!withContext(Dispatchers.IO) { downloadSplashImage(splash.version, splash.item.image, splash.item.imageType) }) {
                return finishCallback?.invoke() ?: Unit
            }
        }
        // downloadSplashImage writes to the same getImagePath location, so a true result is
        // confirmed by checking that the file now exists.
        if (!imageFile.isFile) {
            "download image failed, close splash ...".debugLog()
            return finishCallback?.invoke() ?: Unit
        }
        // Any exception thrown while setting the cached file as the image ends the splash instead
        // of crashing the fragment.
        kotlin.runCatching {
            splashImage.setImageURI(Uri.fromFile(imageFile))
        }.onFailure {
            "set splash image failed, maybe file is broken!".errorLog(it)
            finishCallback?.invoke()
            return
        }
        // When the item is not skippable, the button stays hidden and the image shows for three
        // seconds before finishCallback.
        if (splash.item.skippable) {
            // Count down on the skip button, then close the splash
            val job = launch {
                // The button shows 3, then 2, then 1, a second apart, and finishCallback runs
                // after about three seconds.
                var skipTime = 3
                while (skipTime > 0) {
                    buttonSkip.text = ResourceUtils.getString(app, R.string.ydy_skip, skipTime)
                    delay(1000)
                    skipTime--
                }
                finishCallback?.invoke()
            }
            buttonSkip.visibility = View.VISIBLE
            // Cancelling the countdown first keeps finishCallback from running a second time when
            // the timer would have expired.
            buttonSkip.setOnClickListener {
                job.cancel()
                finishCallback?.invoke()
            }
        } else {
            delay(3000)
            finishCallback?.invoke()
        }
    }

    /**
     * The file name uses imageType's string form, while downloadSplashImage compares the response
     * subtype against imageType.value.
     */
    internal fun getImagePath(image: String, imageType: ImageType) =
        IO.appCachePath.resolve("splash/${image}.$imageType")

    internal suspend fun downloadSplashImage(version: Int, fileId: String, imageType: ImageType): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val body = Api.splash.downloadImage(version, fileId)
            // The download is rejected only when the response declares a subtype that differs from
            // imageType.value; a response without a content type is accepted.
            if (body.contentType()?.subtype.let { it != null && it != imageType.value }) {
                "Download splash image failed: invalid image type".errorLog()
                return@withContext false
            }
            val imageFile = getImagePath(fileId, imageType)
            FileUtils.createFolders(imageFile.parentFile)
            FileUtils.save(body.byteStream(), imageFile)
            "Download splash image success".debugLog()
            true
        }.onFailure {
            // A 404 is logged without the stack trace and other errors with it; in either case
            // getOrDefault turns the failure into false.
            if (it is ApiException && it.code == 404) {
                "Download splash image failed: ${it.message}".errorLog()
            } else {
                "Download splash image failed: ${it.message}".errorLog(it)
            }
        }.getOrDefault(false)
    }

    private suspend fun downloadSplash() {
        if (!NetworkUtils.isNetworkConnected()) {
            return
        }
        withContext(Dispatchers.IO) {
            runCatching {
                // The version is null when no splash info has been stored yet, which the query
                // receives as-is.
                val version = app.config.splashInfo?.version
                Api.splash.query(app.config.appId, version)?.run {
                    "New version splash was downloaded!".debugLog()
                    // Stored info is replaced only when there was none or the version changed; a
                    // null query result leaves the old info in place.
                    if (version == null || this.version != version) {
                        app.config.splashInfo = this
                    }
                } ?: "No new version splash should be download!".debugLog()
            }.onFailure {
                if (it is ApiException && it.code == 404) {
                    "Download splash info failed: ${it.message}".errorLog()
                } else {
                    "Download splash info failed: ${it.message}".errorLog(it)
                }
            }
        }
    }

    /**
     * Pairs the item with the version of the config it came from, because downloadSplashImage
     * needs that version.
     */
    private data class SplashItemInfo(val version: Int, val item: SplashItem)

    // First splash item whose time range covers the current time
    private fun getSplash(): SplashItemInfo? {
        return app.config.splashInfo?.run {
            val now = DateTime.now()
            // A null bound counts as open-ended and both bounds are inclusive, so an item with
            // from and to both null always matches.
            info.firstOrNull {
                (it.from == null || it.from!! <= now) && (it.to == null || it.to!! >= now)
            }?.let { SplashItemInfo(version, it) }
        }
    }

}
