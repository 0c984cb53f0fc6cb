/*
 * Scans a code with the camera and shows its decoded text. Calling loadScanKitBtnClick requests
 * camera and storage permissions, and the scanner launches only once both are granted.
 * onActivityResult then puts the result into a toast and into txtTest, which onCreate must have
 * bound first.
 */
package com.data.cfdbl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class MainActivity2 extends AppCompatActivity {

    Button btnScan = null;
    TextView txtTest = null;

    /**
     * CAMERA_REQ_CODE identifies the permission request, while REQUEST_CODE_SCAN_ONE identifies
     * the scan's activity result. They arrive through different callbacks and are matched
     * separately.
     */
    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;

    private static final int REQUEST_CODE_SCAN_ONE = 1;

    public void loadScanKitBtnClick(View v) {
        requestPermission(CAMERA_REQ_CODE, DECODE);
    }

    private void requestPermission(int requestCode, int requestFlag) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // grantResults follows the order of the requested array, so index 0 is CAMERA and index 1
        // is READ_EXTERNAL_STORAGE. If either is denied, or the request is cancelled and returns
        // fewer than two results, the method returns without scanning.
        if (permissions == null || grantResults == null || grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == CAMERA_REQ_CODE) {
            ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // The scanner returns its HmsScan under the "SCAN_RESULT" key, and originalValue holds
            // the decoded text that is shown below.
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            if (obj != null) {
                Toast.makeText(this, obj.originalValue, Toast.LENGTH_SHORT).show();
                txtTest.setText(obj.originalValue);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        btnScan = findViewById(R.id.btn_scan);
        txtTest = findViewById(R.id.txtTest);
    }
}
