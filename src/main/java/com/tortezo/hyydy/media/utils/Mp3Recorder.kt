/*
 * Encodes PCM to MP3 on its own thread. write queues chunks from producers, and run drains the
 * queue through Mp3Encoder into file. After stopRecording, run encodes the chunks left in the
 * queue, flushes, writes the VBR tag and posts onEnd to the main thread.
 */
package com.tortezo.hyydy.media.utils

import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class Mp3Recorder private constructor(
    val file: File,
    private val inSampleRate: Int,
    private val outSampleRate: Int,
    private val inBufferSize: Int,
    private val onEnd: (() -> Unit)?
) : Thread() {

    /**
     * stopRecording clears this flag. The run loop ends only when the flag is false and the queue
     * is empty.
     */
    private var mIsEncoding = true
    private val mQueue = LinkedBlockingQueue<ShortArray?>()

    override fun run() {
        // This scratch buffer is shared by encode and flush and holds 2.5 bytes per input unit, so
        // an inBufferSize of 7168 gives 17920 bytes.
        val buffer = ByteArray((1.25 * 2 * inBufferSize).toInt())
        Mp3Encoder.createEncoder(inSampleRate, outSampleRate).use { mp3Encoder ->
            file.outputStream().use { outStream ->
                while (mIsEncoding || mQueue.isNotEmpty()) {
                    // The timed poll lets the loop recheck mIsEncoding at least once a second.
                    // Chunks still queued when the flag clears are encoded before the loop ends.
                    val buf = mQueue.poll(1, TimeUnit.SECONDS)
                    if (buf != null) {
                        // If the result is not positive, the chunk is dropped and nothing is
                        // written for it.
                        val encodedSize = mp3Encoder.encode(buf, buf.size, buffer)
                        if (encodedSize > 0) {
                            outStream.write(buffer, 0, encodedSize)
                        } else {
                            println("encode mp3 data failed: $encodedSize")
                        }
                    }
                }
                val flushResult = mp3Encoder.flush(buffer)
                if (flushResult > 0) {
                    outStream.write(buffer, 0, flushResult)
                }
            }
            // This runs after the use block has closed the output stream, so all audio bytes are
            // already in the file.
            mp3Encoder.writeVbrTag(file.absolutePath)
            mp3Encoder.close()
        }
        onEnd?.let { Handler(Looper.getMainLooper()).post { it() } }
    }

    fun stopRecording() {
        mIsEncoding = false
    }

    fun write(data: ShortArray) {
        mQueue.add(data)
    }

    companion object {
        fun startRecording(
            file: File,
            inSampleRate: Int,
            outSampleRate: Int,
            inBufferSize: Int,
            onEnd: (() -> Unit)? = null
        ): Mp3Recorder {
            val recorder =
                Mp3Recorder(file, inSampleRate, outSampleRate, inBufferSize, onEnd)
            recorder.start()
            return recorder
        }
    }
}
