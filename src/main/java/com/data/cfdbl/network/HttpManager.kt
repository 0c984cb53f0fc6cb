package com.data.cfdbl.network

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.interfaces.StringRequestListener
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import java.io.File
import java.util.HashMap

/**
 * Posts the SOAP envelope header["XML"] for the operation header["method"] through
 * AndroidNetworking and hands the reply body to the callback.
 *
 * The host of each url is replaced by the address the settings keep: the Maximo MIF service by the
 * MAXIMO setting (SPUtils.maximoIp, read from confSz.txt by StartActivity, or confSz.txt itself
 * before that), the PDA service and SAP PI by the SAP setting of confSz.txt (the settings screen).
 * A value without a scheme, such as "127.0.0.1:18081", is taken as http. The settings are read
 * through the application context that DataAsyncApplication.init hands to MyToast.
 */
class HttpManager private constructor() {

    companion object {
        private val httpManager by lazy { HttpManager() }

        fun getInstance() = httpManager
    }

    fun postWebServiceMaximo(url: String, header: HashMap<String, String>, callBack: HttpMaximoCallback<*>) {
        val maximo = SPUtils(MyToast.context!!).maximoIp.ifBlank { setting("MAXIMO") }
        post(at(url, maximo), header, header["method"].toString(), callBack)
    }

    fun postWebServiceSap(url: String, header: HashMap<String, String>, callBack: HttpSapCallback<*>) {
        post(at(url, setting("SAP")), header, "http://sap.com/xi/WebService/soap1.1", callBack)
    }

    fun postWebServiceSapTest(url: String, header: HashMap<String, String>, callBack: HttpSapCallback<*>) {
        post(at(url, setting("SAP")), header, "http://sap.com/xi/WebService/soap1.1", callBack)
    }

    fun postWebServicePda(url: String, header: HashMap<String, String>, callBack: HttpSapPdaCallback<*>) {
        post(at(url, setting("SAP")), header, "http://tempuri.org/" + header["method"], callBack)
    }

    private fun post(url: String, header: HashMap<String, String>, soapAction: String, callBack: StringRequestListener) {
        AndroidNetworking.post(url)
            .addHeaders("SOAPAction", soapAction)
            .addStringBody(header["XML"].toString())
            .setContentType("text/xml; charset=utf-8")
            .build()
            .getAsString(callBack)
    }

    // The url with its scheme and host replaced by the address; unchanged when no address is set
    private fun at(url: String, address: String): String {
        if (address.isBlank()) return url
        val base = if (address.contains("://")) address.trim() else "http://" + address.trim()
        return base.trimEnd('/') + url.replaceFirst(Regex("^[a-zA-Z]+://[^/?]*"), "")
    }

    // The first key containing the name in confSz.txt, seeded from XTSZ.txt as the settings screen does
    private fun setting(name: String): String {
        val context = MyToast.context!!
        val file = File(context.getExternalFilesDir(null), "confSz.txt")
        if (!file.exists()) {
            context.assets.open("XTSZ.txt").use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        return file.readLines(Charsets.UTF_8).map { it.split("=") }
            .firstOrNull { it[0].contains(name) }?.getOrNull(1) ?: ""
    }
}
