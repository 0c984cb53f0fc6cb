/*
 * Routes deep links with the "tortezo" scheme to the screen their host names. Most hosts open an
 * applet in a popup, with a fixed start page and query values passed as extras. The two preview
 * hosts hand off to a suspending function that opens a local file or a remote URL in PDFActivity,
 * and a meeting link goes through the optional im module. The caller's closeCallback is passed to
 * each target, or called directly when a link is rejected or finished at once. The handler returns
 * false only for another scheme, a missing host or an unknown host.
 */
package com.tortezo.ydy

import android.net.Uri
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.replaceUrlToken
import com.tortezo.ydy.model.getAppIdFromURI
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.ui.OpenAppletOption
import com.tortezo.ydy.ui.PDFActivity
import com.tortezo.ydy.ui.YDYActivity
import com.tortezo.ydy.ui.YDYPopupActivity
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.toBase64
import com.tortezo.ydy.utils.UI
import java.net.URLEncoder
import kotlinx.coroutines.launch

// Key used to encrypt external URLs passed to the file forward endpoint
private val forwardKey = Encryptor.base64decode(app.config.appSecret)

/**
 * Opens a document from either an applet's local file or a URL, and the "file" parameter wins over
 * "url". A file needs an appId, taken from the query or derived from the file path. When intranet
 * is true, the URL is rewritten to go through the server: PDFs through the convert endpoint,
 * http(s) links through forward with the URL AES-encrypted and Base64 encoded, and anything else
 * through forward as plain text.
 */
suspend fun preview(activity: YDYActivity, uri: Uri, intranet: Boolean, closeCallback: (Any?) -> Unit) {
  val title = uri.getQueryParameter("title")
  // A missing or unknown type falls back to PDF, which also selects the convert branch for
  // intranet URLs below.
  val fileType = when (uri.getQueryParameter("type")) {
    "pdf" -> PDFActivity.FileType.PDF
    "image" -> PDFActivity.FileType.IMAGE
    "audio" -> PDFActivity.FileType.AUDIO
    "video" -> PDFActivity.FileType.VIDEO
    else -> PDFActivity.FileType.PDF
  }
  val file = uri.getQueryParameter("file")
  if (file != null) {
    val appId = uri.getQueryParameter("appId") ?: IO.getAppIdFromURI(file)
    // appName falls back to appId, so it is null only when appId is too.
    val appName = uri.getQueryParameter("appName") ?: appId
    if (appId != null) {
      val path = IO.getRealPath(appId, file, true)
      PDFActivity.openFile(activity, path, title, fileType, appName = appName) {
        closeCallback(null)
      }
    } else {
      closeCallback(null)
      UI.toast(app, app.getString(R.string.ydy_url_invalid), UI.ToastDuration.SHORT_TIME)
    }
    return
  }
  // A link with neither file nor url is rejected: the callback is called and a short toast is
  // shown. The return inside run exits preview itself.
  var url = uri.getQueryParameter("url") ?: run {
    closeCallback(null)
    UI.toast(app, app.getString(R.string.ydy_url_invalid), UI.ToastDuration.SHORT_TIME)
    return
  }
  val format = uri.getQueryParameter("format")
  val appId = uri.getQueryParameter("appId")
  val appName = uri.getQueryParameter("appName") ?: appId
  // Token replacement happens before any rewrite, so the URL that is encoded or encrypted for the
  // server already carries the replaced token.
  url = Api.auth.replaceUrlToken(url)
  if (intranet) {
    if (fileType == PDFActivity.FileType.PDF) {
      url = app.config.baseURL + "app/pdf/convert?url=" + URLEncoder.encode(url, "utf-8") +
          (if (appId != null) "&appId=" + URLEncoder.encode(appId, "utf-8") else "")
    } else if (url.startsWith("http://") || url.startsWith("https://")) {
      // A new encryptor is built on every call from the shared forwardKey.
      val enc = Encryptor.createByEncodedKey("aes", forwardKey)
      val encUrl = enc.encrypt(url.toByteArray(Charsets.UTF_8))
      url = app.config.baseURL + "app/file/forward?encUrl=" +
          URLEncoder.encode(encUrl.toBase64(), "utf-8")
    } else {
      // URLs without an http or https prefix are forwarded without encryption.
      url = app.config.baseURL + "app/file/forward?url=" + URLEncoder.encode(url, "utf-8")
    }
  }
  PDFActivity.openURL(activity, url, title, fileType, format, appName) {
    closeCallback(null)
  }
}

fun handlerTortezoUrl(activity: YDYActivity, uri: Uri, closeCallback: (Any?) -> Unit): Boolean {
  if (uri.scheme != "tortezo") {
    return false
  }
  // A null host returns false, the same as an unknown host, so the caller can handle the URI
  // elsewhere.
  when (uri.host ?: return false) {
    "app" -> {
      val appId = uri.getQueryParameter("appId")
      // A missing appId ends the flow at once, yet the URI still counts as handled.
      if (appId == null) {
        closeCallback(null)
        return true
      }
      YDYPopupActivity.openApplet(activity, appId, OpenAppletOption(
          startPage = uri.getQueryParameter("path"),
          callback = closeCallback,
      ))
    }
    "yunpan" -> {
      YDYPopupActivity.openApplet(activity, "hyydy-store", OpenAppletOption(
          startPage = "details.html",
          extra = mapOf(
              "fileId" to uri.getQueryParameter("fileId"),
              "fileName" to uri.getQueryParameter("fileName"),
              "link" to uri.getQueryParameter("link"),
              "limittimes" to uri.getQueryParameter("limittimes"),
              "endtime" to uri.getQueryParameter("endtime"),
              "size" to uri.getQueryParameter("size"),
              "type" to uri.getQueryParameter("type"),
          ),
          callback = closeCallback,
      ))
    }
    "news" -> {
      val appId = uri.getQueryParameter("appId")
      val categoryId = uri.getQueryParameter("categoryId")
      val newsId = uri.getQueryParameter("newsId")
      // Without both appId and categoryId, the hot news page opens, and newsId is passed even when
      // it is null.
      if (appId == null || categoryId == null) {
        YDYPopupActivity.openApplet(activity, "hyydy", OpenAppletOption(
            startPage = "hotNews.html",
            extra = mapOf("newsId" to newsId),
            callback = closeCallback,
        ))
      } else {
        YDYPopupActivity.openApplet(activity, "hyydy", OpenAppletOption(
            startPage = "newsDetails.html",
            extra = mapOf("appId" to appId, "categoryId" to categoryId, "newsId" to newsId),
            callback = closeCallback,
        ))
      }
    }
    "report" -> {
      YDYPopupActivity.openApplet(activity, "hyydy-report", OpenAppletOption(
          startPage = "details.html",
          extra = mapOf("appId" to uri.getQueryParameter("appId"), "id" to uri.getQueryParameter("reportId")),
          callback = closeCallback,
      ))
    }
    "approval" -> {
      YDYPopupActivity.openApplet(activity, "hyydy-approval", OpenAppletOption(
          startPage = "details.html",
          extra = mapOf(
              "appId" to uri.getQueryParameter("appId"),
              "categoryId" to uri.getQueryParameter("categoryId"),
              "formId" to uri.getQueryParameter("formId"),
              "version" to uri.getQueryParameter("version"),
          ),
          callback = closeCallback,
      ))
    }
    "conference" -> {
      YDYPopupActivity.openApplet(activity, "hyydy-conference", OpenAppletOption(
          startPage = "details.html",
          extra = mapOf("id" to uri.getQueryParameter("conferenceId")),
          callback = closeCallback
      ))
    }
    "survey" -> {
      YDYPopupActivity.openApplet(activity, "hyydy-survey", OpenAppletOption(
          startPage = "details.html",
          extra = mapOf("id" to uri.getQueryParameter("surveyId")),
          callback = closeCallback,
      ))
    }
    "preview" -> {
      // preview suspends, so it runs in a coroutine launched on app. handlerTortezoUrl returns
      // true before the document opens, and later failures report through closeCallback.
      app.launch {
        preview(activity, uri, false, closeCallback)
      }
    }
    "file-preview" -> {
      app.launch {
        preview(activity, uri, true, closeCallback)
      }
    }
    "meeting" -> {
      val meetingId = uri.getQueryParameter("id")
      val meetingUri = uri.getQueryParameter("uri")
      val meetingTitle = uri.getQueryParameter("title")
      val meetingTime = uri.getQueryParameter("time")
      // The callback runs before validation, so the caller is closed whether the toast is shown or
      // the meeting is sent.
      closeCallback(null)
      if (meetingId == null || meetingUri == null || meetingTitle == null || meetingTime == null) {
        UI.toast(app, app.getString(R.string.ydy_url_invalid))
      } else {
        // When app.im is null, no meeting is sent, but the link still counts as handled.
        app.im?.imSendMeeting(activity, meetingId, meetingTitle, meetingTime, meetingUri)
      }
    }
    else -> return false
  }
  return true
}
