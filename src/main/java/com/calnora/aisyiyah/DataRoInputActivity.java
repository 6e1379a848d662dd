/*
 * Runs a single data-entry form that is filled in by hand, by date pickers, by radio groups, by
 * server lookups and by a map, and then posts it to the server as one JSON object. onCreate loads
 * the login values from shared preferences and shows some of them in the header fields. It then
 * wires the radio groups, binds the views and starts the map and the location client. Each radio
 * group, lookup dialog and search-list pick writes into a hidden-value TextView (the hd* fields),
 * and the submit step reads those values, not the visible labels. The map overlay records the
 * camera's centre point as text in tvmylat and tvmylon. The submit step refuses to post until that
 * latitude text is non-empty. Location permission, the device location settings and the map setup
 * interlock through onMapReady, onRequestPermissionsResult, onActivityResult and getMyLocation, as
 * described at each of them.
 */
package com.calnora.aisyiyah;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.calnora.aisyiyah.Helper.AppConfig;
import com.calnora.aisyiyah.Helper.AppController;
import com.calnora.aisyiyah.Helper.KaderDataAdapter;
import com.calnora.aisyiyah.Helper.KaderDataList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRoInputActivity extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    /**
     * These TextViews carry the values that prosesdatatbcro sends. Radio selections arrive as
     * button label text, lookup picks arrive as ids, and hdnmkader holds the session "tlp" value.
     */
    private TextView hdnmkader,hdpmdt,hdfaskes,hdtippas,hdserumah,hdhamil,hdsesak,hdperoko;
    /**
     * Text inputs read by prosesdatatbcro at submit time. etnmkader, etsr, etssr and etkec are
     * prefilled from the session in onCreate, and etfaskes and etpmdt show the names picked in the
     * lookup dialogs.
     */
    private EditText etsr,etssr,etkec,etfaskes,etpmdt,
            etnmkader,etnmmk,etnik,etidpas,etnamapas,etusia,ettelahir,ettinggi,etberat,etalamat,ettelp,ettanggung;
    /**
     * Holds 1, the same number as REQUEST_CHECK_SETTINGS_GPS and LOCATION_PERMISSION_REQUEST_CODE.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    private TextView hddm,hdpendidikan,hdlansia,hdberobat,hddampingan,hdkawin,hdagama,hdkelamin,hdperiksa,hddemam;
    private TextView hdkriteria,hdkerja,hdberkeringat,hddampingpas,hdbatuk,hdlokobat;
    /**
     * Each group is paired with the hd* TextView of the same suffix, and radio() keeps that
     * TextView in step with the checked button.
     */
    private RadioGroup rbdampingan,rbdampingpas,rbkawin,rbagama,rbpendidikan,rbkelamin,rbkriteria,rbkerja,rblokobat,rbtippas;
    /**
     * One builder is shared by getfaskes and getpmdt. Each of them replaces its negative button
     * and adapter before calling show, so every dialog shows the list of the call that opened it.
     */
    private AlertDialog.Builder builderSingle;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Filled by session() from shared preferences, with "" for any missing key. The idf values go
     * into lookup URLs and the names into the header fields.
     */
    String stlogin, stusername, stnama, sttlp,
            stsr, stssr,stnm_kec,
            stidf_sr, stidf_ssr,stidf_prov,stidf_kotakab,stidf_kec,
            stnm_prov,stnm_kota;
    /**
     * Copied from tvmylat and tvmylon when the submit confirmation opens, and sent as the "lat"
     * and "lon" strings. They stay empty until a point is taken on the map.
     */
    private String glat,glon;
    private Button btntgllap,btntglberobat,btntlahir,btfaskes,btnambil,btnbatal;
    private EditText ettgllap,ettglberobat,ettlahir;

    /**
     * 0x1 is 1, the same as LOCATION_PERMISSION_REQUEST_CODE, so onActivityResult's check on that
     * code also catches the result of this settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS=0x1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS=0x2;

    /**
     * Built and connected in setUpGClient. getMyLocation uses it only while it reports itself
     * connected.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Null until onMapReady runs. getlokasi, batallokasi and AmbilLokasi call it directly, so they
     * rely on the map having become ready.
     */
    private GoogleMap mMap;
    private RelativeLayout rlmap;
    /**
     * marker is the fixed centre pin over the map. It is hidden while a point is taken and shown
     * again by batallokasi.
     */
    private ImageView marker,imgkader1,imgkader2,nodata2;
    /**
     * Written by the last-location callbacks and by onLocationChanged. The submitted coordinates
     * come from tvmylat and tvmylon instead.
     */
    private Location mylocation;
    /**
     * Hold the chosen point as text. AmbilLokasi sets them, batallokasi clears them to "", and
     * datatbcro reads them.
     */
    private TextView tvmylat,tvmylon;
    private String TAG;
    private String btgl_lap,btab,bnama,bkelamin,busia,bidf,bfaskes,bidf_faskes,bidf_kotakab,bidf_prov,bkader;
    /**
     * Filled from the search list when a row is clicked. hdnmkader2 holds the row's idf_kader
     * value and is sent as ghdnmkader2.
     */
    private TextView hdnmkader2;
    private EditText etnmkader2;
    /**
     * rlloadall is the overlay shown while a submit is in flight. rlcarikader is the search panel
     * opened by getkader and closed on a row click or by close.
     */
    private RelativeLayout rlloadall,rlcarikader;
    private EditText etcaridatakader;
    private ProgressBar loadi2;

    private KaderDataAdapter adapter2;
    /**
     * Backing list shared with adapter2. getkader and getdatakader clear it, the search response
     * fills it, and each change is followed by notifyDataSetChanged.
     */
    private List<KaderDataList> kaderdatalist = new ArrayList<KaderDataList>();
    private String balamat;

    /********* Tanggal & Waktu *********/
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Passed to requestPermissions in checkPermissions. onActivityResult compares against the same
     * value, 1.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Order matters here. session() must run before the header setText calls that read its values.
     * deklarasi() and deklarasimap() must bind the views those calls write to. radio() sets
     * listeners that read btfaskes only when a button is checked, so binding btfaskes last is
     * still in time.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ro_input);

        // Loads the st* strings; without it the header fields below would be set to null.
        session();

        btntgllap = findViewById(R.id.btntgllap);
        ettgllap = findViewById(R.id.ettgllap);
        btntgllap.setOnClickListener(this);

        btntglberobat = findViewById(R.id.btntglberobat);
        ettglberobat = findViewById(R.id.ettglberobat);
        btntglberobat.setOnClickListener(this);

        btntlahir = findViewById(R.id.btntlahir);
        ettlahir = findViewById(R.id.ettlahir);
        btntlahir.setOnClickListener(this);

        radio();

        deklarasi();
        deklarasimap();

        // hdnmkader receives the session's "tlp" value, not a name, and it is submitted as
        // ghdnmkader.
        etnmkader.setText(stnama);
        hdnmkader.setText(sttlp);
        etsr.setText(stsr);
        etssr.setText(stssr);
        etkec.setText(stnm_kec);

        // Built once and reused by both lookup dialogs. Only its icon and title persist between
        // uses.
        builderSingle = new AlertDialog.Builder(this);
        builderSingle.setIcon(R.drawable.icon);
        builderSingle.setTitle("Pilih Salah Satu:-");

        btfaskes = findViewById(R.id.btfaskes);

    }

    /**
     * Reads the shared-preferences file named by R.string.sp_data in private mode. A key that was
     * never stored yields "", which then flows into the header fields and the lookup URLs
     * unchanged.
     */
    private void session() {
        SharedPreferences ssp_status = getSharedPreferences(getString(R.string.sp_data), MODE_PRIVATE);
        stlogin = ssp_status.getString("login", "");
        stusername = ssp_status.getString("username", "");
        stnama = ssp_status.getString("nama", "");
        sttlp = ssp_status.getString("tlp", "");
        stidf_sr = ssp_status.getString("idf_sr", "");
        stidf_ssr = ssp_status.getString("idf_ssr", "");
        stsr = ssp_status.getString("sr", "");
        stssr = ssp_status.getString("ssr", "");
        stidf_prov = ssp_status.getString("idf_prov", "");
        stidf_kotakab = ssp_status.getString("idf_kotakab", "");
        stidf_kec = ssp_status.getString("idf_kec", "");
        stnm_prov = ssp_status.getString("nm_prov", "");
        stnm_kota = ssp_status.getString("nm_kota", "");
        stnm_kec = ssp_status.getString("nm_kec", "");
    }


    /**
     * Binds the form, search and overlay views, and attaches adapter2 to the search list. The list
     * holds kaderdatalist by reference, so later changes to that list appear after
     * notifyDataSetChanged.
     */
    private void deklarasi() {

        imgkader1 =  findViewById(R.id.imgkader1);
        imgkader2 =  findViewById(R.id.imgkader2);
        etcaridatakader = findViewById(R.id.etcaridatakader);
        nodata2 = findViewById(R.id.nodata2);

        loadi2 = findViewById(R.id.loadi2);

        hdnmkader = findViewById(R.id.hdnmkader);
        hdpmdt = findViewById(R.id.hdpmdt);
        hdfaskes = findViewById(R.id.hdfaskes);

        etsr = findViewById(R.id.etsr);
        etssr = findViewById(R.id.etssr);
        etkec = findViewById(R.id.etkec);
        etfaskes = findViewById(R.id.etfaskes);
        etpmdt = findViewById(R.id.etpmdt);
        etnmkader = findViewById(R.id.etnmkader);
        etnmmk = findViewById(R.id.etnmmk);
        etnik = findViewById(R.id.etnik);
        etidpas = findViewById(R.id.etidpas);
        etnamapas = findViewById(R.id.etnamapas);
        etusia = findViewById(R.id.etusia);
        ettelahir = findViewById(R.id.ettelahir);
        ettinggi = findViewById(R.id.ettinggi);
        etberat = findViewById(R.id.etberat);
        etalamat = findViewById(R.id.etalamat);
        ettelp = findViewById(R.id.ettelp);
        ettanggung = findViewById(R.id.ettanggung);

        tvmylat = findViewById(R.id.tvmylat);
        tvmylon = findViewById(R.id.tvmylon);
        rlloadall = findViewById(R.id.rlloadall);

        etnmkader2 = findViewById(R.id.etnmkader2);
        hdnmkader2 = findViewById(R.id.hdnmkader2);

        rlcarikader = findViewById(R.id.rlcarikader);

        final ListView listKader = findViewById(R.id.listkader);
        adapter2 = new KaderDataAdapter(this, kaderdatalist);
        listKader.setAdapter(adapter2);
        listKader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked row's own satu, dua and title views rather than indexing
                // kaderdatalist. The row views therefore have to display those item values for the
                // pick to work.
                TextView satu = view.findViewById(R.id.satu);
                TextView dua = view.findViewById(R.id.dua);
                TextView title = view.findViewById(R.id.title);
                String satu2 = satu.getText().toString();
                String dua2 = dua.getText().toString();
                String title2 = title.getText().toString();
                // Only a row whose dua text is "1" is copied into the form. getdatakader sets dua
                // to "1" on every item it builds.
                if(dua2.equals("1")){

                    etnmkader2.setText(title2);
                    hdnmkader2.setText(satu2);

                }

                // The panel closes on any click, including one on a row that was not copied.
                rlcarikader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each group's listener copies the label text of the newly checked button into its hd*
     * TextView. The label itself is what gets submitted, so changing button text in the layout
     * changes the value sent.
     */
    private void radio(){

        hdkelamin = findViewById(R.id.hdkelamin);
        rbkelamin = findViewById(R.id.rbkelamin);
        // Looks up the currently checked button of the group; the listener below does the
        // tracking.
        RadioButton rbkelaminvalue = rbkelamin.findViewById(rbkelamin.getCheckedRadioButtonId());
        rbkelamin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdkelamin.setText(chkRadio.getText());
                }
            }
        });


        hdagama = findViewById(R.id.hdagama);
        rbagama = findViewById(R.id.rbagama);
        RadioButton rbagamavalue = rbagama.findViewById(rbagama.getCheckedRadioButtonId());
        rbagama.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdagama.setText(chkRadio.getText());
                }
            }
        });


        hdkawin = findViewById(R.id.hdkawin);
        rbkawin = findViewById(R.id.rbkawin);
        RadioButton rbkawinvalue = rbkawin.findViewById(rbkawin.getCheckedRadioButtonId());
        rbkawin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdkawin.setText(chkRadio.getText());
                }
            }
        });


        hdpendidikan = findViewById(R.id.hdpendidikan);
        rbpendidikan = findViewById(R.id.rbpendidikan);
        RadioButton rbpendidikanvalue = rbpendidikan.findViewById(rbpendidikan.getCheckedRadioButtonId());
        rbpendidikan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdpendidikan.setText(chkRadio.getText());
                }
            }
        });



        hdkerja = findViewById(R.id.hdkerja);
        rbkerja = findViewById(R.id.rbkerja);
        RadioButton rbkerjavalue = rbkerja.findViewById(rbkerja.getCheckedRadioButtonId());
        rbkerja.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdkerja.setText(chkRadio.getText());
                }
            }
        });



        hdkriteria = findViewById(R.id.hdkriteria);
        rbkriteria = findViewById(R.id.rbkriteria);
        RadioButton rbkriteriavalue = rbkriteria.findViewById(rbkriteria.getCheckedRadioButtonId());
        rbkriteria.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdkriteria.setText(chkRadio.getText());
                }
            }
        });



        hddampingan = findViewById(R.id.hddampingan);
        rbdampingan = findViewById(R.id.rbdampingan);
        RadioButton rbdampinganvalue = rbdampingan.findViewById(rbdampingan.getCheckedRadioButtonId());
        rbdampingan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hddampingan.setText(chkRadio.getText());
                }
            }
        });



        hddampingpas = findViewById(R.id.hddampingpas);
        rbdampingpas = findViewById(R.id.rbdampingpas);
        RadioButton rbdampingpasvalue = rbdampingpas.findViewById(rbdampingpas.getCheckedRadioButtonId());
        rbdampingpas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hddampingpas.setText(chkRadio.getText());
                }
            }
        });




        // Besides storing the choice, this listener reveals btfaskes. The stored label is later
        // passed as the "jenis" query value in getfaskes, so the facility list depends on this
        // choice.
        hdlokobat = findViewById(R.id.hdlokobat);
        rblokobat = findViewById(R.id.rblokobat);
        RadioButton rblokobatvalue = rblokobat.findViewById(rblokobat.getCheckedRadioButtonId());
        rblokobat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdlokobat.setText(chkRadio.getText());
                    btfaskes.setVisibility(View.VISIBLE);
                }
            }
        });



        // Its stored label is sent as ghdtippas.
        hdtippas = findViewById(R.id.hdtippas);
        rbtippas = findViewById(R.id.rbtippas);
        RadioButton rbtippasvalue = rbtippas.findViewById(rbtippas.getCheckedRadioButtonId());
        rbtippas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton chkRadio = group.findViewById(checkedId);
                if(chkRadio.isChecked()){
                    hdtippas.setText(chkRadio.getText());
                }
            }
        });


    }

    /**
     * Handles the three date buttons. On API 24 and up each case first resets mYear, mMonth and
     * mDay to today, so the dialog opens on today. On older versions the dialog opens on whatever
     * those fields last held (0 at first), and the callback writes null, which leaves the field
     * empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntgllap:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String balas = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            // monthOfYear is zero-based from the picker, but GregorianCalendar
                            // takes it the same way. Choosing day 5 of month index 2 therefore
                            // prints "05-03-" followed by the four-digit year.
                            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            balas = formatter.format(calendar.getTime());

                        }

                        ettgllap.setText(balas);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            case R.id.btntglberobat:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String balas = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            balas = formatter.format(calendar.getTime());

                        }

                        ettglberobat.setText(balas);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog2.show();
                break;

            case R.id.btntlahir:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                // The birth-date dialog uses the Holo dark theme. Unlike the other two date
                // dialogs, it fills etusia as well as the date field.
                DatePickerDialog datePickerDialog3 = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String balas = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            balas = formatter.format(calendar.getTime());

                        }
                        // Age in whole years from the date when the dialog opened: one year less
                        // while this year's birthday is still to come.
                        int umur = mYear - year;
                        // Worked case: the dialog opened on day 10 of month index 5 in year Y, and
                        // the birth date is day 12 of month index 5 in year Y-30. umur starts at
                        // 30, the months match and 12 > 10, so the result is 29.
                        if (monthOfYear > mMonth || (monthOfYear == mMonth && dayOfMonth > mDay)) {
                            umur--;
                        }
                        // The age goes into etusia as text and is submitted as getusia.
                        String yearlahir = String.valueOf(umur);
                        ettlahir.setText(balas);
                        etusia.setText(yearlahir);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog3.show();
                break;

        }
    }

    /**
     * Takes a View, the signature used for layout click handlers. It copies the map coordinates
     * into glat and glon before the dialog opens, so the confirm callback sees the values present
     * at click time. It then asks for confirmation with the report date in the title.
     */
    public void datatbcro(View view) {
        glat = String.valueOf(tvmylat.getText());
        glon = String.valueOf(tvmylon.getText());
        String tgllap = String.valueOf(ettgllap.getText());
        new AlertDialog.Builder(this)
                .setTitle("Simpan Data Tanggal "+tgllap)
                .setMessage("Apakah anda yakin ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Empty latitude text means no point was taken with getlokasi, or it was
                        // cleared by batallokasi. In that case nothing is sent, and the map
                        // overlay opens so a point can be picked.
                        if(glat.equals("") && glat.equals("")){
                            Toast.makeText(getApplicationContext(), "Harap Tentukan Lokasi Anda", Toast.LENGTH_LONG).show();
                            rlmap.setVisibility(View.VISIBLE);
                        }else{
                            prosesdatatbcro();
                            // The loading overlay is shown here. A successful save starts a fresh
                            // instance of this activity; a refused or failed one hides it again.
                            rlloadall.setVisibility(View.VISIBLE);
                        }
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Reads the current text of every form field and hidden-value TextView, packs the values into
     * one JSON object, and posts it as the raw request body. The response handling below decides
     * whether the form restarts or the overlay is hidden again.
     */
    private void prosesdatatbcro() {

        String gettgllap = String.valueOf(ettgllap.getText());
        final String getnmmk = String.valueOf(etnmmk.getText());
        final String ghdnmkader = String.valueOf(hdnmkader.getText());
        final String ghdpmdt = String.valueOf(hdpmdt.getText());

        final String gettglberobat = String.valueOf(ettglberobat.getText());
        final String getnik = String.valueOf(etnik.getText());
        final String getidpas = String.valueOf(etidpas.getText());
        final String getnamapas = String.valueOf(etnamapas.getText());
        final String gettelahir = String.valueOf(ettelahir.getText());
        final String gettlahir = String.valueOf(ettlahir.getText());
        final String ghdkelamin = String.valueOf(hdkelamin.getText());

        final String getusia = String.valueOf(etusia.getText());
        final String gettinggi = String.valueOf(ettinggi.getText());
        final String getberat = String.valueOf(etberat.getText());
        final String getalamat = String.valueOf(etalamat.getText());
        final String gettelp = String.valueOf(ettelp.getText());

        final String ghdagama = String.valueOf(hdagama.getText());
        final String ghdkawin = String.valueOf(hdkawin.getText());
        final String ghdpendidikan = String.valueOf(hdpendidikan.getText());
        final String ghdkerja = String.valueOf(hdkerja.getText());
        final String gettanggung = String.valueOf(ettanggung.getText());

        final String ghdkriteria = String.valueOf(hdkriteria.getText());
        final String ghddampingan = String.valueOf(hddampingan.getText());
        final String ghdfaskes = String.valueOf(hdfaskes.getText());
        final String ghddampingpas = String.valueOf(hddampingpas.getText());
        final String ghdtippas = String.valueOf(hdtippas.getText());

        final String ghdnmkader2 = String.valueOf(hdnmkader2.getText());

        // Logs the field values joined by "~~~" under the tag "data". ghdtippas, ghdnmkader2 and
        // the coordinates are not part of this line.
        Log.d("data",gettgllap+"~~~"+getnmmk+"~~~"+ghdnmkader+"~~~"+ghdpmdt+"~~~"+gettglberobat+"~~~"+getnik+"~~~"+getidpas+"~~~"+getnamapas+"~~~"
        +gettelahir+"~~~"+gettlahir+"~~~"+ghdkelamin+"~~~"+getusia+"~~~"+gettinggi+"~~~"+getberat+"~~~"+getalamat+"~~~"+gettelp+"~~~"+ghdagama+"~~~"+ghdkawin+"~~~"
                +ghdpendidikan+"~~~"+ghdkerja+"~~~"+gettanggung+"~~~"+ghdkriteria+"~~~"+ghddampingan+"~~~"+ghdfaskes+"~~~"+ghddampingpas);
        try {
            String urlCari = AppConfig.URL_DATA_TBCRO;
            Log.d("urlCari","....."+urlCari);

            // A new queue is created for each submit, separate from the AppController queue.
            // cancelPendingRequests on that shared queue therefore does not reach this request.
            // The listeners stop it once the answer is in.
            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Each key is the literal name of the matching local, so renaming a local leaves the
            // request unchanged, while editing a key string changes what the server receives.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("gettgllap", gettgllap);
            jsonBody.put("getnmmk", getnmmk);
            jsonBody.put("ghdnmkader", ghdnmkader);
            jsonBody.put("ghdpmdt", ghdpmdt);
            jsonBody.put("gettglberobat", gettglberobat);
            jsonBody.put("getnik", getnik);
            jsonBody.put("getidpas", getidpas);
            jsonBody.put("getnamapas", getnamapas);
            jsonBody.put("gettelahir", gettelahir);
            jsonBody.put("gettlahir", gettlahir);
            jsonBody.put("ghdkelamin", ghdkelamin);
            jsonBody.put("getusia", getusia);
            jsonBody.put("gettinggi", gettinggi);
            jsonBody.put("getberat", getberat);
            jsonBody.put("getalamat", getalamat);
            jsonBody.put("gettelp", gettelp);
            jsonBody.put("ghdagama", ghdagama);
            jsonBody.put("ghdkawin", ghdkawin);
            jsonBody.put("ghdpendidikan", ghdpendidikan);
            jsonBody.put("ghdkerja", ghdkerja);
            jsonBody.put("gettanggung", gettanggung);
            jsonBody.put("ghdkriteria", ghdkriteria);
            jsonBody.put("ghddampingan", ghddampingan);
            jsonBody.put("ghdfaskes", ghdfaskes);
            jsonBody.put("ghddampingpas", ghddampingpas);
            jsonBody.put("ghdtippas", ghdtippas);

            jsonBody.put("ghdnmkader2", ghdnmkader2);
            // Sent as the text shown in tvmylat and tvmylon, so they are strings such as "-6.2",
            // not JSON numbers.
            jsonBody.put("lat", glat);
            jsonBody.put("lon", glon);
            final String requestBody = jsonBody.toString();
            // A StringRequest is used with getBodyContentType and getBody overridden, so the body
            // is the JSON text and the reply is parsed by hand below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlCari, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("VOLLEY2", response);
                    // Stopping the private queue ends its dispatcher threads. Each submit makes a
                    // new queue, so without this every submit would leave one running.
                    requestQueue.stop();

                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt throws when err_code or jumdat is missing or not numeric. That
                        // lands in the catch below, which only prints the trace, so rlloadall
                        // keeps its current visibility.
                        int errcode = object.getInt("err_code");
                        int jumdat = object.getInt("jumdat");
                        // Only err_code 0 counts as saved. It opens a new copy of this screen,
                        // which gives an empty form, in place of this one. Any other code hides
                        // the overlay and shows the server's message.
                        if (errcode == 0) {
                            Toast.makeText(getApplicationContext(), "Data Sudah Tersimpan", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(DataRoInputActivity.this,DataRoInputActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            rlloadall.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEY", error.toString());
                    requestQueue.stop();
                    rlloadall.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                }
            }) {
                // Declares the body as UTF-8 JSON to match the bytes produced by getBody.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            stringRequest.setTag("reqNotifTag");
            // 25000 ms initial timeout, one retry, backoff multiplier 1.0. Volley grows the
            // timeout by timeout × multiplier on each retry, so the retry waits 25000 + 25000 ×
            // 1.0 = 50000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1,1.0f));

            requestQueue.add(stringRequest);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Opens the map overlay only once fine location is granted. Otherwise it starts the permission
     * prompt and leaves the overlay hidden, so the button has to be tapped again after granting.
     */
    public void openmap(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            rlmap.setVisibility(View.VISIBLE);
        } else {
            checkPermissions();
        }
    }


    /**
     * Called when the client from setUpGClient connects; it starts the permission prompt if any
     * requested permission is missing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        this.checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stores the map for later use. Once location permission is present, it centres on the last
     * known location and turns on the my-location layer. It then asks for any missing permissions,
     * initialises Places once per process, and wires the search box so a picked place moves the
     * camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Without either location permission this returns early. That skips the last-location
        // centering, the my-location layer and the place search setup, until
        // onRequestPermissionsResult calls it again with the permission granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // getLastLocation can deliver null when no fix is cached. In that case the camera stays
        // where it is.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mylocation=location;
                            Double lat = mylocation.getLatitude();
                            Double lng = mylocation.getLongitude();
                            LatLng mylat = new LatLng(lat,lng);
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(mylat));
                            // The camera is moved first, then animated to zoom 17, so the zoom
                            // happens around the new centre.
                            mMap.animateCamera( CameraUpdateFactory.zoomTo( 17.0f ) );
                            Log.d("lok", String.valueOf(mylat));
                        }
                    }
                });

        // onRequestPermissionsResult reads isMyLocationEnabled to tell whether this setup has
        // already run, so this line also marks it as done.
        mMap.setMyLocationEnabled(true);


        // checkPermissions also asks for storage and camera access, so on API 23 and up a prompt
        // can appear here even when location is already granted.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            checkPermissions();

        }

        // The key comes from R.string.api_key, and Locale.US sets the language of Places results.
        // Initialising only when not yet done avoids redoing it each time the map becomes ready.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.api_key), Locale.US);
        }

        // Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,Place.Field.LAT_LNG));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                // Clearing removes the marker AmbilLokasi placed, but tvmylat and tvmylon keep the
                // earlier point until getlokasi is used again.
                mMap.clear();
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                // Only the camera moves. The point that is stored comes from the camera centre
                // when getlokasi runs, so searching and then taking the location stores the found
                // place.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 17.0f));

            }

            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }
        });

    }


    /**
     * Takes the point under the centre pin through AmbilLokasi, then swaps the take button for the
     * cancel button. An IOException from the geocoder comes after the point, the marker and the
     * hidden overlay are already set, so only the button swap is skipped.
     */
    public void getlokasi(View view) {

        try {
            marker.setVisibility(View.GONE);
            AmbilLokasi();
            btnambil.setVisibility(View.GONE);
            btnbatal.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes getlokasi. It removes map markers, shows the pin and the take button again, and
     * empties the coordinate text, so datatbcro will again refuse to submit until a new point is
     * taken.
     */
    public void batallokasi(View view) {
        mMap.clear();
        marker.setVisibility(View.VISIBLE);
        btnambil.setVisibility(View.VISIBLE);
        btnbatal.setVisibility(View.GONE);
        tvmylon.setText("");
        tvmylat.setText("");
    }

    /**
     * Uses the camera target, which is the spot under the centre pin, as the chosen point. It
     * writes the point as text, marks it, hides the overlay, and then looks up an address. The
     * geocoder call runs on the calling thread, and its IOException propagates to getlokasi.
     */
    private void AmbilLokasi() throws IOException {
        Double lat = mMap.getCameraPosition().target.latitude;
        Double lon = mMap.getCameraPosition().target.longitude;

        tvmylon.setText(String.valueOf(lon));
        tvmylat.setText(String.valueOf(lat));


        LatLng latLng = new LatLng(lat, lon);
        mMap.addMarker(new MarkerOptions().position(latLng).title("Lokasi Anda").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home2)));

        rlmap.setVisibility(View.GONE);

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        // Asks for at most one address for the point.
        addresses = geocoder.getFromLocation(lat, lon, 1);
        // the geocoder may find no address for the chosen point
        if (addresses != null && !addresses.isEmpty()) {
            String address2 = addresses.get(0).getAddressLine(0);
            String city2 = addresses.get(0).getLocality();
            String state2 = addresses.get(0).getAdminArea();
            String country2 = addresses.get(0).getCountryName();
            String postalCode2 = addresses.get(0).getPostalCode();
            String knownName2 = addresses.get(0).getFeatureName();
        }

    }


    /**
     * Receives the high-accuracy updates that getMyLocation registers every 3000 ms and keeps the
     * latest one in mylocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        mylocation=location;
        Double lat = mylocation.getLatitude();
        Double lon = mylocation.getLongitude();
        LatLng latlong = new LatLng(lat, lon);

    }

    /**
     * Does nothing unless the client exists, is connected and fine location is granted. Otherwise
     * it reads the last location, subscribes this activity to updates and checks the device
     * location settings. When the settings need changing, it shows the system dialog whose result
     * comes back to onActivityResult.
     */
    private void getMyLocation(){
        if(googleApiClient!=null) {
            if (googleApiClient.isConnected()) {
                int permissLocation = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissLocation == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    // Both intervals are 3000 ms, so updates arrive about every 3 s and no faster.
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                            .Builder()
                            .addLocationRequest(locationRequest);

                    // Shows the settings dialog without the option to never ask again.
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(googleApiClient, locationRequest,  this);
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi
                                    .checkLocationSettings(googleApiClient, builder.build());

                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                // The settings already allow the request, so the last location is
                                // read again, after the permission is rechecked.
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissLocation = ContextCompat
                                            .checkSelfPermission(DataRoInputActivity.this,
                                                    Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes
                                        .RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        status.startResolutionForResult(DataRoInputActivity.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                        //failed to show
                                    }
                                    break;
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Asks for fine location, external storage write and camera in one prompt if any of them is
     * missing. The answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String[] manifest = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        if(!hasPermissions(this, manifest)) {
            ActivityCompat.requestPermissions(this, manifest,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns false at the first permission that is not granted. A null context or a null array
     * skips the checks and returns true, and an empty array also returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The settings-resolution dialog was started with code 1, which equals
     * LOCATION_PERMISSION_REQUEST_CODE, so its result arrives here. Accepting starts location
     * tracking, and cancelling finishes this activity. Permission prompts do not report through
     * this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    getMyLocation();
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    finish();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Ignores the request code and the result arrays and rechecks fine location directly. A grant
     * of location therefore proceeds even when storage or camera was refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        int permissLocation = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissLocation == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
            // A map that became ready before the grant gets its setup now.
            if (mMap != null && !mMap.isMyLocationEnabled()) {
                // isMyLocationEnabled is false until onMapReady gets past its permission check, so
                // this repeats the setup at most once.
                onMapReady(mMap);
            }
        }

    }

    /**
     * enableAutoManage ties the client to this activity's lifecycle under client id 0, with this
     * activity as the failure listener. onConnected then triggers the permission check.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    /**
     * Requests the map asynchronously, so onMapReady runs later. fusedLocationClient is assigned
     * before that request because onMapReady uses it. setUpGClient runs last, after the map views
     * are bound.
     */
    private void deklarasimap() {

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        rlmap = findViewById(R.id.rlmap);
        marker = findViewById(R.id.marker);
        btnambil = findViewById(R.id.btnambil);
        btnbatal = findViewById(R.id.btnbatal);
        // Rebinds the same two views that deklarasi already bound; the ids are the same, so the
        // fields end up unchanged.
        tvmylat = findViewById(R.id.tvmylat);
        tvmylon = findViewById(R.id.tvmylon);
        setUpGClient();

    }



    /**
     * Hides both the map overlay and the search panel, whichever is open.
     */
    public void close(View view) {
        rlmap.setVisibility(View.GONE);
        rlcarikader.setVisibility(View.GONE);
    }

    /**
     * Opens DataRoActivity without finishing this one, so this form stays underneath it.
     */
    public void backpage(View view) {
        startActivity(new Intent(this, DataRoActivity.class));
    }

    /**
     * Does not call super, so back never closes this screen directly. It starts DataRoActivity on
     * top instead.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, DataRoActivity.class));
    }

    /**
     * Fetches the facility list for the session's province and city ids and the option chosen in
     * rblokobat, then shows it in the shared single-choice dialog. Names go into arrayAdapter and
     * ids into arrayAdapter2 at the same positions. A pick puts the name in etfaskes and the id in
     * hdfaskes.
     */
    public void getfaskes(View view) {
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        String brobat = String.valueOf(hdlokobat.getText());

            // The option label is appended as it is, not URL-encoded, unlike the search text in
            // getdatakader.
            String urlNotif = AppConfig.URL_FASKES_JEN+"?idf1="+stidf_prov+"&idf2="+stidf_kotakab+"&jenis="+brobat;
            Log.d("urlNotif","....."+urlNotif);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlNotif, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Response", response.toString());
                    try {
                        // The reply is parsed again into jObj, and its "data" value is read as a
                        // string and then parsed as an array.
                        JSONObject jObj = new JSONObject(String.valueOf(response));
                        int errcode = response.getInt("err_code");
                        int jumdat = response.getInt("jumdat");
                        if (errcode == 0) {

                            String data = jObj.getString("data");
                            JSONArray jsonRootObject = new JSONArray(data);
                            for (int i = 0; i < jsonRootObject.length(); i++) {
                                JSONObject jsonObj =jsonRootObject.getJSONObject(i);
                                String idf = jsonObj.getString("idf_fasyankes");
                                String nama = jsonObj.getString("nama_pkm");
                                // Both adapters are filled in the same loop, so position i in one
                                // always matches position i in the other.
                                arrayAdapter.add(nama);
                                arrayAdapter2.add(idf);
                            }
                        } else {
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
                    Log.d("Error.Response", String.valueOf(error));
                    // Cancels every request tagged "reqNotifTag" on the shared queue, including
                    // other lookups still in flight.
                    AppController.getInstance().cancelPendingRequests("reqNotifTag");
                }
            });
            jsonObjReq.setTag("reqNotifTag");
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1,1.0f ));
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        // These lines run right after the request is queued, before any reply. The dialog opens
        // empty, and ArrayAdapter.add notifies the open list as rows arrive.
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The clicked position indexes both adapters: the name at that position is shown and the
        // id at the same position is stored.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                String strName2 = arrayAdapter2.getItem(which);
                etfaskes.setText(strName);
                hdfaskes.setText(strName2);


            }
        });
        builderSingle.show();

    }

    /**
     * Same flow as getfaskes, without the "jenis" parameter. The pick puts the name in etpmdt and
     * the id in hdpmdt, which is submitted as ghdpmdt. The request is a POST with no body; its
     * parameters travel in the query string.
     */
    public void getpmdt(View view) {
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

        String urlNotif = AppConfig.URL_FASKES +"?idf1="+stidf_prov+"&idf2="+stidf_kotakab;
        Log.d("urlNotif", "....." + urlNotif);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlNotif, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", response.toString());
                try {
                    JSONObject jObj = new JSONObject(String.valueOf(response));
                    int errcode = response.getInt("err_code");
                    int jumdat = response.getInt("jumdat");
                    if (errcode == 0) {

                        String data = jObj.getString("data");
                        JSONArray jsonRootObject = new JSONArray(data);
                        for (int i = 0; i < jsonRootObject.length(); i++) {
                            JSONObject jsonObj = jsonRootObject.getJSONObject(i);
                            String idf = jsonObj.getString("idf_fasyankes");
                            String nama = jsonObj.getString("nama_pkm");
                            arrayAdapter.add(nama);
                            arrayAdapter2.add(idf);
                        }
                    } else {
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
                Log.d("Error.Response", String.valueOf(error));
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        jsonObjReq.setTag("reqNotifTag");
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                String strName2 = arrayAdapter2.getItem(which);
                etpmdt.setText(strName);
                hdpmdt.setText(strName2);


            }
        });
        builderSingle.show();

    }

    /**
     * Searches people by the typed text within the session's stidf_sr. It empties the list and
     * shows the spinner first, so old rows vanish while the request runs. The text is URL-encoded
     * as UTF-8 before it goes into the query.
     */
    public void getdatakader(View view) {
        kaderdatalist.clear();
        adapter2.notifyDataSetChanged();
        loadi2.setVisibility(View.VISIBLE);
        String cari = String.valueOf(etcaridatakader.getText());
        String urlCari = null;
        try {
            urlCari = AppConfig.URL_KADER2 + "?sr=" + stidf_sr +"&nama="+ URLEncoder.encode(cari, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("urlNotif", "....." + urlCari);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlCari, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", response.toString());
                // Only the latest answer is shown, even when searches overlap.
                kaderdatalist.clear();
                try {
                    JSONObject jObj = new JSONObject(String.valueOf(response));
                    int errcode = response.getInt("err_code");
                    int jumdat = response.getInt("jumdat");
                    if (errcode == 0) {
                        // jumdat 0 only toggles the no-data image. The "data" array is still read
                        // and any rows it holds are added.
                        if (jumdat == 0) {
                            //jika tidak ada data
                            nodata2.setVisibility(View.VISIBLE);
                        } else {
                            nodata2.setVisibility(View.GONE);
                        }

                        String data = jObj.getString("data");
                        JSONArray jsonRootObject = new JSONArray(data);
                        for (int i = 0; i < jsonRootObject.length(); i++) {
                            KaderDataList rs = new KaderDataList();
                            JSONObject jsonObj = jsonRootObject.getJSONObject(i);
                            String nama = jsonObj.getString("nama");
                            String tahun = jsonObj.getString("tahun");
                            String gender = jsonObj.getString("gender");
                            String status = jsonObj.getString("status");
                            String jenis = jsonObj.getString("jenis");
                            String idfKader = jsonObj.getString("idf_kader");

                            rs.setTitle(nama);
                            rs.setThumbnailUrl("");
                            rs.setRating(String.valueOf(gender));
                            rs.setGenre(String.valueOf(status));
                            rs.setYear(String.valueOf(tahun));
                            rs.setTujuan(String.valueOf(jenis));
                            // satu carries idf_kader, which a row click copies into hdnmkader2.
                            rs.setSatu(String.valueOf(idfKader));
                            // Marks each row as one the list click handler in deklarasi will copy
                            // into the form.
                            rs.setDua("1");


                            kaderdatalist.add(rs);
                        }
                        loadi2.setVisibility(View.GONE);
                    } else {
                        // A non-zero err_code shows the no-data image and the server's message and
                        // adds no rows.
                        nodata2.setVisibility(View.VISIBLE);
                        loadi2.setVisibility(View.GONE);
                        String msg = response.getString("message");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadi2.setVisibility(View.GONE);
                }
                // Runs after both branches and after a parse error, so the list always refreshes.
                adapter2.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                loadi2.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                // Besides reporting the failure, this cancels every other "reqNotifTag" request
                // still queued.
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        jsonObjReq.setTag("reqNotifTag");
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Opens the search panel with an empty list, showing imgkader1 and hiding imgkader2. The
     * panel's list is filled only when getdatakader runs.
     */
    public void getkader(View view) {
        kaderdatalist.clear();
        adapter2.notifyDataSetChanged();
        rlcarikader.setVisibility(View.VISIBLE);
        imgkader1.setVisibility(View.VISIBLE);
        imgkader2.setVisibility(View.GONE);

    }
}
