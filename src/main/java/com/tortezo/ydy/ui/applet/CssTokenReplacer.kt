/*
 * Computes the replacement text for one regex match, so an instance can be passed as the transform
 * to Regex.replace over a stylesheet. Each safe-area token reads one side of the shared Rect and
 * converts it from pixels through UI.px2dp using the WebView's context. The night-mode token reads
 * the app-wide context instead.
 */
package com.tortezo.ydy.ui.applet

import android.graphics.Rect
import android.webkit.WebView
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.UI

// Replaces CSS placeholders with the safe area insets (in dp) and the night mode flag.
internal class CssTokenReplacer(
    private val webView: WebView,
    private val safeArea: Rect,
) : (MatchResult) -> CharSequence {

    override fun invoke(match: MatchResult): CharSequence {
        // For example, if px2dp yields 24 for safeArea.top, "__safe_area_top__" becomes "24px".
        // Unknown matches come back unchanged, so a broader pattern leaves other text intact.
        return when (match.value) {
            "__safe_area_left__" -> "${UI.px2dp(webView.context, safeArea.left)}px"
            "__safe_area_top__" -> "${UI.px2dp(webView.context, safeArea.top)}px"
            "__safe_area_right__" -> "${UI.px2dp(webView.context, safeArea.right)}px"
            "__safe_area_bottom__" -> "${UI.px2dp(webView.context, safeArea.bottom)}px"
            "__dark__" -> if (UI.isNightModeActive(app)) "1" else "0"
            else -> match.value
        }
    }
}
