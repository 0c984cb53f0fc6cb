package com.tortezo.hyydy.media

import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult

/** What the camera took last: a picture or a video. */
class CameraResult {
    var pictureResult: PictureResult? = null
    var videoResult: VideoResult? = null
}
