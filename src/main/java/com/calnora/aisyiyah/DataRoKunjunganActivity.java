/*
 * Shows one visit subject's details from shared preferences and a list of their visit records
 * fetched from the server page by page. onCreate fills the header views, then loadkontak wires up
 * the list, adapter and scroll listener and requests page "0". getdatapage posts the request
 * through the app's Volley queue and appends the parsed rows to kunjungandatalist, which backs the
 * adapter. Scrolling to the end starts ThreadGetMoreData, which requests the next offset kept in
 * the pagex view. MyHandler shows and removes a footer spinner and clears isLoading, so only one
 * paging round runs at a time.
 */
package com.calnora.aisyiyah;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.calnora.aisyiyah.Helper.KunjunganDataAdapter;
import com.calnora.aisyiyah.Helper.KunjunganDataList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRoKunjunganActivity extends AppCompatActivity {
    /**
     * Values copied from the sp_kontak preferences in onCreate; a missing key gives an empty
     * string, which then goes into the header texts and the request URL unchanged.
     */
    private String bidf, bnama, bkelamin, balamat, busia, btgl_lap, bkader, btab, bfaskes, bidf_faskes, bidf_prov, bidf_kotakab;
    private TextView namai, tgllapi, kelamini, usiai, faskesi, kaderi, alamati, tvqrsampai, pagexs;
    private ListView listkontak;
    private ProgressBar loadi;
    private KunjunganDataAdapter adapter;
    public Handler mHandler;
    /**
     * Set by the scroll listener and cleared only by MyHandler's message 1, so a new paging thread
     * cannot start while a round is still running.
     */
    public boolean isLoading = false;
    public int currentId = 10;
    /**
     * Raised by one for each paging round but only logged; the page actually requested comes from
     * the pagex text view.
     */
    public int halaman = 0;
    private ImageView nodata;
    /**
     * Backing list handed to the adapter; each server response appends to it, so rows from every
     * page build up in order.
     */
    private List<KunjunganDataList> kunjungandatalist = new ArrayList<>();
    private List<KunjunganDataList> listload = new ArrayList<>();

    /**
     * Loading footer inflated once in loadkontak and added or removed by MyHandler.
     */
    private View ftView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ro_kunjungan);

        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.sp_kontak), Context.MODE_PRIVATE);
        bidf = sharedPref.getString("idf", "");
        bnama = sharedPref.getString("nama", "");
        bkelamin = sharedPref.getString("kelamin", "");
        balamat = sharedPref.getString("alamat", "");
        busia = sharedPref.getString("usia", "");
        btgl_lap = sharedPref.getString("tgl_lap", "");
        bkader = sharedPref.getString("kader", "");
        bfaskes = sharedPref.getString("faskes", "");
        btab = sharedPref.getString("tab", "");
        bidf_faskes = sharedPref.getString("idf_faskes", "");
        bidf_prov = sharedPref.getString("idf_prov", "");
        bidf_kotakab = sharedPref.getString("idf_kotakab", "");
        Log.d("tabokeh", btab + bfaskes + bidf_faskes + bidf_prov + bidf_kotakab);
        deklarasi();

        namai.setText(bnama);
        tgllapi.setText(btgl_lap);
        kelamini.setText(bkelamin);
        usiai.setText(busia);
        faskesi.setText(bfaskes);
        kaderi.setText(bkader);
        alamati.setText(balamat);

        // Runs after deklarasi so the header views already exist; loadkontak binds the list views
        // itself.
        loadkontak();
    }

    public void gotambahkunjungan(View view) {
        startActivity(new Intent(DataRoKunjunganActivity.this, DataRoKunjunganInputActivity.class));
    }

    private void loadkontak() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ftView = inflater.inflate(R.layout.loading_view, null);

        // Created here on the UI thread with the no-argument constructor, so its messages are
        // handled on the main looper even when the paging thread sends them.
        mHandler = new MyHandler();

        listkontak = findViewById(R.id.listkontak);
        tvqrsampai = findViewById(R.id.tvqrsampai);
        pagexs = findViewById(R.id.pagex);
        nodata = findViewById(R.id.nodata);
        loadi = findViewById(R.id.loadi);

        adapter = new KunjunganDataAdapter(this, kunjungandatalist);
        listkontak.setAdapter(adapter);

        listkontak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                TextView title = view.findViewById(R.id.title);
            }
        });

        listkontak.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, the list holds at least 10 entries and no
                // round is running; with 7 rows, for example, no further page is ever requested.
                if (view.getLastVisiblePosition() == totalItemCount - 1 && listkontak.getCount() >= 10 && isLoading == false) {
                    isLoading = true;
                    ThreadGetMoreData thread = new ThreadGetMoreData();
                    thread.start();
                    halaman = halaman + 1;
                }
            }
        });

        loadi.setVisibility(View.VISIBLE);
        // The first request always asks for page "0"; later pages go through getMoreData.
        getdatapage("0");//ini prosedur utama
    }

    private void getdatapage(String hal) {
        String tag_json_obj = "reqNotifTag";
        // Page, idf and tab travel as query parameters on a POST with no body, so an empty idf or
        // tab is still sent as an empty value.
        String URL_getid = AppConfig.URL_KUNJUNGAN + "?page=" + hal + "&idf=" + bidf + "&tab=" + btab;
        Log.d("urlNotif", "....." + URL_getid);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL_getid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", response.toString());
                        // The spinner is hidden before parsing, so it also goes away when the JSON
                        // turns out to be malformed.
                        loadi.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(response));
                            int err_code = response.getInt("err_code");
                            int jumdat = response.getInt("jumdat");
                            // On err_code 0 the rows are appended even when jumdat is 0; jumdat
                            // only decides whether the empty-state image shows.
                            if (err_code == 0) {
                                if (jumdat == 0) {
                                    nodata.setVisibility(View.VISIBLE);
                                } else {
                                    nodata.setVisibility(View.GONE);
                                }
                                String stringData = jsonObj.getString("data");
                                // getString returns the array's JSON text, which is parsed again
                                // into a JSONArray here.
                                JSONArray jsonArray = new JSONArray(stringData);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    KunjunganDataList objdetil = new KunjunganDataList();
                                    JSONObject jdata = jsonArray.getJSONObject(i);

                                    // Any of these five keys missing throws JSONException; rows
                                    // added before the failing item stay in the list.
                                    String tgl_per = jdata.getString("tgl_per");
                                    String pertemuan = jdata.getString("pertemuan");
                                    String status_tb_ro = jdata.getString("status_tb_ro");
                                    String alasan_kontak = jdata.getString("alasan_kontak");
                                    String efek_samping = jdata.getString("efek_samping");

                                    //judul rightupper
                                    objdetil.setTitle(status_tb_ro);

                                    //image
                                    objdetil.setThumbnailUrl("");

                                    //detil lembaran
                                    objdetil.setRating(String.valueOf(tgl_per));
                                    objdetil.setGenre(String.valueOf(alasan_kontak));
                                    objdetil.setYear(String.valueOf(pertemuan));
                                    objdetil.setTujuan(String.valueOf(efek_samping));

                                    kunjungandatalist.add(objdetil);
                                }
                            } else {
                                // On an error reply the empty-state image shows only for the first
                                // page, so a failed later page leaves the rows already loaded
                                // visible.
                                if (hal.equals("0")) {
                                    nodata.setVisibility(View.VISIBLE);
                                } else {
                                    nodata.setVisibility(View.GONE);
                                }
                                loadi.setVisibility(View.GONE);
                                String errorMsg = response.getString("message");
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try block so the list redraws on success, on a server
                        // error reply and after a parse failure alike.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                loadi.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        jsonObjReq.setTag(tag_json_obj);
        // Allows a 25-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void deklarasi() {
        namai = findViewById(R.id.namai);
        tgllapi = findViewById(R.id.tgllapi);
        kelamini = findViewById(R.id.kelamini);
        usiai = findViewById(R.id.usiai);
        faskesi = findViewById(R.id.faskesi);
        kaderi = findViewById(R.id.kaderi);
        alamati = findViewById(R.id.alamati);
    }

    public void backpage(View view) {
        startActivity(new Intent(DataRoKunjunganActivity.this, DataRoKunjunganCariActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Starts the search screen without calling super, so this activity is not finished and
        // stays on the back stack.
        startActivity(new Intent(DataRoKunjunganActivity.this, DataRoKunjunganCariActivity.class));
    }

    public void gotambahkontak(View view) {
        startActivity(new Intent(DataRoKunjunganActivity.this, DataRoKunjunganInputActivity.class));
    }

    private List<KunjunganDataList> getMoreData() {
        String hal = "";

        Log.d("hal", String.valueOf(halaman));

        // The offset comes from the pagex view's text. A text of "0" is raised to "10" before the
        // request, so the first paging round asks for 10 and then stores 20; a text of "20"
        // requests 20 and stores 30.
        hal = String.valueOf(pagexs.getText());
        int haleman;
        if (hal.equals("0")) {
            haleman = Integer.parseInt(hal) + 10;
            hal = String.valueOf(haleman);
        }

        // Only queues the request; the rows arrive later through getdatapage's listener into
        // kunjungandatalist, not into the list returned here.
        getdatapage(hal);

        // A text that does not parse as an integer throws NumberFormatException here.
        haleman = Integer.parseInt(hal) + 10;

        // This runs on the paging thread, so the view is updated on the UI thread.
        final int nexthal = haleman;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagexs.setText(String.valueOf(nexthal));
            }
        });
        Log.d("xxxx", String.valueOf(hal + "xx" + haleman + "xx"));

        // listload is passed to the adapter in MyHandler's message 1; this method never adds rows
        // to it.
        return listload;
    }

    public class ThreadGetMoreData extends Thread {

        /**
         * Message 0 adds the footer, getMoreData queues the request, and after a fixed 3-second
         * pause message 1 removes the footer and clears isLoading. That pause is the minimum gap
         * between paging rounds.
         */
        @Override
        public void run() {
            // run on ui thread, start showing the loading view
            mHandler.sendEmptyMessage(0);
            List<KunjunganDataList> result = getMoreData();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // run on ui thread, remove the loading view and add more data to list view
            Message msg = mHandler.obtainMessage(1, result);
            mHandler.sendMessage(msg);
        }
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message codes are 0 to show the loading footer and 1 to finish a round; any other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    listkontak.addFooterView(ftView);
                    break;
                case 1:
                    adapter.addListItemToAdapter((List<KunjunganDataList>) msg.obj);
                    listkontak.removeFooterView(ftView);
                    // Clearing the flag here, after the footer is removed, lets the scroll
                    // listener start the next round.
                    isLoading = false;
                    break;
            }
        }
    }
}
