/*
 * A Fragment that shows fragment_test and, once its activity exists, attaches a click handler to
 * btnOk. A click shows a toast with the activity's text form, then asks for the camera and storage
 * permissions under CAMERA_REQ_CODE. When both are granted, onRequestPermissionsResult shows "1"
 * and starts a ScanKit scan. Every later activity result only shows "2". newInstance places two
 * strings in the arguments, and onCreate reads them back.
 */
package com.data.cfdbl.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.data.cfdbl.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class TestFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int DECODE = 1;
    /**
     * Request code given to ScanUtil.startScan.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;
    /**
     * Ties the permission request made by the click handler to the check in
     * onRequestPermissionsResult.
     */
    public static final int CAMERA_REQ_CODE = 111;
    private String TAG = "MyBaseFragmentActivity";

    /**
     * Read from the arguments in onCreate; stays null when the fragment is created without them.
     */
    private String mParam1;
    private String mParam2;
    Button btnOk=null;
    TextView txtTest=null;

    /**
     * Asks for both permissions in one call, and the order sets the result order: CAMERA comes
     * back at index 0 and READ_EXTERNAL_STORAGE at index 1.
     */
    private void requestPermission(int requestCode, int mode) {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Both results must be present and granted. For example, {GRANTED, DENIED} (camera
        // allowed, storage refused) returns here, and no scan starts.
        if (grantResults.length<2 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Any other request code is ignored.
        if (requestCode == CAMERA_REQ_CODE) {
            Toast.makeText(this.getLifecycleActivity(),"1",Toast.LENGTH_LONG).show();
            // Scans with the default analyzer options built by the Creator.
            ScanUtil.startScan(this.getLifecycleActivity(), REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code, and ignores data.
        Toast.makeText(this.getLifecycleActivity(),"2",Toast.LENGTH_LONG).show();
    }

    /** The hosting activity, handed to the scanner. */
    public FragmentActivity getLifecycleActivity() {
        // Same as getActivity(), which is null while the fragment is not attached.
        return getActivity();
    }

    public TestFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TestFragment.
     */
    public static TestFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle, so the framework hands them back when it recreates the
        // fragment and onCreate can read them again.
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_test, container, false);
        // attachToRoot is false because the container adds the returned view itself.
        btnOk=view.findViewById(R.id.btnOk);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up through the activity, so they are found only once the
        // fragment's layout is part of it. If btnOk is absent, findViewById returns null and
        // setOnClickListener throws.
        Button button=(Button)this.getLifecycleActivity().findViewById(R.id.btnOk);
        TextView textView=(TextView)this.getLifecycleActivity().findViewById(R.id.txtTest);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestFragment.this.getLifecycleActivity(),TestFragment.this.getLifecycleActivity().toString(),Toast.LENGTH_LONG).show();
                // DECODE is passed as the mode argument.
                requestPermission(CAMERA_REQ_CODE, DECODE);
            }
        });

    }
}
