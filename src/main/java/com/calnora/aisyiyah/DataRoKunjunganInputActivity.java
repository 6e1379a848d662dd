/*
 * Collects one visit of a chosen RO patient and posts it. onCreate reads the patient's idf and tab
 * from sp_kontak, and gettanggal fills the date field through a date picker. datakunjungan asks
 * for confirmation before prosesdatakunjungan sends all seven values as URL query parameters. On
 * success it opens DataRoKunjunganActivity and finishes. On a refusal the server's message is
 * shown and the form keeps what was typed.
 */
package com.calnora.aisyiyah;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnora.aisyiyah.Helper.AppConfig;
import com.calnora.aisyiyah.Helper.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one visit of the RO patient chosen in DataRoKunjunganCariActivity (sp_kontak).
 */
public class DataRoKunjunganInputActivity extends AppCompatActivity {
    private EditText ettglper, etpertemuan, etstatus, etalasan, etefek;
    /**
     * Read once in onCreate, so a patient chosen after this screen was created is not seen until
     * it is created again.
     */
    private String bidf, btab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ro_kunjungan_input);
        SharedPreferences sp2 = getSharedPreferences(getString(R.string.sp_kontak), MODE_PRIVATE);
        // Both default to the empty string when nothing has been chosen, and are then sent empty.
        bidf = sp2.getString("idf", "");
        btab = sp2.getString("tab", "");
        ettglper = findViewById(R.id.ettglper);
        etpertemuan = findViewById(R.id.etpertemuan);
        etstatus = findViewById(R.id.etstatus);
        etalasan = findViewById(R.id.etalasan);
        etefek = findViewById(R.id.etefek);
    }

    public void gettanggal(View view) {
        // The picker opens on today's date in the device's time zone.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                // monthOfYear counts from 0, so index 2 with day 5 is written "05-03-" followed by
                // the four-digit year; this text is sent as tgl_per unchanged.
                ettglper.setText(new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void datakunjungan(View view) {
        // Only the Yes button leads to the request; No just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Simpan Data")
                .setMessage("Apakah anda yakin ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        prosesdatakunjungan();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void prosesdatakunjungan() {
        String url = null;
        try {
            // Each value is URL-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26",
            // and a typed value cannot start a new parameter.
            url = AppConfig.URL_INPUT_KUNJUNGAN + "?idf=" + URLEncoder.encode(bidf, "utf-8")
                    + "&tab=" + URLEncoder.encode(btab, "utf-8")
                    + "&tgl_per=" + URLEncoder.encode(String.valueOf(ettglper.getText()), "utf-8")
                    + "&pertemuan=" + URLEncoder.encode(String.valueOf(etpertemuan.getText()), "utf-8")
                    + "&status_tb_ro=" + URLEncoder.encode(String.valueOf(etstatus.getText()), "utf-8")
                    + "&alasan_kontak=" + URLEncoder.encode(String.valueOf(etalasan.getText()), "utf-8")
                    + "&efek_samping=" + URLEncoder.encode(String.valueOf(etefek.getText()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("urlNotif", "....." + url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("err_code") == 0) {
                                // The list screen is started before this one finishes, and the
                                // toast uses the application context, so it still appears after
                                // finish.
                                startActivity(new Intent(DataRoKunjunganInputActivity.this, DataRoKunjunganActivity.class));
                                finish();
                                Toast.makeText(getApplicationContext(), "Data Sudah Tersimpan", Toast.LENGTH_LONG).show();
                            } else {
                                // The form stays open with its fields intact, so the entry can be
                                // corrected and saved again.
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; no message is shown and the form stays as it
                // was.
                Log.d("Error.Response", String.valueOf(error));
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        req.setTag("reqNotifTag");
        req.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    public void backpage(View view) {
        // Opens the visit list without finishing this form.
        startActivity(new Intent(this, DataRoKunjunganActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DataRoKunjunganActivity.class));
    }
}
