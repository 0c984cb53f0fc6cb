/*
 * Runs a camera screen that takes either one photo or one video with CameraView, shows it for
 * review and returns it to the caller through setResult. onCreate reads the intent extras (mode,
 * output uri, duration limit, snapshot flag) and then wires every button. A capture goes to the
 * camera listener, which stores it in mResult, closes the camera and shows the preview; undo
 * reopens the camera, and OK writes the result and finishes. The flash, HDR and white balance
 * buttons slide in a selection bar, and picking an option slides the main control bar back and
 * redraws the icons. An orientation listener turns all icons in mRotateViews to stay upright when
 * the device is held near one of four angles.
 */
package com.tortezo.hyydy.media

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.provider.MediaStore
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import com.tortezo.hyydy.media.databinding.YdyMediaActivityCameraBinding
import com.tortezo.hyydy.media.utils.AniUtils
import com.tortezo.hyydy.media.utils.SoundPlayer
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import java.io.File
import java.io.FileInputStream
import java.util.Calendar

class CameraActivity : AppCompatActivity() {

    /**
     * Holds the last pictureResult or videoResult from the camera listener until OK, undo or
     * cancel uses it.
     */
    private val mResult = CameraResult()
    companion object {

        @JvmStatic val IMAGE = "image"                // 打开照相模式
        @JvmStatic val VIDEO = "video"               // 打开视频录制模式
        @JvmStatic val MODE = "mode"                 // 指定处理模式
        @JvmStatic val OUTPUT_URI = "output"         // 保存到文件
        @JvmStatic val MAX_DURATION = "duration"     // 设置视频录制最大时长
        @JvmStatic val SNAPSHOT = "snapshot"         // 快照模式

        // 使用动作名称打开相机
        @JvmStatic val ACTION_IMAGE_CAPTURE = "com.tortezo.hyydy.media.IMAGE_CAPTURE"
        @JvmStatic val ACTION_VIDEO_CAPTURE = "com.tortezo.hyydy.media.VIDEO_CAPTURE"
        @JvmStatic val CATEGORY_DEFAULT = "com.tortezo.hyydy.media.DEFAULT"
    }

    /**
     * String form of the target Uri; when null, a photo goes to a new cache file and a video keeps
     * the file it was recorded into.
     */
    private var captureFileUri: String? = null
    private var snapshot: Boolean = false
    /**
     * Stays -1 when the extra is absent, and any value <= 0 means recording has no limit.
     */
    private var maxVideoDuration: Int = -1

    /**
     * Created on the main looper in onCreate before anything posts to it; used to delay UI
     * updates.
     */
    private lateinit var mHandler: Handler
    private lateinit var openMode: String
    private lateinit var mOrientationEventListener: OrientationEventListener

    lateinit var mBinding: YdyMediaActivityCameraBinding
    /**
     * Every view listed here is rotated together by the orientation listener.
     */
    val mRotateViews: MutableList<ImageView> = mutableListOf()

    private val ydyCamera: CameraView
        get() = mBinding.ydyCamera

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler(mainLooper)

        // The MODE extra wins; without it, the system video capture action selects VIDEO and any
        // other intent selects IMAGE.
        openMode = intent.getStringExtra(MODE) ?: if (intent.action == MediaStore.ACTION_VIDEO_CAPTURE) VIDEO else IMAGE
        captureFileUri = intent.getStringExtra(OUTPUT_URI)
        maxVideoDuration = intent.getIntExtra(MAX_DURATION, -1)
        snapshot = intent.getBooleanExtra(SNAPSHOT, false)

        // Lets the layout extend into the display cutout: ALWAYS from API 30, SHORT_EDGES on API
        // 28 and 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = params
        }
        // Makes content draw behind the system bars, using the window inset API from API 30 and
        // the deprecated fullscreen layout flag before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.attributes.fitInsetsTypes = WindowInsets.Type.statusBars()
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        mBinding = YdyMediaActivityCameraBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Must run after openMode is set, because initCamera picks the camera mode and default
        // flash from it.
        initCamera(mBinding.ydyCamera)

        // Video mode hides the flash on/auto, HDR and white balance buttons and shows the record
        // icon instead of the shutter icon.
        if (openMode == IMAGE) {
            setImage(mBinding.ydyTake, R.drawable.ydy_media_ic_take_picture)
        } else {
            mBinding.ydyFlashOn.visibility = View.GONE
            mBinding.ydyFlashAuto.visibility = View.GONE
            mBinding.ydyHdr.visibility = View.GONE
            mBinding.ydyWb.visibility = View.GONE
            setImage(mBinding.ydyTake, R.drawable.ydy_media_ic_take_video)
        }

        mRotateViews.addAll(
            arrayOf(
                mBinding.ydyFlipCamera,
                mBinding.ydyFlash,
                mBinding.ydyFlashAuto,
                mBinding.ydyFlashOn,
                mBinding.ydyFlashOff,
                mBinding.ydyFlashTorch,
                mBinding.ydyHdr,
                mBinding.ydyHdrOn,
                mBinding.ydyHdrOff,
                mBinding.ydyWb,
                mBinding.ydyWbAuto,
                mBinding.ydyWbCloudy,
                mBinding.ydyWbIncandescent,
                mBinding.ydyWbIridescent,
                mBinding.ydyWbSunny,
                mBinding.ydyUndo,
                mBinding.ydyTake,
                mBinding.ydyOk,
                mBinding.ydyCancel
            )
        )

        // Draws the initial flash, HDR and white balance icons from the camera's current values.
        setupCameraIcon()

        // 点击拍摄按钮
        mBinding.ydyTake.setOnClickListener {
            // Disables the button for one second so a quick double tap cannot start two captures
            // or start and stop a video at once.
            mBinding.ydyTake.isEnabled = false
            mHandler.postDelayed({
                mBinding.ydyTake.isEnabled = true
            }, 1000)
            if (openMode == IMAGE) {
                SoundPlayer.playEventSound(this, R.raw.ydy_media_take_picture, 0.5f)
                // With the snapshot extra, the picture is taken from the preview stream; otherwise
                // a full capture is used. Either result arrives in onPictureTaken.
                if (snapshot) {
                    ydyCamera.takePictureSnapshot()
                } else {
                    ydyCamera.takePicture()
                }
            } else {
                // In video mode the same button toggles: it stops a running recording, or else
                // starts one. The finished file arrives in onVideoTaken.
                if (ydyCamera.isTakingVideo) {
                    ydyCamera.stopVideo()
                } else {
                    // The video goes to a timestamped file under cacheDir/image; if that folder
                    // cannot be created, a toast is shown and no recording starts.
                    val tempFile = File(generateFilePath())
                    tempFile.parentFile?.mkdirs()
                    if (tempFile.parentFile?.isDirectory != true) {
                        Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    SoundPlayer.playEventSound(this, R.raw.ydy_media_di, 0.5f)
                    if (maxVideoDuration <= 0) {
                        ydyCamera.takeVideoSnapshot(tempFile)
                    } else {
                        // The limit is passed on only when it is positive.
                        ydyCamera.takeVideoSnapshot(tempFile, maxVideoDuration)
                    }
                    // Switches to the stop icon while recording; onVideoTaken switches it back.
                    setImage(mBinding.ydyTake, R.drawable.ydy_media_ic_stop_video)
                }
            }
        }

        // 点击撤销按钮，重新拍摄
        mBinding.ydyUndo.setOnClickListener {
            // Deletes only a recorded video file, hides the preview and reopens the camera that
            // the listener closed after capture.
            deleteTempFile()
            mBinding.ydyPreview.visibility = View.GONE
            mBinding.ydyPlayVideo.visibility = View.GONE
            ydyCamera.open()
        }

        // 播放结束
        mBinding.ydyPreviewVideo.setOnCompletionListener {
            mBinding.ydyPlayVideo.visibility = View.VISIBLE
        }

        // 点击播放按钮
        mBinding.ydyPlayVideo.setOnClickListener {
            mBinding.ydyPlayVideo.visibility = View.GONE
            mBinding.ydyPreviewVideo.start()
        }

        // 点击对勾
        mBinding.ydyOk.setOnClickListener {
            val intent = Intent()
            if (openMode == IMAGE) {
                // Without an output uri, a new cache file path is made; writing through
                // contentResolver handles both file and content uris.
                var uri: Uri? = captureFileUri?.let { Uri.parse(it) }
                if (uri == null) {
                    val picFile = File(generateFilePath())
                    picFile.parentFile?.mkdirs()
                    uri = Uri.fromFile(picFile)
                }
                mResult.pictureResult?.let {
                    // If the resolver gives no output stream, an Error is thrown instead of
                    // returning a uri with no data.
                    contentResolver.openOutputStream(uri)?.use { output ->
                        output.write(it.data)
                    } ?: throw Error("Write file error")
                }
                // The fileType extra tells the caller whether the returned uri holds an image or a
                // video.
                intent.data = uri
                intent.putExtra("fileType", "image")
                setResult(RESULT_OK, intent)
                finish()
            } else {
                // Nothing happens here until a video has been recorded.
                mResult.videoResult?.let { videoResult ->
                    var uri: Uri? = null
                    // With an output uri, the recorded temp file is copied into it and then
                    // deleted; without one, the temp file's own uri is returned and the file stays
                    // in the cache.
                    captureFileUri?.also {
                        val outputUri = Uri.parse(it)
                        uri = outputUri
                        contentResolver.openOutputStream(outputUri)?.use { output ->
                            FileInputStream(videoResult.file).use { input ->
                                input.copyTo(output)
                            }
                        } ?: throw Error("Write file error")
                        videoResult.file.delete()
                    } ?: kotlin.run {
                        uri = Uri.fromFile(videoResult.file)
                    }
                    intent.data = uri
                    intent.putExtra("fileType", "video")
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        // Cancel removes any recorded video and returns RESULT_CANCELED with no data.
        mBinding.ydyCancel.setOnClickListener {
            deleteTempFile()
            setResult(RESULT_CANCELED)
            finish()
        }

        // Hides the main control bar, highlights the current flash mode and slides in the flash
        // choices; restoreControlBar reverses this.
        mBinding.ydyFlash.setOnClickListener {
            mBinding.ydyCameraControl.visibility = View.GONE
            clearHighlight(
                mBinding.ydyFlashAuto,
                mBinding.ydyFlashOn,
                mBinding.ydyFlashOff,
                mBinding.ydyFlashTorch
            )
            // AUTO, and any mode not listed, falls to the auto button.
            when (mBinding.ydyCamera.flash) {
                Flash.ON -> highlight(mBinding.ydyFlashOn)
                Flash.OFF -> highlight(mBinding.ydyFlashOff)
                Flash.TORCH -> highlight(mBinding.ydyFlashTorch)
                else -> highlight(mBinding.ydyFlashAuto)
            }
            showSelectionBar(mBinding.ydyFlashBar)
        }

        // Each option sets the camera value, redraws the icons and slides the main control bar
        // back; the HDR and white balance options below follow the same steps.
        mBinding.ydyFlashAuto.setOnClickListener {
            ydyCamera.flash = Flash.AUTO
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyFlashOn.setOnClickListener {
            ydyCamera.flash = Flash.ON
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyFlashOff.setOnClickListener {
            ydyCamera.flash = Flash.OFF
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyFlashTorch.setOnClickListener {
            ydyCamera.flash = Flash.TORCH
            setupCameraIcon()
            restoreControlBar()
        }

        // HDR has two choices; any value other than ON highlights the off button.
        mBinding.ydyHdr.setOnClickListener {
            mBinding.ydyCameraControl.visibility = View.GONE
            clearHighlight(mBinding.ydyHdrOn, mBinding.ydyHdrOff)
            if (mBinding.ydyCamera.hdr == Hdr.ON) {
                highlight(mBinding.ydyHdrOn)
            } else {
                highlight(mBinding.ydyHdrOff)
            }
            showSelectionBar(mBinding.ydyHdrBar)
        }

        mBinding.ydyHdrOn.setOnClickListener {
            ydyCamera.hdr = Hdr.ON
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyHdrOff.setOnClickListener {
            ydyCamera.hdr = Hdr.OFF
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyWb.setOnClickListener {
            mBinding.ydyCameraControl.visibility = View.GONE
            clearHighlight(
                mBinding.ydyWbSunny,
                mBinding.ydyWbIridescent,
                mBinding.ydyWbIncandescent,
                mBinding.ydyWbCloudy,
                mBinding.ydyWbAuto
            )
            // FLUORESCENT is shown by the ydyWbIridescent button, and any balance not listed
            // highlights the auto button.
            when (mBinding.ydyCamera.whiteBalance) {
                WhiteBalance.CLOUDY -> highlight(mBinding.ydyWbCloudy)
                WhiteBalance.DAYLIGHT -> highlight(mBinding.ydyWbSunny)
                WhiteBalance.INCANDESCENT -> highlight(mBinding.ydyWbIncandescent)
                WhiteBalance.FLUORESCENT -> highlight(mBinding.ydyWbIridescent)
                else -> highlight(mBinding.ydyWbAuto)
            }
            showSelectionBar(mBinding.ydyWbBar)
        }

        mBinding.ydyWbAuto.setOnClickListener {
            ydyCamera.whiteBalance = WhiteBalance.AUTO
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyWbSunny.setOnClickListener {
            ydyCamera.whiteBalance = WhiteBalance.DAYLIGHT
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyWbCloudy.setOnClickListener {
            ydyCamera.whiteBalance = WhiteBalance.CLOUDY
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyWbIncandescent.setOnClickListener {
            ydyCamera.whiteBalance = WhiteBalance.INCANDESCENT
            setupCameraIcon()
            restoreControlBar()
        }

        mBinding.ydyWbIridescent.setOnClickListener {
            ydyCamera.whiteBalance = WhiteBalance.FLUORESCENT
            setupCameraIcon()
            restoreControlBar()
        }

        // Switches between back and front lenses and hides the flash button while the front lens
        // is active.
        mBinding.ydyFlipCamera.setOnClickListener {
            if (ydyCamera.facing == Facing.BACK) {
                ydyCamera.facing = Facing.FRONT
                mBinding.ydyFlash.visibility = View.GONE
            } else {
                ydyCamera.facing = Facing.BACK
                mBinding.ydyFlash.visibility = View.VISIBLE
            }
            setupCameraIcon()
        }

        // Shared with the listener below, it drops orientation events while an icon animation
        // runs, so animations never overlap.
        var doingRotation = false
        mOrientationEventListener = object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // Reported when the device lies flat or the angle cannot be read; the icons keep
                // their angle.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // The device angle maps to an opposing view rotation: 81–99 gives 270, 171–189
                // gives 180, 261–279 gives 90, and 351–359 or 0–9 gives 0. Any angle between these
                // bands returns early, so icons change only near an upright position.
                val to: Float
                // 手机的角度可以覆盖[0, 360]这个范围，这里为方便计算，只在接近四个方向时才旋转
                when (orientation) {
                    in 81..99 -> {
                        to = 270F
                    }
                    in 171..189 -> {
                        to = 180F
                    }
                    in 261..279 -> {
                        to = 90F
                    }
                    !in 10..350 -> {
                        to = 0F
                    }
                    else -> return
                }
                // The shutter button's rotation stands for the current angle of every view in
                // mRotateViews.
                val from = mBinding.ydyTake.rotation
                if (from == to || doingRotation) {
                    return
                }
                println("origin: $from, target: $to")
                // Picks the animation end so the turn takes the short way: from 0 to 270 it
                // animates to -90, and from 270 to 0 it animates to 360; every other pair animates
                // straight, for example 90 to 180.
                val angle = when {
                    from == 0F && to == 270F -> {
                        -90F
                    }
                    from == 270F && to == 0F -> {
                        360F
                    }
                    else -> {
                        to
                    }
                }
                doingRotation = true
                // The end callback sets every view to the exact target, so -90 becomes 270 and 360
                // becomes 0 for the next comparison, then clears doingRotation.
                AniUtils.animate(
                    from, angle, { value ->
                        mRotateViews.forEach { it.rotation = value }
                    }, {
                        mRotateViews.forEach { it.rotation = to }
                        doingRotation = false
                    }
                )
            }
        }
        mOrientationEventListener.enable()
    }

    // 不保存、不恢复界面状态
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    /**
     * Tints the icon with the highlight color; clearHighlight sets a null tint, which returns each
     * icon to its drawable's own colors.
     */
    private fun highlight(imageView: ImageView) {
        ImageViewCompat.setImageTintList(imageView, ContextCompat.getColorStateList(this, R.color.ydy_media_camera_control_highlight))
    }

    private fun clearHighlight(vararg imageView: ImageView) {
        imageView.forEach { ImageViewCompat.setImageTintList(it, null) }
    }

    private fun setImage(imageView: ImageView, resId: Int) {
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, resId, theme))
    }

    /**
     * Builds a name from pic- or mov-, a 14-digit yyyyMMddHHmmss stamp, the millisecond padded to
     * three digits (7 becomes 007) and .jpeg or .mp4. Two calls in the same millisecond produce
     * the same path.
     */
    @SuppressLint("SimpleDateFormat")
    private fun generateFilePath(): String {
        val tag = if (openMode == IMAGE) "pic-" else "mov-"
        val suffix = if (openMode == IMAGE) ".jpeg" else ".mp4"
        val date = Calendar.getInstance()
        val year = DateFormat.format("yyyyMMddHHmmss", date)
        val millisecond = date.get(Calendar.MILLISECOND).toString().padStart(3, '0')
        val fileName: String = "$tag$year$millisecond$suffix"
        // Photos and videos both go into the image folder under the app cache.
        val fileDir = cacheDir.resolve("image")
        return fileDir.resolve(fileName).path
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCamera(camera: CameraView) {
        // Keeps the screen on, uses the Camera2 engine and maps pinch to zoom; camera sounds are
        // off because the shutter handler plays its own through SoundPlayer.
        camera.keepScreenOn = true
        camera.engine = Engine.CAMERA2
        camera.mapGesture(Gesture.PINCH, GestureAction.ZOOM)
        camera.playSounds = false
        // Photos start with automatic flash and videos with flash off.
        if (openMode == IMAGE) {
            camera.mode = Mode.PICTURE
            camera.flash = Flash.AUTO
        } else {
            camera.mode = Mode.VIDEO
            camera.flash = Flash.OFF
        }
        // Binding to the activity lifecycle lets CameraView open and close the camera as the
        // activity resumes and pauses.
        camera.setLifecycleOwner(this)

        // A touch on the preview collapses any open selection bar; returning false leaves the
        // event for CameraView's own gestures such as pinch zoom.
        camera.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                restoreControlBar()
            }
            false
        }
        camera.addCameraListener(object : CameraListener() {
            override fun onVideoTaken(result: VideoResult) {
                super.onVideoTaken(result)
                // Stores the result, restores the record icon and closes the camera while the
                // video is reviewed; undo reopens it.
                mResult.videoResult = result
                setImage(mBinding.ydyTake, R.drawable.ydy_media_ic_take_video)
                camera.close()
                // Both the video view and its preview container must be visible before the video
                // uri is set on the next loop.
                mBinding.ydyPreviewVideo.visibility = View.VISIBLE
                mBinding.ydyPreview.visibility = View.VISIBLE
                val videoUri = Uri.fromFile(result.file)
                // 放到下一个UI循环执行
                mHandler.post {
                    mBinding.ydyPreviewVideo.setVideoURI(videoUri)
                    mBinding.ydyPreviewVideo.start()
                }
            }

            override fun onVideoRecordingStart() {
                super.onVideoRecordingStart()
                println("onVideoRecordingStart")
            }

            override fun onVideoRecordingEnd() {
                super.onVideoRecordingEnd()
                println("onVideoRecordingEnd")
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                mResult.pictureResult = result
                // Closes the camera before decoding; toBitmap calls back with the decoded image,
                // which is shown 500 ms later.
                camera.close()
                result.toBitmap { bitmap ->
                    // 拍照之后不论是那种模式，都直接显示出来
                    mBinding.ydyPreviewPicture.setImageBitmap(bitmap)
                    mHandler.postDelayed({
                        mBinding.ydyPreviewPicture.visibility = View.VISIBLE
                        mBinding.ydyPreview.visibility = View.VISIBLE
                    }, 500)
                }
            }
        })
    }

    /**
     * Reads the flash, HDR and white balance values after a 200 ms delay and maps each to its
     * icon, falling back to the auto or off icon for unlisted values.
     */
    private fun setupCameraIcon() {
        mHandler.postDelayed({
            mBinding.ydyFlash.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    when (mBinding.ydyCamera.flash) {
                        Flash.ON -> R.drawable.ydy_media_ic_flash_on
                        Flash.OFF -> R.drawable.ydy_media_ic_flash_off
                        Flash.TORCH -> R.drawable.ydy_media_ic_flash_torch
                        else -> R.drawable.ydy_media_ic_flash_auto
                    },
                    theme
                )
            )
            mBinding.ydyHdr.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    when (mBinding.ydyCamera.hdr) {
                        Hdr.ON -> R.drawable.ydy_media_ic_hdr_on
                        else -> R.drawable.ydy_media_ic_hdr_off
                    },
                    theme
                )
            )
            mBinding.ydyWb.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    when (mBinding.ydyCamera.whiteBalance) {
                        WhiteBalance.CLOUDY -> R.drawable.ydy_media_ic_wb_cloudy
                        WhiteBalance.DAYLIGHT -> R.drawable.ydy_media_ic_wb_sunny
                        WhiteBalance.INCANDESCENT -> R.drawable.ydy_media_ic_wb_incandescent
                        WhiteBalance.FLUORESCENT -> R.drawable.ydy_media_ic_wb_iridescent
                        else -> R.drawable.ydy_media_ic_wb_auto
                    },
                    theme
                )
            )
        }, 200)
    }

    /**
     * Only a recorded video exists as a file before OK; a photo is held in memory in mResult, so
     * nothing is deleted in photo mode.
     */
    private fun deleteTempFile() {
        if (openMode == VIDEO) {
            mResult.videoResult?.file?.delete()
        }
    }

    /**
     * Leaving with back removes a recorded video just as cancel does.
     */
    override fun onBackPressed() {
        deleteTempFile()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops orientation updates so the listener no longer animates views of a destroyed
        // activity.
        mOrientationEventListener.disable()
    }

    /**
     * Animates from four fifths of the root width to the full width, so translationX runs from
     * minus one fifth of the width to 0 and the bar slides in from the left; with a width of 1080,
     * it runs from -216 to 0.
     */
    private fun showSelectionBar(bar: ViewGroup) {
        bar.visibility = View.VISIBLE
        val w = mBinding.root.width
        AniUtils.animate(w/5*4, w, {
            bar.translationX = (it - w).toFloat()
        }, {
            bar.translationX = 0F
        })
    }

    /**
     * Returns early when the main bar is already showing, so repeated touches do not restart the
     * animation.
     */
    private fun restoreControlBar() {
        if (mBinding.ydyCameraControl.visibility == View.VISIBLE) return
        mBinding.ydyFlashBar.visibility = View.GONE
        mBinding.ydyHdrBar.visibility = View.GONE
        mBinding.ydyWbBar.visibility = View.GONE
        val ctrl = mBinding.ydyCameraControl
        ctrl.visibility = View.VISIBLE
        val w = mBinding.root.width
        // Animates from two thirds of the width to the full width, so translationX runs from a
        // third of the width down to 0 and the bar slides in from the right; with a width of 1080,
        // it runs from 360 to 0.
        AniUtils.animate(mBinding.root.width/3*2, mBinding.root.width, {
            ctrl.translationX = (w - it).toFloat()
        }, {
            ctrl.translationX = 0F
        })
    }
}
