/*
 * Builds the trust managers that CustomTrustManager consults. The first comes from the platform
 * default store, because the keystore passed is null. The second comes from an in-memory keystore
 * filled with the listed asset certificates. Both go through the same factory setup, so they
 * differ only in their keystore.
 */
@file:JvmName("CustomTrustManagerKt")

package com.tortezo.ydy.utils

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

private fun getDefaultTrustManager(): X509TrustManager {
    return getTrustManager(null)
}

private fun getTrustManager(keyStore: KeyStore?): X509TrustManager {
    // 得到信任管理器工厂
    val trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // 初始化信任管理器工厂，传入密钥库
    trustFactory.init(keyStore)
    // 得到信任管理器集合
    val trustArr = trustFactory.trustManagers
    // 使用信任管理器集合当中的第一个X509TrustManager
    return trustArr.mapNotNull { it as? X509TrustManager }.first()
}

private fun createCustomKeyStore(context: Context, vararg caList: String): KeyStore {
    // 得到证书工厂，对证书进行解码使用
    val caFactory = CertificateFactory.getInstance("X.509")
    // 得到存储秘钥的容器对象(内存的密钥库)
    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
    // 密钥库使用前需要先加载，这里以空内容进行初始化
    keyStore.load(null, null)

    // 添加证书到keyStore
    for (ca in caList) {
        // use closes each asset stream even when parsing throws, and any such error aborts the
        // whole build.
        val certificate = ResourceUtils.openAssetsStream(context, ca).use {
            caFactory.generateCertificate(it) as X509Certificate
        }

        // Certificates with the same subject name share one alias, so a later one replaces the
        // earlier entry.
        println("Add Custom CA: ${certificate.subjectDN}")

        // 通过证书Subject名称作为别名
        keyStore.setCertificateEntry(certificate.subjectDN.name, certificate)
    }

    return keyStore
}

/**
 * 创建自定义X509TrustManager集合并添加证书
 *
 * @param context 上下文
 * @param caList 证书列表
 */
internal fun createCustomTrustManagers(context: Context, vararg caList: String): Array<X509TrustManager> {
    // The order matters: the default manager is tried first.
    return arrayOf(getDefaultTrustManager(), getTrustManager(createCustomKeyStore(context, *caList)))
}
