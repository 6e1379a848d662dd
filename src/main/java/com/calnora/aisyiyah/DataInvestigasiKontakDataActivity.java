/*
 * Shows one case's details, read from shared preferences, above a paged list of that case's
 * contacts fetched from the server. onCreate loads the stored fields, fills the header views
 * through deklarasi, and then loadkontak wires up the list and requests page "0". Each Volley
 * response handled in getdatapage appends rows to kontakdatalist, which the adapter shares, and
 * then refreshes the list. Scrolling to the last row starts a ThreadGetMoreData, which requests
 * the next page using the number held in the pagex label and reports back to the UI thread through
 * MyHandler. While isLoading is set, no second load can start.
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
import com.calnora.aisyiyah.Helper.KontakDataAdapter;
import com.calnora.aisyiyah.Helper.KontakDataList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataInvestigasiKontakDataActivity extends AppCompatActivity {
    private ProgressBar loadi;
    private ListView listkontak;
    private TextView tvqrsampai,namai,tgllapi,kelamini,usiai,faskesi,kaderi,alamati;
    private TextView pagexs;
    private KontakDataAdapter adapter;
    /**
     * The adapter is built over this same list. getdatapage appends to it and never clears it, so
     * the rows from every fetched page accumulate.
     */
    private List<KontakDataList> kontakdatalist = new ArrayList<>();
    public Handler mHandler;
    /**
     * Set on the UI thread when a load starts and cleared only in case 1 of MyHandler, about three
     * seconds later. Scroll events in that window start no further thread.
     */
    public boolean isLoading = false;
    public int currentId = 10;
    private View ftView;
    private List<KontakDataList> listload = new ArrayList<>();
    /**
     * Incremented each time a load starts and used only in a log line.
     */
    public int halaman=0;
    private ImageView nodata;
    private  String bidf,bnama,bkelamin,balamat,busia,btgl_lap,bkader,bfaskes,btab,bidf_faskes,bidf_prov,bidf_kotakab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_investigasi_kontak_data);
        // Every key defaults to the empty string, so a missing entry shows blank in the header and
        // sends an empty idf or tab in the request URL.
        final SharedPreferences sp2 = getSharedPreferences(getString(R.string.sp_kontak), MODE_PRIVATE);
        bidf = sp2.getString("idf", "");
        bnama = sp2.getString("nama", "");
        bkelamin = sp2.getString("kelamin", "");
        balamat = sp2.getString("alamat", "");
        busia = sp2.getString("usia","");
        btgl_lap = sp2.getString("tgl_lap","");
        bkader = sp2.getString("kader","");
        bfaskes = sp2.getString("faskes","");
        btab = sp2.getString("tab","");
        //beberapa untuk default
        bidf_faskes = sp2.getString("idf_faskes","");
        bidf_prov = sp2.getString("idf_prov","");
        bidf_kotakab = sp2.getString("idf_kotakab","");
        Log.d("tabokeh",btab+bfaskes+bidf_faskes + bidf_prov + bidf_kotakab);
        // Must run before the setText calls below, which would otherwise dereference null fields.
        deklarasi();
        namai.setText(bnama);
        tgllapi.setText(btgl_lap);
        kelamini.setText(bkelamin);
        usiai.setText(busia);
        faskesi.setText(bfaskes);
        kaderi.setText(bkader);
        alamati.setText(balamat);
        loadkontak();
    }

    private void loadkontak() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ftView = inflater.inflate(R.layout.loading_view, null);
        // Created here on the main thread, so the handler is bound to the main looper and
        // handleMessage runs on the UI thread even when the worker thread sends the message.
        mHandler = new MyHandler();

        listkontak = findViewById(R.id.listkontak);
        tvqrsampai = findViewById(R.id.tvqrsampai);
        pagexs = findViewById(R.id.pagex);
        nodata = findViewById(R.id.nodata);
        loadi = findViewById(R.id.loadi);

        adapter = new KontakDataAdapter(this, kontakdatalist);
        listkontak.setAdapter(adapter);
        listkontak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView nama_k=view.findViewById(R.id.title);


            }
        });
        listkontak.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts a load when the last row is visible, the list reports at least ten items
                // and no load is running. Example: with ten rows, last visible position 9 equals
                // 10 - 1, so a load starts. With fewer than ten rows, no further page is ever
                // requested.
                if(view.getLastVisiblePosition() == totalItemCount -1 && (listkontak.getCount() >=10) && (isLoading == false)) {
                    isLoading = true;
                    Thread thread = new ThreadGetMoreData();
                    thread.start();
                    halaman++;
                }
            }
        });
        // The spinner stays visible until the first response or error arrives.
        loadi.setVisibility(View.VISIBLE);
        getdatapage("0");
    }
    private void getdatapage(String page){
        //alamat
        String url = AppConfig.URL_KONTAK + "?page=" + page + "&idf=" + bidf + "&tab=" + btab;
        Log.d("urlNotif","....."+url);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response",response.toString());

                loadi.setVisibility(View.GONE);

                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    // If err_code or jumdat is missing, getInt throws into the catch block, which
                    // leaves the list unchanged; notifyDataSetChanged below still runs.
                    int cekerror    = response.getInt("err_code");
                    int datacount = response.getInt("jumdat");
                    // Check for error node in json
                    if (cekerror == 0) {
                        // jumdat decides the empty-state image only; the rows come from the data
                        // array.
                        if(datacount==0){
                            nodata.setVisibility(View.VISIBLE);
                        }else{
                            nodata.setVisibility(View.GONE);
                        }
                        //ekstrak data dari json
                        String setname = obj.getString("data");
                        JSONArray setDataArray = new JSONArray(setname);
                        for(int i = 0; i < setDataArray.length(); i++){
                            KontakDataList kontakdata = new KontakDataList();
                            JSONObject setPaket = setDataArray.getJSONObject(i);
                            // nama_k goes to title, kelamin_k to rating, umur_k to genre, tgl_k to
                            // year and alamat_k to tujuan, and the thumbnail is left empty. A
                            // missing key throws partway through, and rows added before it stay in
                            // the list.
                            String tglK = setPaket.getString("tgl_k");
                            String namaK = setPaket.getString("nama_k");
                            String kelaminK = setPaket.getString("kelamin_k");
                            String umurK = setPaket.getString("umur_k");
                            String alamatK = setPaket.getString("alamat_k");
                            kontakdata.setTitle(namaK);
                            kontakdata.setThumbnailUrl("");
                            kontakdata.setRating(String.valueOf(kelaminK));
                            kontakdata.setGenre(String.valueOf(umurK));
                            kontakdata.setYear(String.valueOf(tglK));
                            kontakdata.setTujuan(String.valueOf(alamatK));
                            kontakdatalist.add(kontakdata);
                        }
                    }else{
                        // On a server-side error only the first page shows the empty-state image.
                        // A failing later page hides it, so rows already loaded stay visible.
                        if(page.equals("0")){
                            nodata.setVisibility(View.VISIBLE);
                        }else{
                            nodata.setVisibility(View.GONE);
                        }
                        loadi.setVisibility(View.GONE);
                        String errorMsg = response.getString("message");
                        Toast.makeText(getApplicationContext(),
                                errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both branches and after a parse failure. Volley delivers this
                // listener on the main thread, so the adapter is updated there even when the
                // request was queued from the paging thread.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response",String.valueOf(error));
                //error terkait server
                loadi.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                // Drops any other queued request carrying the same tag, including page loads still
                // waiting.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        req.setTag("reqNotifTag");
        // 25-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }
    private void deklarasi(){
        namai = findViewById(R.id.namai);
        tgllapi = findViewById(R.id.tgllapi);
        kelamini = findViewById(R.id.kelamini);
        usiai = findViewById(R.id.usiai);
        faskesi = findViewById(R.id.faskesi);
        kaderi = findViewById(R.id.kaderi);
        alamati = findViewById(R.id.alamati);
    }
    /**
     * Both back paths open the contact main screen without finishing this one.
     */
    public void backpage(View view) {
        startActivity(new Intent(DataInvestigasiKontakDataActivity.this,DataInvestigasiKontakMainActivity.class));
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DataInvestigasiKontakDataActivity.this,DataInvestigasiKontakMainActivity.class));
    }
    public void gotambahkontak (View view){
        startActivity(new Intent(DataInvestigasiKontakDataActivity.this,DataInvestigasiKontakInputActivity.class));
    }
    /**
     * Runs on ThreadGetMoreData. The page number comes from the pagex label: "0" is raised to "10"
     * before the request, and afterwards the label is set to the requested value plus 10. Example:
     * a label of "0" requests page "10" and sets the label to "20"; the next load requests "20"
     * and sets "30". A label that is not a whole number makes parseInt throw on this thread.
     */
    private List<KontakDataList> getMoreData() {
        Log.d("hal", String.valueOf(halaman));

        String widepage = String.valueOf(pagexs.getText());
        int awidepage;
        if (widepage.equals("0")){
            awidepage=Integer.parseInt(widepage)+10;
            widepage=String.valueOf(awidepage);
        }

        getdatapage(widepage);
        awidepage=Integer.parseInt(widepage)+10;

        // This runs on the paging thread, so the view is updated on the UI thread.
        final int nextpage = awidepage;
        // The label is a view, so it is changed through the UI thread rather than from this worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagexs.setText(String.valueOf(nextpage));
            }
        });
        Log.d("xxxx",String.valueOf(widepage+"xx"+awidepage+"xx"));
        // Rows from the request come in asynchronously through getdatapage's listener into
        // kontakdatalist, not through this return value.
        return listload;
    }
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 0 adds the loading footer. What 1 appends the list carried in obj, which is the
            // list getMoreData returned, removes the footer, and clears isLoading so the scroll
            // listener can start another load.
            switch (msg.what) {
                case 0:
                    listkontak.addFooterView(ftView);
                    break;
                case 1:
                    List<KontakDataList> mList = (List<KontakDataList>) msg.obj;
                    adapter.addListItemToAdapter(mList);
                    listkontak.removeFooterView(ftView);
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends message 0 first so the footer appears, queues the request, waits three seconds and
     * then sends message 1. The wait keeps the footer up and isLoading set while the response
     * arrives through the listener in getdatapage. If the sleep is interrupted, the stack trace is
     * printed and message 1 is still sent.
     */
    public class ThreadGetMoreData extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);

            List<KontakDataList> mListItem = getMoreData();

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = mHandler.obtainMessage(1, mListItem);
            mHandler.sendMessage(msg);
        }
    }
}
