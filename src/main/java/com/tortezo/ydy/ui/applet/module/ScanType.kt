package com.tortezo.ydy.ui.applet.module

import com.huawei.hms.ml.scan.HmsScan

/** The name of an HMS scan type, as pages read it in ScanResult.format; null for other types. */
fun getScanTypeName(scanType: Int): String? = when (scanType) {
    HmsScan.QRCODE_SCAN_TYPE -> "QR_CODE"
    else -> null
}
