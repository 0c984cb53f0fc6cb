/*
 * Records mono 16-bit audio from the microphone at 44100 Hz on an urgent-audio thread and feeds it
 * to an Mp3Recorder that writes file at 32000 Hz. When stopRecording clears the flag, the loop
 * ends. The finally block then releases the microphone and tells the encoder to finish, and the
 * encoder later fires onEnd.
 */
package com.tortezo.hyydy.media.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import java.io.File

class SoundRecorder private constructor(
    val file: File,
    private val onEnd: (() -> Unit)?
) : Thread() {

    @Volatile
    private var mRecording = true

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

        // 初始化录音器
        val source = MediaRecorder.AudioSource.VOICE_COMMUNICATION
        val sampleRate = 44100
        val inChannel = AudioFormat.CHANNEL_IN_MONO
        val inEncoding = AudioFormat.ENCODING_PCM_16BIT
        // Doubles the platform minimum. For example, a minimum of 3584 gives 7168, which is used
        // both as the AudioRecord buffer size and as the length of dataBuffer.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, inChannel, inEncoding) * 2
        val audioRecord = AudioRecord(source, sampleRate, inChannel, inEncoding, bufferSize)
        val dataBuffer = ShortArray(bufferSize)

        // 启动录音和编码
        audioRecord.startRecording()
        val encodeSampleRate = 32000
        val recorder = Mp3Recorder.startRecording(file, sampleRate, encodeSampleRate, bufferSize, onEnd)

        try {
            while (mRecording) {
                val readSize = audioRecord.read(dataBuffer, 0, dataBuffer.size)
                if (readSize > 0) {
                    // Copies only the samples read, because the next read overwrites dataBuffer
                    // while the encoder thread may still hold this chunk.
                    recorder.write(dataBuffer.copyOf(readSize))
                }
            }
        } finally {
            // Runs even if read throws, so the microphone is always released and the encoder is
            // always told to stop.
            audioRecord.stop()
            audioRecord.release()
            recorder.stopRecording()
        }
    }

    fun stopRecording() {
        mRecording = false
    }

    companion object {
        fun startRecording(file: File, onEnd: (() -> Unit)? = null): SoundRecorder {
            val recorder = SoundRecorder(file, onEnd)
            recorder.start()
            return recorder
        }
    }
}
