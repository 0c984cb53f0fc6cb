/*
 * Builds encrypted password logins and fills access tickets into URLs. Both login overloads
 * serialize the credential to JSON, AES-encrypt it with a key decoded from the configured app
 * secret, base64-encode the result as the password, and send it with the app id and device info.
 * replaceUrlToken checks three placeholders in a fixed order and fetches a matching ticket from
 * Api.auth on the IO dispatcher.
 */
package com.tortezo.ydy.api.module

import com.tortezo.ydy.api.Api
import com.tortezo.ydy.utils.DeviceInfo
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.app
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IAuth.login(cred: Credential, deviceInfo: DeviceInfo): LoginSession {
    // The app secret is base64-decoded into raw AES key bytes, and each call builds a new
    // encryptor.
    val encryptor = Encryptor.createByEncodedKey("AES", Encryptor.base64decode(app.config.appSecret))
    val pwd = Encryptor.base64encode(encryptor.encrypt(Serializer.toJsonBytes(cred)))
    return login(PwdLoginInfo(cred.appId, pwd, deviceInfo))
}

suspend fun IAuth.login(cred: CredentialSimple, deviceInfo: DeviceInfo): LoginSession {
    val encryptor = Encryptor.createByEncodedKey("AES", Encryptor.base64decode(app.config.appSecret))
    val pwd = Encryptor.base64encode(encryptor.encrypt(Serializer.toJsonBytes(cred)))
    return login(PwdLoginInfo(cred.appId, pwd, deviceInfo))
}

// Replaces each token placeholder in the url with a freshly fetched, url-encoded access ticket
suspend fun IAuth.replaceUrlToken(url: String): String {

    var url = url
    // A ticket is fetched only when its placeholder appears, so a URL with no placeholders makes
    // no request.
    if (url.contains(HYYDY_TOKEN))
        url =
            withContext(Dispatchers.IO) {
                // Regex.replace puts the same ticket at every occurrence, URL-encoded as UTF-8
                // because it sits inside a URL.
                HYYDY_TOKEN.replace(url, URLEncoder.encode(Api.auth.getAccessTicket(AccessTicketQuery(responseFormat = "v1")).ticket, "utf-8"))
            }
    if (url.contains(EPASS_TOKEN))
        url =
            withContext(Dispatchers.IO) {
                EPASS_TOKEN.replace(url, URLEncoder.encode(Api.auth.getAccessTicket(AccessTicketQuery(responseFormat = "epass")).ticket, "utf-8"))
            }
    if (url.contains(YDY_TOKEN))
        url =
            withContext(Dispatchers.IO) {
                YDY_TOKEN.replace(url, URLEncoder.encode(Api.auth.getAccessTicket(AccessTicketQuery()).ticket, "utf-8"))
            }
    return url

}


/**
 * These patterns contain no regex metacharacters, so each one matches its placeholder text
 * literally.
 */
val HYYDY_TOKEN = "__HYYDY_TOKEN__".toRegex()
val EPASS_TOKEN = "__EPASS_TOKEN__".toRegex()
val YDY_TOKEN = "__YDY_TOKEN__".toRegex()
