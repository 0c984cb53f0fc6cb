/*
 * Plays short notification sounds from resource ids through one shared SoundPool with up to 16
 * streams. The first request for an id only starts loading. The load-complete listener then marks
 * the sound ready and plays it.
 */
package com.tortezo.hyydy.media.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

object SoundPlayer {

    /**
     * Holds at most one entry per resource id, because playEventSound adds an entry only when none
     * is found.
     */
    private val mSoundList = mutableListOf<SoundInfo>()

    private val mSoundPool: SoundPool

    init {
        val audioAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        mSoundPool = SoundPool.Builder()
            .setMaxStreams(16)
            .setAudioAttributes(audioAttr)
            .build()
        mSoundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                val soundInfo = mSoundList.find { it.soundId == sampleId }
                if (soundInfo != null) {
                    soundInfo.ready = true
                    mSoundPool.play(sampleId, soundInfo.volume, soundInfo.volume, 0, 0, 1f)
                }
            }
        }
    }

    fun playEventSound(context: Context, id: Int, volume: Float = 0.1f) {
        val soundInfo = mSoundList.find { it.id == id }
        if (soundInfo != null) {
            // Requests that arrive while the sound is still loading are dropped, not queued.
            if (soundInfo.ready) {
                mSoundPool.play(soundInfo.soundId, volume, volume, 0, 0, 1f)
            }
        } else {
            val soundId = mSoundPool.load(context, id, 1)
            mSoundList.add(SoundInfo(id, soundId, false, volume))
        }
    }

    fun unload(id: Int) {
        val soundInfo = mSoundList.find { it.id == id }
        if (soundInfo != null) {
            mSoundPool.unload(soundInfo.soundId)
            mSoundList.remove(soundInfo)
        }
    }

}
