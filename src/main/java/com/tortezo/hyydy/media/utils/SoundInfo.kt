package com.tortezo.hyydy.media.utils

/** A sound of SoundPlayer: its id, the SoundPool sample id, whether it has loaded, its volume. */
data class SoundInfo(val id: Int, val soundId: Int, var ready: Boolean, val volume: Float)
