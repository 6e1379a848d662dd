/*
 * Lists the index cases the server returns for the logged-in cadre's phone number. onCreate reads
 * that number from sp_data and posts it to the patient endpoint through the app's shared Volley
 * queue. On the main thread, each element of the answer's data array becomes a PasienDataList row.
 * The rows go into pasiendatalist, the same list the adapter draws, so adding to it and then
 * calling notifyDataSetChanged is what puts them on screen. Both the back button and backpage open
 * DataInvestigasiActivity.
 */
package com.calnora.aisyiyah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnora.aisyiyah.Helper.AppConfig;
import com.calnora.aisyiyah.Helper.AppController;
import com.calnora.aisyiyah.Helper.PasienDataAdapter;
import com.calnora.aisyiyah.Helper.PasienDataList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in cadre's investigated index cases, of every year.
 */
public class DataInvestigasiPasienActivity extends AppCompatActivity {
    private ProgressBar loadi;
    private ImageView nodata;
    private PasienDataAdapter adapter;
    /**
     * Handed to the adapter by reference; it starts empty, is filled only by the response handler
     * and is never cleared.
     */
    private List<PasienDataList> pasiendatalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_investigasi_pasien);
        SharedPreferences spInsert = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE);
        // The phone number saved by LoginActivity; it is the empty string when nobody has logged
        // in, and the request is still sent with it.
        String sttlp = spInsert.getString("tlp", "");

        ListView listinvest = findViewById(R.id.listinvest);
        nodata = findViewById(R.id.nodata);
        loadi = findViewById(R.id.loadi);
        adapter = new PasienDataAdapter(this, pasiendatalist);
        listinvest.setAdapter(adapter);

        // The spinner stays up until one of the two listeners below hides it.
        loadi.setVisibility(View.VISIBLE);
        String url = AppConfig.URL_PASIEN + "?kader=" + sttlp;
        Log.d("urlNotif", "....." + url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loadi.setVisibility(View.GONE);
                        try {
                            if (response.getInt("err_code") == 0) {
                                // The empty picture follows the server's jumdat count, not the
                                // array's length, so it shows only when jumdat is 0.
                                nodata.setVisibility(response.getInt("jumdat") == 0 ? View.VISIBLE : View.GONE);
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject appmen = jsonArray.getJSONObject(i);
                                    PasienDataList pasien = new PasienDataList();
                                    pasien.setTitle(appmen.getString("nama_i"));
                                    pasien.setThumbnailUrl("");
                                    pasien.setRating(appmen.getString("kelamin"));
                                    pasien.setGenre(appmen.getString("umur"));
                                    pasien.setYear(appmen.getString("tgl_lap"));
                                    // Joins four fields with a comma and a space: alamat A, nm_kec
                                    // B, nm_kota C and nm_prov D give "A, B, C, D".
                                    pasien.setTujuan(appmen.getString("alamat") + ", " + appmen.getString("nm_kec") + ", "
                                            + appmen.getString("nm_kota") + ", " + appmen.getString("nm_prov"));
                                    pasien.setEmpat(appmen.getString("idf_kontak_invest"));
                                    pasien.setLima(appmen.getString("nama_pkm"));
                                    pasien.setEnam(appmen.getString("nama"));
                                    pasiendatalist.add(pasien);
                                }
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                loadi.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                // Cancels every still-pending request tagged reqNotifTag in the shared queue; each
                // request built in these screens carries that tag.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        req.setTag("reqNotifTag");
        // 25 s socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    public void backpage(View view) {
        startActivity(new Intent(this, DataInvestigasiActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Opens the investigation menu as a new activity and does not finish this screen.
        startActivity(new Intent(this, DataInvestigasiActivity.class));
    }
}
