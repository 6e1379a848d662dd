/*
 * Shows the activity_data_investigasi_main layout and nothing more; it holds no state or handlers
 * of its own.
 */
package com.calnora.aisyiyah;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DataInvestigasiMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_investigasi_main);
    }

}
