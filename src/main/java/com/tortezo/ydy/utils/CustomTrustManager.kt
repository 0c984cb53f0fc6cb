/*
 * Checks certificate chains against each trust manager from createCustomTrustManagers in turn,
 * accepting at the first one that passes and rejecting only when all of them fail. The accepted
 * issuers reported are those of every manager combined. With the default manager first, system CAs
 * are tried before the bundled ones.
 */
package com.tortezo.ydy.utils

import android.content.Context
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustManager(context: Context, vararg caList: String) : X509TrustManager {

    /**
     * 创建自定义X509TrustManager并添加证书
     *
     * @param context 上下文
     * @param caList 证书列表
     */
    private val mTrustManagers: Array<X509TrustManager> = createCustomTrustManagers(context, *caList)

    /**
     * Each failure is logged and swallowed so the next manager gets a chance; the first success
     * returns at once.
     */
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        for (trustManager in mTrustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType)
                return
            } catch (e: CertificateException) {
                println("Verify client certificate failed: ${e.message}")
            }
        }

        // Reached only after every manager has thrown, or straight away if the array is empty.
        throw CertificateException("Verify client certificate failed!")
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        for (trustManager in mTrustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType)
                return
            } catch (e: CertificateException) {
                println("Verify server certificate failed: ${e.message}")
            }
        }

        throw CertificateException("Verify server certificate failed!")
    }

    /**
     * Issuers are concatenated in manager order without removing duplicates, so a CA present in
     * both stores appears twice.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        val list = ArrayList<X509Certificate>()

        for (trustManager in mTrustManagers) {
            list.addAll(trustManager.acceptedIssuers)
        }

        return list.toTypedArray()
    }
}
