/*
 * Menu screen that sends the user on to the patient or contact investigation screen, or back to
 * MainActivity.
 */
package com.calnora.aisyiyah;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DataInvestigasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_investigasi);
    }

    /**
     * Both forward buttons start the next screen and then call finish, so this menu does not stay
     * on the back stack behind it.
     */
    public void gopasieninvestigasi(View view) {
        Intent myIntent = new Intent(DataInvestigasiActivity.this, DataInvestigasiPasienActivity.class);
        startActivity(myIntent);
        finish();
    }

    public void gokontak(View view) {
        Intent myIntent = new Intent(DataInvestigasiActivity.this, DataInvestigasiKontakMainActivity.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * The back button and the system back key both open MainActivity without calling finish or
     * super, so this screen stays on the stack under it.
     */
    public void backpage(View view) {
        startActivity(new Intent(DataInvestigasiActivity.this,MainActivity.class));
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DataInvestigasiActivity.this,MainActivity.class));
    }
}
