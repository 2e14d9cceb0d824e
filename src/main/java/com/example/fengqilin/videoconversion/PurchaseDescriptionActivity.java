/*
 * Shows the purchase description layout and nothing else. Back presses go to Swa.b with this
 * activity and 1, and the default back handling is not called.
 */
package com.example.fengqilin.videoconversion;

import android.app.Activity;
import android.os.Bundle;

import com.lafonapps.common.ad.adapter.splashad.Swa;

public class PurchaseDescriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_description);
    }

    @Override
    public void onBackPressed() {
        Swa.b(this, 1);
    }
}
