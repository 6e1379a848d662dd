/*
 * Lets the user search contact-investigation records on a server, list them and open one in
 * DataInvestigasiKontakDataActivity. onCreate reads the user's identity and region from the
 * sp_data preferences, empties the sp_kontak store and wires up the list. gettabel fetches the tab
 * choices into a single-choice dialog; a pick fills ettab and hdtab and reveals the search area.
 * getdatainvestigasi sends the search text, the chosen tab id and the user's sr, ssr and phone as
 * query parameters, then rebuilds invesdatalist from the JSON reply. Tapping a row copies the
 * texts it shows into sp_kontak and then starts the data activity.
 */
package com.calnora.aisyiyah;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnora.aisyiyah.Helper.AppConfig;
import com.calnora.aisyiyah.Helper.AppController;
import com.calnora.aisyiyah.Helper.RoDataAdapter;
import com.calnora.aisyiyah.Helper.RoDataList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataInvestigasiKontakMainActivity extends AppCompatActivity {
    private ProgressBar loadi;
    private RelativeLayout carikontak;
    private EditText etcaridatapasien,ettab;
    /**
     * hdtab holds the id of the tab picked in gettabel, and ettab shows that tab's name;
     * getdatainvestigasi sends hdtab as the tab parameter, and each row click stores it under
     * "tab".
     */
    private TextView hdtab;

    /**
     * Copies of the sp_data preferences read in onCreate, each "" when its key is absent;
     * getdatainvestigasi builds its query from stidf_sr, stidf_ssr and sttlp.
     */
    String stlogin,stusername,stnama,sttlp,stidf_sr,stidf_ssr,stsr,stssr,stidf_prov,stidf_kotakab,stidf_kec,stnm_prov,stnm_kota,stnm_kec;
    private RoDataAdapter adapter;
    private ImageView nodata;
    /**
     * deklarasi hands this same list instance to the adapter, so clearing or adding here changes
     * what the list shows once notifyDataSetChanged is called; assigning a new list to the field
     * would leave the adapter on the old one.
     */
    private List<RoDataList> invesdatalist = new ArrayList<>();
    /**
     * Built once in onCreate and reused by every gettabel call, which sets its button and adapter
     * again before showing it.
     */
    private AlertDialog.Builder builderSingle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_investigasi_kontak_main);
        // A missing key yields an empty string, which then goes into the search URL as an empty
        // parameter value.
        SharedPreferences spInsert = this.getSharedPreferences(this.getString(R.string.sp_data), MODE_PRIVATE);
        stlogin = spInsert.getString("login", "");
        stusername = spInsert.getString("username", "");
        stnama = spInsert.getString("nama", "");
        sttlp = spInsert.getString("tlp", "");
        stidf_sr = spInsert.getString("idf_sr", "");
        stidf_ssr = spInsert.getString("idf_ssr", "");
        stsr = spInsert.getString("sr", "");
        stssr = spInsert.getString("ssr", "");
        stidf_prov = spInsert.getString("idf_prov", "");
        stidf_kotakab = spInsert.getString("idf_kotakab", "");
        stidf_kec = spInsert.getString("idf_kec", "");
        stnm_prov = spInsert.getString("nm_prov", "");
        stnm_kota = spInsert.getString("nm_kota", "");
        stnm_kec = spInsert.getString("nm_kec", "");
        Log.d("xxxxx1", sttlp);

        // Runs on every creation, so a contact chosen on an earlier visit is not left in sp_kontak
        // before the user taps a new row.
        clearspkontak();
        // Must run before getdatainvestigasi, which uses the adapter, loadi, nodata and
        // etcaridatapasien that deklarasi assigns.
        deklarasi();

        // These lookups can come after deklarasi because its click listener reads hdtab only when
        // a row is tapped.
        ettab = findViewById(R.id.ettab);
        hdtab = findViewById(R.id.hdtab);
        carikontak = findViewById(R.id.carikontak);

        builderSingle = new AlertDialog.Builder(this);
        builderSingle.setIcon(R.drawable.icon);
        builderSingle.setTitle("Pilih Salah Satu:-");

    }





    /**
     * Resets the sp_kontak store. Editor.clear() is applied before the puts on commit, whatever the
     * call order, so the file ends up holding exactly these keys, each set to an empty string.
     */
    private void clearspkontak() {
        /* Create object of SharedPreferences.*/
        SharedPreferences sharedPref = getSharedPreferences(this.getString(R.string.sp_kontak), MODE_PRIVATE);
        /* Now get Editor.*/
        SharedPreferences.Editor editor = sharedPref.edit();
        /* Put your value.*/
        editor.putString("idf", "");
        editor.putString("nama", "");
        editor.putString("kelamin", "");
        editor.putString("alamat", "");
        editor.putString("usia", "");
        editor.putString("tgl_lap", "");
        editor.putString("kader", "");
        editor.putString("faskes", "");
        editor.putString("tab", "");
        editor.putString("idf_faskes", "");
        editor.putString("idf_prov", "");
        editor.putString("idf_kotakab", "");

        editor.clear();
        /* Commit the edits! */
        editor.commit();
    }

    /**
     * Binds the search field, spinner, no-data image and list, and installs the row click handler
     * that carries a chosen record to DataInvestigasiKontakDataActivity.
     */
    private void deklarasi() {
        etcaridatapasien = findViewById(R.id.etcaridatapasien);
        final ListView listinvest = findViewById(R.id.listinvest);
        nodata = findViewById(R.id.nodata);
        loadi = findViewById(R.id.loadi);

        adapter = new RoDataAdapter(this, invesdatalist);

        listinvest.setAdapter(adapter);

        // The handler reads back the texts shown in the tapped row's views rather than the
        // RoDataList at position, so what gets stored is whatever the row displays.
        listinvest.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                TextView empat = view.findViewById(R.id.empat);
                TextView title = view.findViewById(R.id.title);
                TextView lima = view.findViewById(R.id.lima);
                TextView enam = view.findViewById(R.id.enam);
                TextView tujuh = view.findViewById(R.id.tujuh);
                TextView rating = view.findViewById(R.id.rating);
                TextView genre = view.findViewById(R.id.genre);
                TextView releaseYear = view.findViewById(R.id.releaseYear);
                TextView tujuan = view.findViewById(R.id.tujuan);
                TextView delapan = view.findViewById(R.id.delapan);
                TextView sembilan = view.findViewById(R.id.sembilan);
                TextView sepuluh = view.findViewById(R.id.sepuluh);


                //getting the values
                String empatTemp = empat.getText().toString();
                String titleTemp = title.getText().toString();
                String limaTemp = lima.getText().toString();
                String enamTemp = enam.getText().toString();
                String ratingTemp = rating.getText().toString();
                String genreTemp = genre.getText().toString();
                String releaseYearTemp = releaseYear.getText().toString();
                String tujuanTemp = tujuan.getText().toString();
                // The tab id comes from the current selection at click time, not from the row, so
                // it differs from the tab used for the search if the user has picked another
                // since.
                String hdtabTemp = hdtab.getText().toString();
                String delapanTemp = delapan.getText().toString();
                String sembilanTemp = sembilan.getText().toString();
                String sepuluhTemp = sepuluh.getText().toString();
                // skip the fixed-length prefix shown before each value
                String trim_kelamin = ratingTemp.substring(16, ratingTemp.length());
                String trim_usia = genreTemp.substring(7, genreTemp.length());
                String trim_alamat = tujuanTemp.substring(8, tujuanTemp.length());

                // Overwrites the keys that clearspkontak emptied; idf comes from the empat view,
                // faskes from lima and kader from enam.
                SharedPreferences sharedPref = getSharedPreferences(getString(R.string.sp_kontak), MODE_PRIVATE);
                /* Now get Editor.*/
                SharedPreferences.Editor editor = sharedPref.edit();
                /* Put your value.*/
                editor.putString("idf", empatTemp);
                editor.putString("nama", titleTemp);
                editor.putString("kelamin", trim_kelamin);
                editor.putString("alamat", trim_alamat);
                editor.putString("usia", trim_usia);
                editor.putString("tgl_lap", releaseYearTemp);
                editor.putString("kader", enamTemp);
                editor.putString("faskes", limaTemp);
                editor.putString("tab", hdtabTemp);
                editor.putString("idf_faskes", delapanTemp);
                editor.putString("idf_prov", sembilanTemp);
                editor.putString("idf_kotakab", sepuluhTemp);

                // commit writes synchronously, so the values are saved before the next activity is
                // started.
                editor.commit();

                Intent intentselect = new Intent(DataInvestigasiKontakMainActivity.this, DataInvestigasiKontakDataActivity.class);
                DataInvestigasiKontakMainActivity.this.startActivity(intentselect);
           }
        });
    }

    /**
     * Clears the list first, so old rows vanish even if the request fails; the error path hides
     * the spinner and says so.
     */
    public void getdatainvestigasi(View v) {
        invesdatalist.clear();
        adapter.notifyDataSetChanged();
        // Each success branch and the JSONException catch hide the spinner again, and so does the
        // error listener.
        loadi.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);

        // String.valueOf turns the Editable into its text; an empty search sends "nama=" with no
        // value.
        final String stcaripasien = String.valueOf(etcaridatapasien.getText());
        final String sttab = String.valueOf(hdtab.getText());
        String URL = null;
        try {
            // The search text is URL-encoded, so "a b&c" is sent as "a+b%26c"; UTF-8 is a standard
            // charset, so the catch below does not run in practice.
            URL = (AppConfig.URL_INVESTIGASI + "?sr=" + stidf_sr + "&ssr=" + stidf_ssr + "&kader=" + sttlp + "&nama=" + URLEncoder.encode(stcaripasien, "UTF-8") + "&tab=" + sttab);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("urlNotif", "....." + URL);

        // Every parameter travels in the query string, and the POST body is null.
        JsonObjectRequest invesReq = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response invest", response.toString());
                        // Only the latest answer is shown, even when searches overlap.
                        invesdatalist.clear();
                        try {
                            // obj is a second parse of the same JSON text; "data" is read from
                            // obj, while the counts are read from response.
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            // A missing err_code or jumdat throws JSONException, which is caught
                            // below; notifyDataSetChanged still runs.
                            int err_code = response.getInt("err_code");
                            // jumdat only decides whether the no-data image shows; the number of
                            // rows added comes from the length of the data array.
                            int jumdat = response.getInt("jumdat");


                            // err_code 0 means success; any other value shows the server's message
                            // and the no-data image.
                            if (err_code == 0) {

                                if (jumdat == 0) {
                                    nodata.setVisibility(View.VISIBLE);
                                } else {
                                    nodata.setVisibility(View.GONE);
                                }
                                // data is read as a string and parsed again as an array, so this
                                // works whether the server sends an array or a string holding one.
                                String data = obj.getString("data");

                                // Parsing json array response
                                // loop through each json object
                                JSONArray jsonArray = new JSONArray(data);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    RoDataList pDt1 = new RoDataList();
                                    // Every key below must be present in each element; a single
                                    // missing key throws JSONException, and the rows added before
                                    // it stay in the list and are shown.
                                    JSONObject appmen = jsonArray.getJSONObject(i);

                                    String nama_i = appmen.getString("nama_i");
                                    String kelamin = appmen.getString("kelamin");
                                    String umur = appmen.getString("umur");
                                    String alamat = appmen.getString("alamat");
                                    String tgl_lap = appmen.getString("tgl_lap");
                                    String nm_prov = appmen.getString("nm_prov");
                                    String nm_kota = appmen.getString("nm_kota");
                                    String nm_kec = appmen.getString("nm_kec");
                                    String nama_pkm = appmen.getString("nama_pkm");
                                    String nama = appmen.getString("nama");
                                    String idf_fasyankes = appmen.getString("idf_fasyankes");
                                    String idf_kontak_invest = appmen.getString("idf_kontak_invest");
                                    String idf_prov = appmen.getString("idf_prov");
                                    String idf_kotakab = appmen.getString("idf_kotakab");

                                    Log.d("fasxxxx", idf_fasyankes);

                                    pDt1.setTitle(nama_i);
                                    pDt1.setThumbnailUrl("");
                                    pDt1.setRating(String.valueOf(kelamin));
                                    pDt1.setGenre(String.valueOf(umur));
                                    pDt1.setYear(String.valueOf(tgl_lap));
                                    // The address line joins street, district, city and province,
                                    // e.g. alamat "Jl. Mawar 3" with nm_kec "X", nm_kota "Y" and
                                    // nm_prov "Z" gives "Jl. Mawar 3, X, Y, Z".
                                    pDt1.setTujuan(String.valueOf(alamat + ", " + nm_kec + ", " + nm_kota + ", " + nm_prov));
                                    pDt1.setSatu(String.valueOf(nm_prov));
                                    pDt1.setDua(String.valueOf(nm_kota));
                                    pDt1.setTiga(String.valueOf(nm_kec));
                                    // The numbered setters carry the values the row click later
                                    // reads back: empat the contact record id, lima the nama_pkm
                                    // field, enam the nama field, and delapan to sepuluh the
                                    // facility, province and city ids.
                                    pDt1.setEmpat(String.valueOf(idf_kontak_invest));
                                    pDt1.setLima(String.valueOf(nama_pkm));
                                    pDt1.setEnam(String.valueOf(nama));
                                    pDt1.setDelapan(String.valueOf(idf_fasyankes));
                                    pDt1.setSembilan(String.valueOf(idf_prov));
                                    pDt1.setSepuluh(String.valueOf(idf_kotakab));

                                    // adding item to the list
                                    invesdatalist.add(pDt1);
                                }
                                loadi.setVisibility(View.GONE);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                loadi.setVisibility(View.GONE);
                                // A missing message key throws JSONException, caught below after
                                // the spinner has already been hidden.
                                String msg = response.getString("message");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadi.setVisibility(View.GONE);
                        }
                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                // Any Volley failure, including a timeout after the retries, lands here; the list
                // stays empty because it was cleared when the search started.
                loadi.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                // The tag matches the one set on this request and on the tab request in gettabel.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        // Adding request to request queue
        invesReq.setTag("reqNotifTag");
        // 25000 ms initial timeout; the retry count and backoff multiplier are Volley's defaults.
        invesReq.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Returns at once; Volley runs the listeners later on the main thread, so the list fills
        // after this method has returned.
        AppController.getInstance().addToRequestQueue(invesReq);

    }

    /**
     * Starts DataInvestigasiActivity without finishing, so this screen stays on the back stack
     * below it.
     */
    public void backpage(View v) {
        Intent intent = new Intent(this, DataInvestigasiActivity.class);
        startActivity(intent);
    }

    /**
     * super is not called, so the default back action is replaced by the same navigation as
     * backpage.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DataInvestigasiActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the tab choices and shows the picker straight away, before the reply has arrived.
     */
    public void gettabel(View v) {
        // Two adapters kept in step: arrayAdapter holds the names shown in the dialog and arrayId
        // the ids at the same positions, so one index picks a matching pair.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DataInvestigasiKontakMainActivity.this, android.R.layout.select_dialog_singlechoice);
        final ArrayAdapter<String> arrayId = new ArrayAdapter<String>(DataInvestigasiKontakMainActivity.this, android.R.layout.select_dialog_singlechoice);
        String URL = (AppConfig.URL_TAB_KONTAK + "?idf=0");
        Log.d("urlNotif", "....." + URL);
        // membuat request JSON
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Responsexx", response.toString());
                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            int err_code = response.getInt("err_code");
                            int jumdat = response.getInt("jumdat");

                            if (err_code == 0) {

                                String data = obj.getString("data");

                                // Parsing json array response
                                // loop through each json object
                                JSONArray jsonArray = new JSONArray(data);


                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry must be "name|id"; split takes a regex, hence the
                                    // escaped bar, and text after a second bar is dropped. For
                                    // example, "Serumah|2" gives the name "Serumah" and the id
                                    // "2".
                                    String entry = String.valueOf(jsonArray.get(i));
                                    String[] nameAndId = entry.split("\\|");


                                    // ArrayAdapter.add notifies its observers by default, so
                                    // entries added after the dialog opened appear in it.
                                    arrayAdapter.add(nameAndId[0]);
                                    arrayId.add(nameAndId[1]);
                                }
                            } else {
                                // On a non-zero err_code both adapters stay empty, because each
                                // call creates new ones, and the open dialog lists nothing.
                                String msg = response.getString("message");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the dialog already shown stays open with no entries.
                Log.d("Error.Response", String.valueOf(error));
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        // Adding request to request queue
        jsonObjReq.setTag("reqNotifTag");
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);


        // Because the builder is shared, setting the button and adapter here replaces those from
        // an earlier call.
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is a position in arrayAdapter and is used for both adapters.
                String strName = arrayAdapter.getItem(which);
                String strIdf = arrayId.getItem(which);
                ettab.setText(strName);
                hdtab.setText(strIdf);
                // The search area is revealed once a tab has been picked.
                carikontak.setVisibility(View.VISIBLE);
            }
        });
        // Each call creates and displays a new dialog from the shared builder.
        builderSingle.show();
    }

}
