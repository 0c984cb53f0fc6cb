package com.tortezo.ydy

import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's WebView has no WebView APK behind it, so androidx.webkit finds ALGORITHMIC_DARKENING
 * in the framework (API 33+) but not in the APK its setter asks. The setter goes to the framework
 * setting here, as a current WebView does.
 */
@Implements(WebSettingsCompat::class)
class ShadowWebSettingsCompat {
    companion object {
        @JvmStatic
        @Implementation
        fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) {
            settings.setAlgorithmicDarkeningAllowed(allow)
        }
    }
}
