/*
 * Lets a user search visit records on a server and pick one to carry forward. onCreate loads
 * session values from the sp_data preferences, resets sp_kontak and wires the result list.
 * gettabel fetches a list of choices into a single-choice dialog, and the pick fills ettab and
 * hdtab and reveals carikontak. getdatainvestigasi sends the search text, the hdtab id and session
 * ids to the server and refills rodatalist from the reply. Tapping a row copies its displayed
 * texts into sp_kontak and opens DataRoKunjunganActivity, and both requests share one tag in the
 * AppController queue.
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

public class DataRoKunjunganCariActivity extends AppCompatActivity {
    private EditText etcaridatapasien;
    private ImageView nodata;
    private ProgressBar loadi;
    private RoDataAdapter adapter;
    /**
     * Backing list of adapter; the same instance is cleared and refilled by getdatainvestigasi,
     * and adapter.notifyDataSetChanged must follow each change so the ListView stays in step with
     * it.
     */
    private List<RoDataList> rodatalist = new ArrayList<RoDataList>();

    /**
     * ettab shows the label picked in gettabel; hdtab holds that label's id, which
     * getdatainvestigasi sends as the tab parameter and a row tap stores as tab.
     */
    private EditText ettab;
    private TextView hdtab;
    private RelativeLayout carikontak;
    /**
     * Built once in onCreate and reused by every gettabel call, which replaces its adapter and
     * button listeners each time.
     */
    private AlertDialog.Builder builderSingle;
    /**
     * Session values read once in onCreate, each defaulting to an empty string when the key is
     * absent; stidf_sr, stidf_ssr and sttlp go into the search URL.
     */
    String stlogin, stusername, stnama, sttlp, stidf_sr, stsr, stidf_ssr, stssr, stidf_prov, stidf_kotakab, stidf_kec,
            stnm_prov, stnm_kota, stnm_kec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ro_kunjungan_cari);

        SharedPreferences prefs = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE);
        stlogin = prefs.getString("login", "");
        stusername = prefs.getString("username", "");
        stnama = prefs.getString("nama", "");
        sttlp = prefs.getString("tlp", "");
        stidf_sr = prefs.getString("idf_sr", "");
        stidf_ssr = prefs.getString("idf_ssr", "");
        stsr = prefs.getString("sr", "");
        stssr = prefs.getString("ssr", "");
        stidf_prov = prefs.getString("idf_prov", "");
        stidf_kotakab = prefs.getString("idf_kotakab", "");
        stidf_kec = prefs.getString("idf_kec", "");
        stnm_prov = prefs.getString("nm_prov", "");
        stnm_kota = prefs.getString("nm_kota", "");
        stnm_kec = prefs.getString("nm_kec", "");

        Log.d("xxxxx1", sttlp);

        // clearspkontak runs first so a contact picked on an earlier visit does not linger in
        // sp_kontak; deklarasi must run before any search, since getdatainvestigasi uses adapter,
        // loadi and nodata.
        clearspkontak();
        deklarasi();
        ettab=findViewById(R.id.ettab) ;
        hdtab=findViewById(R.id.hdtab) ;
        carikontak=findViewById(R.id.carikontak);
        builderSingle = new AlertDialog.Builder(DataRoKunjunganCariActivity.this);
        builderSingle.setIcon(R.drawable.icon);
        builderSingle.setTitle("Pilih Salah Satu:-");
    }

    /**
     * Resets sp_kontak. On commit, Editor.clear is applied before the puts whatever their call
     * order, so the file ends with only these twelve keys, each holding an empty string; commit
     * writes synchronously.
     */
    private void clearspkontak(){
        SharedPreferences.Editor editor =
                getSharedPreferences(getString(R.string.sp_kontak), MODE_PRIVATE).edit();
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
        editor.commit();
    }
    private void deklarasi () {
        etcaridatapasien= findViewById(R.id.etcaridatapasien);
        ListView listView = findViewById(R.id.listinvest);

        nodata = findViewById(R.id.nodata);
        loadi = findViewById(R.id.loadi);

        adapter = new RoDataAdapter(this, rodatalist);
        listView.setAdapter(adapter);

        // simpan data kontak yang dipilih lalu buka halaman kunjungan
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Values are read back from the tapped row's TextViews rather than from
                // rodatalist, so what is stored is exactly what RoDataAdapter displayed.
                TextView satu = view.findViewById(R.id.satu);
                TextView dua = view.findViewById(R.id.dua);
                TextView tiga = view.findViewById(R.id.tiga);
                TextView empat = view.findViewById(R.id.empat);
                TextView title = view.findViewById(R.id.title);
                TextView lima = view.findViewById(R.id.lima);
                TextView enam = view.findViewById(R.id.enam);
                TextView tujuh = view.findViewById(R.id.tujuh);
                TextView rating = view.findViewById(R.id.rating);
                TextView genre = view.findViewById(R.id.genre);
                TextView releaseYear = view
                        .findViewById(R.id.releaseYear);
                TextView tujuan = view
                        .findViewById(R.id.tujuan);
                TextView delapan = view
                        .findViewById(R.id.delapan);
                TextView sembilan = view
                        .findViewById(R.id.sembilan);
                TextView sepuluh = view
                        .findViewById(R.id.sepuluh);
                // Ambil data
                String satus = satu.getText().toString();
                String duas = dua.getText().toString();
                String tigas = tiga.getText().toString();
                String empats = empat.getText().toString();
                String titles = title.getText().toString();
                String limas = lima.getText().toString();
                String enams = enam.getText().toString();
                String ratings = rating.getText().toString();
                String genres = genre.getText().toString();
                String releaseYears = releaseYear.getText().toString();
                String tujuans = tujuan.getText().toString();
                String delapans = delapan.getText().toString();
                String sembilans = sembilan.getText().toString();
                String sepuluhs = sepuluh.getText().toString();
                String tabs = hdtab.getText().toString();

                // Fixed offsets drop a leading part of the displayed gender, age and address
                // texts; for example a 10-character genre text keeps its last 3 characters. Texts
                // shorter than 16, 7 or 8 characters throw StringIndexOutOfBoundsException.
                String stkelamin = ratings.substring(16,ratings.length());
                String stusia = genres.substring(7, genres.length());
                String staddress = tujuans.substring(8, tujuans.length());

                SharedPreferences.Editor editor =
                        getSharedPreferences(getString(R.string.sp_kontak), MODE_PRIVATE).edit();
                editor.putString("idf", empats);
                editor.putString("nama", titles);
                editor.putString("kelamin", stkelamin);
                editor.putString("alamat", staddress);
                editor.putString("usia", stusia);
                editor.putString("tgl_lap", releaseYears);
                editor.putString("kader", enams);
                editor.putString("faskes", limas);
                editor.putString("tab", tabs);
                editor.putString("idf_faskes", delapans);
                editor.putString("idf_prov", sembilans);
                editor.putString("idf_kotakab", sepuluhs);

                // Committed before startActivity so the values are already written when the next
                // screen starts.
                editor.commit();

                Intent detailIntent = new Intent(DataRoKunjunganCariActivity.this, DataRoKunjunganActivity.class);
                startActivity(detailIntent);
            }
        });
    }

    /**
     * Click handler for the search: empties the shown results at once, shows the spinner and
     * queues a POST with a null body whose query string carries the session ids, the search text
     * and the hdtab id; an empty search text is sent as an empty nama value.
     */
    public void getdatainvestigasi(View view) {
        String url = null;
        rodatalist.clear();
        adapter.notifyDataSetChanged();
        loadi.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);

        String nama = String.valueOf(etcaridatapasien.getText());
        String tab = String.valueOf(hdtab.getText());


        try {
            // Only nama is URL-encoded; tab is appended as it stands. UTF-8 is always supported by
            // Java, so the catch is not expected to run and url is set.
            url = AppConfig.URL_DATA_KUNJUNGAN + "?sr="+stidf_sr+"&ssr="+stidf_ssr+"&kader="+sttlp+"&nama=" + URLEncoder.encode(nama, "UTF-8") + "&tab=" + tab;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d("urlNotif", "....." + url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response invest", response.toString());
                // Only the latest answer is shown, even when searches overlap.
                rodatalist.clear();
                JSONObject json;
                try {
                    json = new JSONObject(String.valueOf(response));

                    // Both keys are required; a reply lacking err_code or jumdat throws
                    // JSONException and lands in the catch, leaving the list empty.
                    int err_code = response.getInt("err_code");
                    int jumdat = response.getInt("jumdat");
                    // jumdat, not the size of the data array, decides whether the empty-state
                    // image shows.
                    if (err_code == 0) {
                        if (jumdat == 0) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        else{
                            nodata.setVisibility(View.GONE);
                        }

                        // data is read as a string and parsed again, so it must hold a JSON array;
                        // an element missing any of the nine keys below stops the loop with
                        // JSONException, and rows added before it stay in the list.
                        String result = json.getString("data");
                        JSONArray mJsonArray = new JSONArray(result);
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            RoDataList rodata = new RoDataList();

                            JSONObject jsonObject = mJsonArray.getJSONObject(i);
                            String nm_lengkap = jsonObject.getString("nm_lengkap");
                            String jenis_kelamin = jsonObject.getString("jenis_kelamin");
                            String umur = jsonObject.getString("umur");
                            String alamat = jsonObject.getString("alamat");
                            String tgl_lap = jsonObject.getString("tgl_lap");
                            String idf_tb_ro = jsonObject.getString("idf_tb_ro");
                            String nama_pkm = jsonObject.getString("nama_pkm");
                            String nama = jsonObject.getString("nama");
                            String idf_fasyankes = jsonObject.getString("idf_fasyankes");


                            // The row tap depends on this mapping: rating holds gender, genre age,
                            // year the report date, empat the record id, tujuan the address, lima
                            // the facility name, enam the nama value later stored as kader, and
                            // delapan the facility id; the thumbnail URL is blanked.
                            rodata.setTitle(nm_lengkap);
                            rodata.setThumbnailUrl("");
                            rodata.setRating(String.valueOf(jenis_kelamin));
                            rodata.setGenre(String.valueOf(umur));
                            rodata.setYear(String.valueOf(tgl_lap));
                            rodata.setEmpat(String.valueOf(idf_tb_ro));
                            rodata.setTujuan(String.valueOf(alamat));
                            rodata.setLima(String.valueOf(nama_pkm));
                            rodata.setEnam(String.valueOf(nama));
                            rodata.setDelapan(String.valueOf(idf_fasyankes));

                            rodatalist.add(rodata);
                        }
                        // The spinner is hidden here, on the error-message branch, after a
                        // JSONException and on a network error.
                        loadi.setVisibility(View.GONE);

                    } else {
                        // Server-side error: shows the empty-state image and the server's own
                        // message as a toast.
                        nodata.setVisibility(View.VISIBLE);
                        loadi.setVisibility(View.GONE);

                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadi.setVisibility(View.GONE);
                }
                // Runs on every path through onResponse, including after a JSONException, so the
                // list shows whatever rows were added.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                loadi.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                // Asks AppController to drop pending requests tagged reqNotifTag, the same tag
                // gettabel uses.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");

            }
        });
        jsonObjReq.setTag("reqNotifTag");
        // 25000 ms initial timeout with Volley's default retry count and backoff multiplier; each
        // retry sends the same POST again.
        jsonObjReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        25000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Takes a View so it can serve as a click handler; starts DataRoActivity without finishing
     * this activity.
     */
    public void backpage(View view) {
        Intent intent = new Intent(this, DataRoActivity.class);
        startActivity(intent);
    }

    /**
     * super.onBackPressed is not called, so this activity is not finished and stays in the back
     * stack beneath the new DataRoActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DataRoActivity.class);
        startActivity(intent);
    }

    /**
     * Click handler that queues the request and then shows the picker at once; since the request
     * is asynchronous, the dialog opens with empty adapters and fills in when the reply arrives,
     * because ArrayAdapter.add notifies attached views by default.
     */
    public  void  gettabel(View view) {
        // arrayAdapter holds the labels shown in the dialog and arrayId the ids at the same
        // positions; only arrayAdapter is attached, so both must receive one entry per element to
        // stay aligned.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>( this, android.R.layout.select_dialog_singlechoice);
        final ArrayAdapter<String> arrayId = new ArrayAdapter<String>( this, android.R.layout.select_dialog_singlechoice);
        String url = AppConfig.URL_TAB_RO+ "?idf=0";
        Log.d("urlNotif", "....." + url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Responsexx", response.toString());
                JSONObject json;
                try {
                    json = new JSONObject(String.valueOf(response));

                    int err_code = response.getInt("err_code");
                    response.getInt("jumdat");
                    if (err_code == 0) {


                        String result = json.getString("data");
                        JSONArray mJsonArray = new JSONArray(result);
                        for (int i = 0; i < mJsonArray.length(); i++) {

                            // Each element is expected as text of the form label|id, e.g. "Name|3"
                            // gives label Name and id 3; the bar is escaped because split takes a
                            // regex. An element without a bar throws
                            // ArrayIndexOutOfBoundsException, which the JSONException catch does
                            // not handle.
                            String entry = String.valueOf(mJsonArray.get(i));
                            String[] nameAndId = entry.split("\\|");
                            arrayAdapter.add(nameAndId[0]);
                            arrayId.add(nameAndId[1]);

                        }

                    } else {

                        // Server-side error: the dialog stays open with empty lists and the
                        // server's message appears as a toast.
                        String message = response.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                // No toast on failure here; the already open dialog keeps whatever labels it has.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");

            }
        });
        jsonObjReq.setTag("reqNotifTag");
        jsonObjReq.setRetryPolicy(
                new DefaultRetryPolicy(
                        25000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);


        builderSingle.setNegativeButton(
                "cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // which is the position in arrayAdapter, used to read the id at the same index from
        // arrayId.
        builderSingle.setAdapter( arrayAdapter,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                String strId = arrayId.getItem(which);

                ettab.setText(strName);
                hdtab.setText (strId);

                // Reveals carikontak only once a choice exists, so a search can carry a tab id.
                carikontak.setVisibility(View.VISIBLE);
            }
        });
        // A new dialog is created on each call from the reused builder, before the reply has
        // arrived.
        builderSingle.show();


    }
}
