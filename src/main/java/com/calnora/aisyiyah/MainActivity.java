/*
 * Main menu: a ViewPager filled by ViewPagerAdapter, and two click handlers that open
 * DataRoActivity and DataInvestigasiActivity without finishing the menu.
 */
package com.calnora.aisyiyah;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calnora.aisyiyah.Helper.ViewPagerAdapter;

/**
 * Main menu: the picture slider and the two parts of the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(this));
    }

    public void godataro(View view) {
        startActivity(new Intent(this, DataRoActivity.class));
    }

    public void goinvestigasi(View view) {
        startActivity(new Intent(this, DataInvestigasiActivity.class));
    }
}
