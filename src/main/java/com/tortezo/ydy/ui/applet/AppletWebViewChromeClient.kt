/*
 * Handles an applet WebView's JavaScript alerts and confirms, file choosers, and camera or
 * microphone requests by routing each one through AppletScriptDelegate. For alerts and confirms,
 * the user's Boolean answer is fed back into the page's JsResult. File choosing is handed to the
 * delegate, and capture requests become Android permission requests on the hosting YDYActivity.
 */
package com.tortezo.ydy.ui.applet

import android.Manifest
import android.net.Uri
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.tortezo.ydy.ui.YDYActivity
import com.tortezo.ydy.utils.UI

class AppletWebViewChromeClient(
    private val scriptDelegate: AppletScriptDelegate
) : WebChromeClient() {

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // The callback's Boolean settles the dialog: true confirms the JsResult and false cancels
        // it, so the page's script waits until one of them runs.
        UI.alert(
            view!!.context,
            message ?: "",
            scriptDelegate.appInfo.shortName
        ) { action ->
            if (action) {
                result?.confirm()
            } else {
                result?.cancel()
            }
        }
        // Returning true tells WebView that this client shows the dialog and will resolve the
        // result itself.
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        UI.confirm(
            view!!.context,
            message ?: "",
            scriptDelegate.appInfo.shortName
        ) { action ->
            if (action) {
                result?.confirm()
            } else {
                result?.cancel()
            }
        }
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // Prompts keep WebChromeClient's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return try {
            scriptDelegate.onShowFileChooser(filePathCallback, fileChooserParams)
            true
        } catch (e: Throwable) {
            // If the delegate throws, the callback is still answered with null, so WebView treats
            // the chooser as cancelled and can open another one later.
            filePathCallback.onReceiveValue(null)
            true
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        request ?: return
        // Only video and audio capture are mapped, so a page asking for both leads to a request
        // for CAMERA and RECORD_AUDIO.
        val requestPermissions = mutableListOf<String>()
        val resources = request.resources
        if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            requestPermissions += Manifest.permission.CAMERA
        }
        if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            requestPermissions += Manifest.permission.RECORD_AUDIO
        }
        // If the fragment reference is cleared or its activity is not a YDYActivity, no prompt is
        // made and the request is neither granted nor denied.
        val activity = scriptDelegate.appletFragment.get()?.lifecycleActivity as? YDYActivity
        activity?.requestPermissions(
            requestPermissions.toTypedArray()
        ) { isGranted, _ ->
            if (isGranted) {
                // Grants every resource the page listed.
                request.grant(request.resources)
            } else {
                request.deny()
            }
        }
    }
}
