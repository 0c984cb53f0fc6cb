// Stand-in for Huawei Scan Kit (com.huawei.hms:scan, not served; the camera is a device): startScan
// opens ScanInputActivity, where the code is typed, and hands it back as an HmsScan under RESULT.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanInputActivity.class), requestCode);
        return SUCCESS;
    }
}
