/*
 * Signs a cadre in. login sends the typed username and password as encoded query parameters. A
 * successful answer's first data element is copied key by key into sp_data, together with a login
 * flag, before MainActivity opens and this screen finishes. A refusal shows the server's message,
 * while a network failure is only logged; in both cases the form stays as typed.
 */
package com.calnora.aisyiyah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A cadre logs in; the profile the server returns is stored in sp_data under the
 * keys every other screen reads, and the main menu opens.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etusername, etpassword;

    /** The sp_data keys, each stored from the login answer's field of the same name. */
    private static final String[] PROFILE = {"username", "nama", "tlp", "idf_sr", "idf_ssr", "sr", "ssr",
            "idf_prov", "idf_kotakab", "idf_kec", "nm_prov", "nm_kota", "nm_kec"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etusername = findViewById(R.id.etusername);
        etpassword = findViewById(R.id.etpassword);
    }

    public void login(View view) {
        String url = null;
        try {
            // UTF-8 encoding keeps characters such as "&" or "=" in a password from being read as
            // separators.
            url = AppConfig.URL_LOGIN + "?username=" + URLEncoder.encode(String.valueOf(etusername.getText()), "UTF-8")
                    + "&password=" + URLEncoder.encode(String.valueOf(etpassword.getText()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("err_code") == 0) {
                                // Only the first element of data is read; any further ones are
                                // ignored.
                                JSONObject profil = response.getJSONArray("data").getJSONObject(0);
                                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE).edit();
                                editor.putString("login", "1");
                                for (String key : PROFILE) {
                                    // If any of these keys is missing, getString throws before
                                    // commit, so none of the values is saved, not even the login
                                    // flag, and the menu does not open.
                                    editor.putString(key, profil.getString(key));
                                }
                                // commit writes synchronously, so the next screen can already read
                                // every stored key.
                                editor.commit();
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing removes the login screen from the back stack, so back
                                // from the menu does not return here.
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                // Also drops any other request pending under the shared tag.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        req.setTag("reqNotifTag");
        req.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }
}
