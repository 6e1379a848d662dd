/*
 * A menu screen: two handlers open DataRoInputActivity or DataRoKunjunganCariActivity and finish
 * this one, while backpage and the back button start MainActivity and leave this screen on the
 * stack.
 */
package com.calnora.aisyiyah;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DataRoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_ro);

    }

    public void gomasterro(View v) {
        Intent intent = new Intent(this, DataRoInputActivity.class);
        startActivity(intent);
        // finish removes this menu, so going back from the opened screen does not return here.
        finish();
    }

    public void godetailro(View v) {
        Intent intent = new Intent(this, DataRoKunjunganCariActivity.class);
        startActivity(intent);
        finish();
    }

    public void backpage(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
