package com.calnora.aisyiyah;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named only as a parameter type by the adapters' constructors; no screen of its own.
 */
public class DataTerdugaActivity extends AppCompatActivity {
}
