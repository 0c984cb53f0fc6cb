/*
 * Shows one attachment (a PDF, image, video or audio) that is named by intent extras as a local
 * path or a URL. The companion builders pack the extras and open the activity through
 * YDYActivity.openActivity, and onCreate copies them into fields. A MainScope coroutine then
 * either loads the local file after a short progress animation, or gets the URL and loads the
 * result. For non-media types, the URL is first downloaded into a per-user cache keyed by the MD5
 * of the URL, while video and audio URLs stream directly. loadFromFile picks the image, player or
 * PDF view by type, failures end in show404, and onDestroy releases the player and cancels the
 * scope.
 */
package com.tortezo.ydy.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.databinding.YdyPdfViewerBinding
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.HttpQuery
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.net.URI
import java.nio.file.Files

class PDFActivity: AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * The string form is what travels in the "type" extra, and the rest of the class compares raw
     * strings ("pdf", "image", "video", "audio") rather than enum values, so changing a string
     * here means changing those comparisons too.
     */
    enum class FileType(private val type: String) {
        PDF("pdf"),
        IMAGE("image"),
        VIDEO("video"),
        AUDIO("audio");

        override fun toString(): String {
            return type
        }
    }

    companion object {
        /**
         * Puts the path under "file", which onCreate checks before "url", so the local file wins
         * if both are present. The format extra is written only when non-null, and only "m3u8"
         * changes behaviour. The close callback always receives null, whatever the activity
         * returns.
         */
        fun openFile(
            context: YDYActivity,
            file: String,
            title: String?,
            type: FileType = FileType.PDF,
            format: String? = null,
            appName: String? = null,
            closeCallback: ((result: Any?) -> Unit)?
        ) {
            val intent = Intent(app, PDFActivity::class.java)
            intent.putExtra("file", file)
            intent.putExtra("title", title)
            intent.putExtra("type", type.toString())
            intent.putExtra("appName", appName)
            if (format != null) intent.putExtra("format", format)
            context.openActivity(intent) { closeCallback?.invoke(null) }
        }

        /**
         * Same extras as openFile but under "url", which sends onCreate into loadFromURL: a
         * download for PDFs and images, or direct streaming for video and audio.
         */
        fun openURL(
            context: YDYActivity,
            url: String,
            title: String?,
            type: FileType = FileType.PDF,
            format: String? = null,
            appName: String? = null,
            closeCallback: ((result: Any?) -> Unit)?
        ) {
            val intent = Intent(app, PDFActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("type", type.toString())
            intent.putExtra("appName", appName)
            if (format != null) intent.putExtra("format", format)
            context.openActivity(intent) { closeCallback?.invoke(null) }
        }
    }

    lateinit var viewBinding: YdyPdfViewerBinding
    private var title: String? = null
    private var videoSize: Size? = null
    private var showToolbar = true
    /**
     * Matches the fallback in onCreate, and any value other than image, video or audio ends up
     * rendered as a PDF.
     */
    private var type = "pdf"
    /**
     * True only when the format extra is exactly "m3u8", and it selects the HLS source in showAV.
     */
    private var m3u8 = false
    private var appName: String? = null

    /**
     * The throwable is not used; the message depends only on whether an appName was passed.
     */
    private fun errText(e: Throwable): String = when(val name = appName) {
        null -> "附件打开报错，请检查网络或文件格式后重试"
        else -> "业务系统 [$name] 附件打开报错建议联系该系统管理员咨询处理"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UI.setActivityTransparentStatusBar(this)
        viewBinding = YdyPdfViewerBinding.inflate(layoutInflater)
        val url = intent.getStringExtra("url")
        val file = intent.getStringExtra("file")
        this.title = intent.getStringExtra("title")
        this.type  = intent.getStringExtra("type") ?: "pdf"
        this.m3u8  = intent.getStringExtra("format") == "m3u8"
        this.appName  = intent.getStringExtra("appName")

        // Only media types get the black toolbar and background, while PDFs keep the default
        // colours.
        if (type == "image" || type == "video" || type == "audio")
            turnBlack()

        this.title?.let { viewBinding.ydyAppToolbar.title = it }

        if (file != null) {
            showLoading()
            // Ten 20 ms steps move the bar through 0, 10, ..., 90 over about 200 ms before
            // loading. MainScope keeps this and loadFromFile on the main thread.
            launch {
                (0 until 10).forEach {
                    viewBinding.ydyProgressbar.progress = it * 10
                    delay(20)
                }
                loadFromFile(file)
            }
        } else if (url != null) {
            showLoading()
            launch { loadFromURL(url) }
        } else {
            // Neither extra is set, so the error view replaces the loading view.
            show404(app.getString(R.string.ydy_url_invalid))
        }

        viewBinding.ydyAppToolbar.hasNavButton = true
        viewBinding .ydyAppToolbar.onNavButtonClicked = { finish() }

        viewBinding.ydyPhotoView.setOnClickListener { toggleToolbar() }

        // Listeners and visibility are all configured on the inflated binding before it becomes
        // the content view.
        setContentView(viewBinding.root)
    }

    /**
     * The flag is updated first because toggleToolbar reads it. The current constraints are
     * cloned, one anchor of the toolbar is cleared and another is connected to the parent, and
     * beginDelayedTransition before applyTo animates the move.
     */
    private fun showToolbar() {
        showToolbar = true
        TransitionManager.beginDelayedTransition(viewBinding.root)
        val constraint = ConstraintSet()
        constraint.clone(viewBinding.root)
        constraint.clear(viewBinding.ydyAppToolbar.id, 4)
        constraint.connect(viewBinding.ydyAppToolbar.id, 3, ConstraintLayout.LayoutParams.PARENT_ID, 3)
        constraint.applyTo(viewBinding.root)
    }

    /**
     * Mirrors showToolbar with the anchors swapped: the toolbar's other edge is pinned to the same
     * parent edge, so the toolbar sits just outside it.
     */
    private fun hideToolbar() {
        showToolbar = false
        TransitionManager.beginDelayedTransition(viewBinding.root)
        val constraint = ConstraintSet()
        constraint.clone(viewBinding.root)
        constraint.clear(viewBinding.ydyAppToolbar.id, 3)
        constraint.connect(viewBinding.ydyAppToolbar.id, 4, ConstraintLayout.LayoutParams.PARENT_ID, 3)
        constraint.applyTo(viewBinding.root)
    }

    private fun toggleToolbar() {
        if (showToolbar) hideToolbar()
        else showToolbar()
    }

    /**
     * Hides every content view and resets the bar to 0..100 so each later success or error path
     * only has to reveal its own view. The waiting text names the business system when appName is
     * set.
     */
    private fun showLoading() {
        viewBinding.ydyLoading.visibility           = View.VISIBLE
        viewBinding.ydyPdfview.visibility           = View.GONE
        viewBinding.ydyImageview.visibility         = View.GONE
        viewBinding.ydyPhotoView.visibility         = View.GONE
        viewBinding.ydyPlayerView.visibility        = View.GONE
        viewBinding.ydyErrorMsg.visibility          = View.GONE
        viewBinding.ydyProgressbar.min              = 0
        viewBinding.ydyProgressbar.max              = 100
        viewBinding.ydyProgressbar.progress         = 0

        viewBinding.ydyWaiting.text =
                when (val name = appName) {
                    null -> app.getString(R.string.ydy_loading)
                    else -> "从业务系统 [$name] 下载文件，请稍候..."
                }
    }

    /**
     * The title falls back from the intent title, to the name from download metadata, to the
     * file's own name. For example, with no title and name null, "/c/a.pdf" gives "a.pdf".
     */
    private fun loadFromFile(file: String, name: String? = null) {
        val title = title ?:name ?: File(file).name
        viewBinding.ydyAppToolbar.title = title
        val pdf = File(file)
        // A missing path or a directory both show the broken-file message.
        if (!pdf.isFile) {
            debugLog("open pdf failed: '$file': not exists!")
            show404(app.getString(R.string.ydy_file_broken))
        } else {
            // Media types return here, before any PDF view setup.
            if (type == "image") {
                showPhoto(file)
                return
            } else if (type == "video" || type == "audio") {
                showAV(file)
                return
            }

            debugLog("try open pdf file: $file")
            viewBinding.ydyPdfview.setBackgroundColor(app.getColor(R.color.ydy_color_gray))
            viewBinding.ydyPdfview
                .fromFile(pdf)
                .onTap { toggleToolbar(); true }
                .enableAnnotationRendering(true)
                .spacing(5)
                .onLoad {
                    viewBinding.ydyLoading.visibility = View.GONE
                    viewBinding.ydyPdfview.visibility = View.VISIBLE
                }
                .onPageError { i, e -> debugLog("$i: $e") }
                .onError { e ->
                    if (intent.getStringExtra("file") == null) pdf.delete()
                    debugLog("open pdf failed: ${e.localizedMessage ?: e.message ?: e}")
                    show404(app.getString(R.string.ydy_file_broken))
                }
                .enableAntialiasing(true)
                .load()

            viewBinding.ydyLoading.visibility = View.GONE
            viewBinding.ydyPdfview.visibility = View.VISIBLE
        }
    }

    /**
     * Video and audio skip the cache entirely and are handed to showAV as the URL.
     */
    private suspend fun loadFromURL(url: String) {
        if (type == "video" || type == "audio") {
            showAV(url)
            return
        }
        val md5 = Encryptor.md5String(url.toByteArray())
        val userAccount = Applet.userAccount
        val file = IO.appCachePath
            .resolve("pdfCache")
            .resolve(userAccount)
            .resolve(type)
            .resolve("$md5.$type")
        val fileJSON = IO.appCachePath
            .resolve("pdfCache")
            .resolve(userAccount)
            .resolve(type)
            .resolve("$md5.json")
        // A cache hit needs both files readable. A data file without its JSON is downloaded again,
        // and the cached filename becomes the title fallback.
        if (Files.isReadable(file.toPath()) && Files.isReadable(fileJSON.toPath())) {
            loadFromFile(
                file.absolutePath,
                Serializer.fromJsonFile(fileJSON, Http.FileInfo::class.java).filename
            )
            return
        }

        val query = HttpQuery(url = url)
        val client = Http.defaultClient
        // onStart records the total length. onProgress posts the percentage through runOnUiThread
        // so the update lands on the main thread whichever thread reports it; for example, 512 of
        // 2048 bytes gives 0.25 * 100 = 25.
        val indicator = object : Http.ProgressIndicator {
            var total: Long = 0

            override fun onStart(fileInfo: Http.FileInfo) {
                total = fileInfo.length
            }

            override fun onProgress(downloadSize: Long) {
                runOnUiThread {
                    viewBinding.ydyProgressbar.progress =
                        ((downloadSize.toDouble() / total.toDouble()) * 100.0).toInt()
                }
            }
        }
        // The failure stays inside the Result until getOrThrow. The JSON is written only after
        // success, so the pair marks a finished download, and any failure (including in writing or
        // loading) deletes both files so no half entry counts as a hit.
        val fileInfo = Http.download(client, query, file, indicator)
        try {
            val info = fileInfo.getOrThrow()
            Serializer.writeJsonFile(info, fileJSON)
            loadFromFile(file.absolutePath, info.filename)
        } catch (e: Throwable) {
            file.delete()
            fileJSON.delete()
            show404(errText(e))
        }
    }

    private fun turnBlack() {
        viewBinding.ydyAppToolbar.backColor = app.getColor(R.color.ydy_color_black_opacity)
        viewBinding.ydyAppToolbar.textColor = app.getColor(R.color.ydy_color_white)
        viewBinding.root.setBackgroundColor(app.getColor(R.color.ydy_color_black))
    }

    /**
     * Also hides the video spinner, then shows the placeholder image and the message.
     */
    private fun show404(msg: String) {
        viewBinding.ydyLoading.visibility = View.GONE
        viewBinding.ydyPhotoView.visibility = View.GONE
        viewBinding.ydyPdfview.visibility = View.GONE
        viewBinding.ydyPlayerView.visibility = View.GONE
        viewBinding.ydyVideoLoading.visibility = View.GONE
        viewBinding.ydyImageview.visibility = View.VISIBLE
        viewBinding.ydyErrorMsg.visibility = View.VISIBLE
        viewBinding.ydyErrorMsg.text = msg

    }

    /**
     * decodeFile returning null means the file could not be decoded and shows the broken-file
     * message, while thrown errors use errText. On success the toolbar is hidden for a full view,
     * and taps on the photo bring it back through toggleToolbar.
     */
    private fun showPhoto(file: String) {
        try {
            val bitmap = BitmapFactory.decodeFile(file)
            if (bitmap == null) {
                show404(app.getString(R.string.ydy_file_broken))
                return
            }
            viewBinding.ydyPhotoView.setImageBitmap(bitmap)
            viewBinding.ydyPhotoView.visibility = View.VISIBLE
            viewBinding.ydyLoading.visibility = View.GONE
            hideToolbar()
        } catch (e: Throwable) {
            show404(errText(e))
        }
    }

    /**
     * The argument is a local path or a remote URL. Unlike the PDF path, a missing title becomes
     * empty rather than the file name.
     */
    private fun showAV(file: String) {
        try {
            val audioView = type == "audio"
            viewBinding.ydyAppToolbar.title = title ?: ""
            viewBinding.ydyLoading.visibility = View.GONE
            viewBinding.ydyPlayerView.visibility = View.VISIBLE
            viewBinding.ydyVideoLoading.visibility = View.VISIBLE

            // The proxied URL feeds only the progressive branch, while HLS uses the original
            // address.
            val url = app.videoProxy.getProxyUrl(file)

            val mediaSource: BaseMediaSource =
                if (m3u8) {
                    // Cookies stored for this URI are joined as "a=1;b=2" and sent as the Cookie
                    // header on every HLS request.
                    val u = URI.create(file)
                    val cookies = Http.getAllCookies(u).joinToString(";") { it.name + "=" + it.value }
                    val dataSourceFactory = DefaultHttpDataSource.Factory()
                        .setDefaultRequestProperties(mapOf("Cookie" to cookies))
                    HlsMediaSource.Factory(dataSourceFactory)
                       .createMediaSource(MediaItem.Builder()
                           .setUri(file)
                           .setMimeType(MimeTypes.APPLICATION_M3U8)
                           .build())
                } else {
                    ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this))
                        .createMediaSource(MediaItem.fromUri(url))
                }

            // The listener hides the small video spinner once the state is anything but buffering,
            // or once loading stops.
            val videoPlayer =
                ExoPlayer.Builder(this.applicationContext).build().apply {
                    setMediaSource(mediaSource)
                    prepare()
                    play()
                    addListener(object :Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            if (playbackState != Player.STATE_BUFFERING)
                                viewBinding.ydyVideoLoading.visibility = View.GONE
                        }

                        override fun onIsLoadingChanged(isLoading: Boolean) {
                            if (!isLoading)
                                viewBinding.ydyVideoLoading.visibility = View.GONE
                        }
                    })
                    repeatMode = Player.REPEAT_MODE_OFF
                }

            viewBinding.ydyPlayerView.player = videoPlayer
            // For video the toolbar follows the controller, shown and hidden with it, and audio
            // ignores this.
            viewBinding.ydyPlayerView
                .setControllerVisibilityListener(
                    StyledPlayerView.ControllerVisibilityListener {
                        if (!audioView) {
                            if (it == View.VISIBLE) showToolbar()
                            else hideToolbar()
                        }
                    }
                )
            // For audio the controller stays up: it is not hidden on touch and not auto-shown, and
            // a non-positive timeout keeps it showing. Video starts with the toolbar hidden.
            if (audioView) {
                viewBinding.ydyPlayerView.setControllerHideOnTouch(false)
                viewBinding.ydyPlayerView.setControllerAutoShow(false)
                viewBinding.ydyPlayerView.setControllerShowTimeoutMs(-1)
                viewBinding.ydyPlayerView.showController()
            } else {
                hideToolbar()
            }
        } catch (e: Throwable) {
            show404(errText(e))
        }
    }

    /**
     * Releases the player if one was attached, and cancels MainScope so a pending animation or
     * download coroutine stops before the activity is torn down.
     */
    override fun onDestroy() {
        viewBinding.ydyPlayerView.player?.let { it.release() }
        this.cancel()
        super.onDestroy()
    }
}
