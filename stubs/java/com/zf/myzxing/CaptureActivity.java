// Stand-in for the camera barcode scanner: there is no camera, so it closes at once with RESULT_CANCELED.
package com.zf.myzxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
