/*
 * Records a voice clip into a cache file, lets the user play it back, and hands it to the caller
 * as the activity result. onCreate reads the output URI and duration extras and wires the buttons;
 * the ok button starts, stops or accepts depending on mIsRecording and whether mRecordingFile is
 * set. start hands a new file to SoundRecorder and runs a 10 ms timer for the time label, and the
 * callback given to SoundRecorder switches the screen to its review state. Undo, cancel and back
 * delete the file, while onOk copies it to the requested URI or returns its file URI.
 */
package com.tortezo.hyydy.media

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.tortezo.hyydy.media.databinding.YdyMediaActivityVoiceRecorderBinding
import com.tortezo.hyydy.media.utils.AniUtils
import com.tortezo.hyydy.media.utils.SoundPlayer
import com.tortezo.hyydy.media.utils.SoundRecorder
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.Timer
import kotlin.concurrent.timer

class VoiceRecorderActivity : AppCompatActivity() {
    /**
     * OUTPUT_URI and MAX_DURATION are the intent extra keys read in onCreate.
     */
    companion object {
        @JvmStatic
        val OUTPUT_URI = "output"
        @JvmStatic
        val MAX_DURATION = "duration"
        @JvmStatic
        val ACTION_AUDIO_CAPTURE = "com.tortezo.hyydy.media.AUDIO_CAPTURE"
        @JvmStatic
        val CATEGORY_DEFAULT = "com.tortezo.hyydy.media.DEFAULT"
    }

    internal lateinit var mBinding: YdyMediaActivityVoiceRecorderBinding
    /**
     * When null, onOk returns the cache file's own file URI instead of copying.
     */
    private var captureFileUri: String? = null
    internal var maxDuration: Int = -1
    /**
     * Set by start and cleared only by the recorder callback or reset, so it stays true between
     * stop and that callback.
     */
    private var mIsRecording = false
    private var mRecorder: SoundRecorder? = null
    /**
     * Non-null means a clip exists or is being recorded; the ok button then accepts instead of
     * starting.
     */
    private var mRecordingFile: File? = null
    private lateinit var mHandler: Handler
    private var mRecordingTimer: Timer? = null
    private var mIsPlaying = false
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Both overrides have empty bodies, so no state is written or read here.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureFileUri = intent.getStringExtra(OUTPUT_URI)
        // The limit is in milliseconds; -1 or any value of 0 or less means no automatic stop.
        maxDuration = intent.getIntExtra(MAX_DURATION, -1)
        mHandler = Handler(mainLooper)
        mBinding = YdyMediaActivityVoiceRecorderBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The button is locked for one second to absorb repeated taps.
        mBinding.ydyOk.setOnClickListener {
            mBinding.ydyOk.isEnabled = false
            mHandler.postDelayed({
                mBinding.ydyOk.isEnabled = true
            }, 1000)
            if (mIsRecording) {
                stop()
            } else {
                if (mRecordingFile == null)  {
                    // A beep plays at half volume and recording starts 300 ms later, unless the
                    // activity is already finishing or destroyed by then.
                    SoundPlayer.playEventSound(this, R.raw.ydy_media_di, 0.5f)
                    mHandler.postDelayed({
                        if (!isFinishing && !isDestroyed) start()
                    }, 300)
                } else {
                    onOk()
                }
            }
        }
        mBinding.ydyUndo.setOnClickListener {
            reset()
        }
        mBinding.ydyCancel.setOnClickListener {
            deleteTempFile()
            finish()
        }
        // The mic icon toggles playback only after recording has ended and a clip exists.
        mBinding.ydyIconMic.setOnClickListener {
            if (!mIsRecording) {
                if (mRecordingFile != null) {
                    if (mIsPlaying) {
                        stopPlay()
                    } else {
                        play()
                    }
                }
            }
        }
    }

    /**
     * The name is 14 timestamp digits plus the millisecond padded to three digits, so millisecond
     * 7 becomes 007.
     */
    private fun generateFilePath(): String {
        val calendar = Calendar.getInstance()
        val ms = calendar[Calendar.MILLISECOND].toString().padStart(3, '0')
        val timestamp = DateFormat.format("yyyyMMddHHmmss", calendar)
        val fileName = "snd-${timestamp}${ms}.mp3"
        val uploadDir = File(cacheDir, "sound").resolve(fileName)
        return uploadDir.path
    }

    private fun play() {
        if (mIsPlaying) return
        mIsPlaying = true
        mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_stop_play_voice)
        // A null file falls through to the invoked lambda, which resets the flag and icon.
        mRecordingFile?.let { file ->
            try {
                val player = MediaPlayer()
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                player.setOnPreparedListener {
                    player.start()
                }
                // mMediaPlayer is cleared only if it still points to this player, so a newer
                // player is not lost.
                player.setOnCompletionListener {
                    player.release()
                    if (mMediaPlayer === player) mMediaPlayer = null
                    mIsPlaying = false
                    mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_play_voice)
                }
                player.setDataSource(Uri.fromFile(file).path)
                // Playback begins in the prepared listener; assigning mMediaPlayer here lets
                // stopPlay release it even before preparation finishes.
                player.prepareAsync()
                mMediaPlayer = player
            } catch (e: Exception) {
                mIsPlaying = false
                mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_play_voice)
                e.printStackTrace(System.err)
            }
        } ?: {
            System.err.println("Record file is null!")
            mIsPlaying = false
            mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_play_voice)
        }.invoke()
    }

    private fun stopPlay() {
        if (!mIsPlaying) return
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        mIsPlaying = false
        mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_play_voice)
    }

    /**
     * Returns to the starting screen: label slides from 100 dp to 200 dp top margin in 100 ms and
     * the mic fades out.
     */
    private fun reset() {
        stopPlay()
        deleteTempFile()
        mIsRecording = false
        mBinding.ydyOk.setImageResource(R.drawable.ydy_media_record_voice)
        mBinding.ydyUndo.visibility = View.GONE
        mBinding.ydyCancel.visibility = View.GONE
        mBinding.ydyIconMic.visibility = View.GONE
        mBinding.ydyRecordTime.text = "00:00.00"
        AniUtils.animate(AniUtils.dp2px(this, 100f), AniUtils.dp2px(this, 200f), {
            val params = mBinding.ydyRecordTime.layoutParams as ViewGroup.LayoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = it
            }
            mBinding.ydyRecordTime.layoutParams = params
        }, duration = 100)
        AniUtils.animate(1f, 0f, {
            mBinding.ydyIconMic.alpha = it
        })
    }

    /**
     * Repeated calls while recording do nothing.
     */
    private fun start() {
        if (mIsRecording) return
        mIsRecording = true
        val newFile = File(generateFilePath())
        // The sound folder under cacheDir is created on first use.
        newFile.parentFile?.let { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        mRecordingFile = newFile
        // This callback moves the screen to review: accept icon, undo and cancel shown, ok
        // re-enabled.
        mRecorder = SoundRecorder.startRecording(newFile) {
            mIsRecording = false
            mBinding.ydyOk.setImageResource(R.drawable.ydy_media_use_record)
            mBinding.ydyUndo.visibility = View.VISIBLE
            mBinding.ydyCancel.visibility = View.VISIBLE
            mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_play_voice)
            mBinding.ydyOk.isEnabled = true
        }
        mBinding.ydyOk.setImageResource(R.drawable.ydy_media_stop_record_voice)
        mBinding.ydyIconMic.visibility = View.VISIBLE
        mBinding.ydyIconMic.setImageResource(R.drawable.ydy_media_ic_mic)
        // Mirror of reset's animation: label moves up from 200 dp to 100 dp and the mic fades in.
        AniUtils.animate(AniUtils.dp2px(this, 200f), AniUtils.dp2px(this, 100f), {
            val params = mBinding.ydyRecordTime.layoutParams as ViewGroup.LayoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = it
            }
            mBinding.ydyRecordTime.layoutParams = params
        }, duration = 100)
        AniUtils.animate(0f, 1f, {
            mBinding.ydyIconMic.alpha = it
        })
        mBinding.ydyUndo.visibility = View.GONE
        mBinding.ydyCancel.visibility = View.GONE
        // elapsedRealtime is monotonic, so clock changes do not affect the shown time.
        val start = SystemClock.elapsedRealtime()
        mRecordingTimer = timer("recordingTimer", true, 0L, 10L) {
            val elapsed = SystemClock.elapsedRealtime() - start
            // For 65,437 ms elapsed, 437 / 10 gives "43" and formatElapsedTime(65) gives "01:05",
            // shown as "01:05.43".
            val ms = (elapsed % 1000 / 10).toString().padStart(2, '0')
            val time = DateUtils.formatElapsedTime(elapsed / 1000) + "." + ms
            // The timer runs on a background daemon thread, so label changes and stop are posted
            // to the UI thread.
            runOnUiThread {
                mBinding.ydyRecordTime.text = time
                // Stop automatically once the requested maximum duration (ms, as FileUtils passes it) is reached
                if (maxDuration > 0 && elapsed >= maxDuration) {
                    stop()
                }
            }
        }
    }

    /**
     * Only cancels the timer and asks the recorder to stop; ok stays disabled until the recorder
     * callback re-enables it.
     */
    fun stop() {
        if (!mIsRecording) return
        mRecordingTimer?.cancel()
        mBinding.ydyOk.isEnabled = false
        mRecorder?.stopRecording()
    }

    private fun onOk() {
        stopPlay()
        mRecordingFile?.let { file ->
            var onSavingHook: Uri? = null
            if (captureFileUri != null) {
                val dest = Uri.parse(captureFileUri)
                onSavingHook = dest
                // size is the byte count from copyTo, or null.
                val size = try {
                    contentResolver.openOutputStream(dest)?.use { os ->
                        FileInputStream(file).use {
                            it.copyTo(os)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace(System.err)
                    null
                }
                // Null means openOutputStream gave no stream or writing failed.
                if (size == null) {
                    setResult(RESULT_CANCELED)
                    finish()
                    return
                }
                // After a successful copy the cache file is removed and the result points at the
                // destination.
                file.delete()
            }
            val result = onSavingHook ?: Uri.fromFile(file)
            // The launching intent is reused as the result, carrying the URI and a fileType extra.
            intent.data = result
            intent.putExtra("fileType", "audio")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun deleteTempFile() {
        mRecordingFile?.delete()
        // Clearing the field returns the ok button to its start-recording role.
        mRecordingFile = null
    }

    /**
     * Leaving by back discards any recording or clip.
     */
    override fun onBackPressed() {
        stop()
        stopPlay()
        deleteTempFile()
        super.onBackPressed()
    }

    /**
     * Unlike back, this stops recording and playback but does not delete the file.
     */
    override fun onDestroy() {
        stop()
        stopPlay()
        super.onDestroy()
    }
}
