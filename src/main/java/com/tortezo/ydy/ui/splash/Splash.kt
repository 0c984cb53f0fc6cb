package com.tortezo.ydy.ui.splash

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/** The splash setting from the server, stored as JSON under SPLASH_INFO. */
class Splash(val version: Int, val info: List<SplashItem>)

/** One splash image, shown between from and to (open when null). */
class SplashItem(val image: String, val imageType: ImageType, val skippable: Boolean, val from: DateTime?, val to: DateTime?)

/** The image format: the file extension and the MIME subtype. */
enum class ImageType(val value: String) {
    @SerializedName("png") PNG("png"),
    @SerializedName("jpeg") JPEG("jpeg"),
    @SerializedName("gif") GIF("gif"),
    @SerializedName("webp") WEBP("webp");

    override fun toString(): String = value
}
