/*
 * Collects one contact investigation record and posts it to the server, then returns to the
 * contact list. onCreate wires up the map, the Google API client, the form views and the stored
 * preference values, in that order. Radio groups copy their checked label into hidden TextViews,
 * and the date pickers fill the date fields and the age. The location is the map camera's centre
 * at the moment the user confirms it, and the facility is picked from a list loaded from the
 * server. datakontak checks the location and the age, then prosesdatakontak reads every field,
 * derives the referral flag and sends everything as URL query parameters.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.calnora.aisyiyah.Helper.PermissionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, map, API-client and location listener, so all the callbacks below
 * share the same fields.
 */
public class DataInvestigasiKontakInputActivity extends AppCompatActivity implements
        View.OnClickListener, OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * Today's year, zero-based month and day, refreshed each time a date button is pressed on API
     * 24 and up. They set each picker's initial date and are the reference date in the age
     * calculation. Before any press they hold 0.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private Button btntanggal,btntgllap,btninh;
    private EditText txttanggal,ettgllap,etnama,etalamat,etusia,etket,etsr,etssr,etfaskes,etinh;
    /**
     * Hidden holders of the chosen values. Each radio-backed hd* view receives the label of the
     * checked option in its group, and hdsr, hdssr and hdfaskes hold ids beside the visible names.
     * prosesdatakontak reads them all when saving.
     */
    private TextView hdkelamin,hdserumah,hdbatuk,hdsesak,hdberkeringat,hddemam,hddm,hdlansia,hdhamil,
            hdperoko,hdberobat,hdperiksa,hdsr,hdssr,hdfaskes;
    private Button btnambil,btnbatal;
    private String TAG;

    /**
     * Single-choice dialog builder, created once in onCreate and reused by every getfaskes call,
     * which replaces its adapter and cancel button each time.
     */
    private AlertDialog.Builder builderSingle;
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private GoogleMap mMap;
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult. It
     * shares the value 1 with AUTOCOMPLETE_REQUEST_CODE and LOCATION_PERMISSION_REQUEST_CODE.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    /**
     * Latest device fix, written by the last-location lookups and by onLocationChanged. The saved
     * position does not come from here; it comes from tvmylat and tvmylon.
     */
    private Location mylocation;
    /**
     * rlmap is the overlay holding the map and the location controls. rlloadall is the loading
     * overlay shown while a save request is in flight.
     */
    private RelativeLayout rlmap, rlloadall;
    /**
     * Chosen coordinates as text. AmbilLokasi fills them from the camera target and batallokasi
     * empties them. datakontak treats an empty latitude here as no location chosen.
     */
    private TextView tvmylat,tvmylon;
    /**
     * Image over the map that is hidden once a location is taken and shown again when it is
     * cancelled.
     */
    private ImageView marker;
    private FusedLocationProviderClient fusedLocationClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_investigasi_kontak_input);
        // deklarasimap runs first so that fusedLocationClient is assigned before getMapAsync can
        // deliver onMapReady, which uses it.
        deklarasimap();
        setUpGClient();
        // deklarasi must run before datadeklarasi, which writes the stored names and ids into the
        // views found here. In the reverse order those setText calls would hit null fields.
        deklarasi();
        datadeklarasi();
        btntanggal = findViewById(R.id.btntanggal);
        txttanggal = findViewById(R.id.txttanggal);
        btntgllap = findViewById(R.id.btntgllap);
        ettgllap = findViewById(R.id.ettgllap);
        btninh = findViewById(R.id.btninh);
        etinh = findViewById(R.id.etinh);
        btntanggal.setOnClickListener(this);
        btntgllap.setOnClickListener(this);
        btninh.setOnClickListener(this);

        // Binds each radio group to its hidden TextView. Until the user checks an option, each
        // hidden view keeps whatever text it started with.
        kelamin();

        // Only the icon and title are set here; getfaskes adds the list and the cancel button,
        // then shows the dialog.
        builderSingle = new AlertDialog.Builder(DataInvestigasiKontakInputActivity.this);
        builderSingle.setIcon(R.drawable.icon);
        builderSingle.setTitle("Pilih Salah Satu:-");

    }
    /**
     * Twelve groups, each paired in kelamin with one hd* TextView that mirrors its checked label.
     */
    private RadioGroup rbkelamin,rbserumah,rbbatuk,rbsesak,rbberkeringat,rbdemam,rbdm,rblansia,rbhamil,rbperoko,
            rbberobat,rbperiksa;
    /**
     * For each pair, the listener looks up the newly checked button by id and copies its text.
     * After each change the hidden view holds the label, for example "Ya", that prosesdatakontak
     * compares against.
     */
    private void kelamin() {
        hdkelamin = findViewById(R.id.hdkelamin);
        rbkelamin = findViewById(R.id.rbkelamin);
        final RadioButton rbkelamin1 = rbkelamin.findViewById(rbkelamin.getCheckedRadioButtonId());
        rbkelamin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdkelamin.setText(checkRbtn.getText());
                }
            }
        });
        hdserumah  = findViewById(R.id.hdserumah);
        rbserumah  = findViewById(R.id.rbserumah);
        final RadioButton rbserumah1 = rbserumah.findViewById(rbserumah.getCheckedRadioButtonId());
        rbserumah.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdserumah .setText(checkRbtn.getText());
                }
            }
        });
        hdbatuk  = findViewById(R.id.hdbatuk);
        rbbatuk  = findViewById(R.id.rbbatuk);
        final RadioButton rbbatuk1 = rbbatuk.findViewById(rbbatuk.getCheckedRadioButtonId());
        rbbatuk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdbatuk .setText(checkRbtn.getText());
                }
            }
        });
        hdsesak  = findViewById(R.id.hdsesak);
        rbsesak  = findViewById(R.id.rbsesak);
        final RadioButton rbsesak1 = rbsesak.findViewById(rbsesak.getCheckedRadioButtonId());
        rbsesak.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdsesak .setText(checkRbtn.getText());
                }
            }
        });
        hdberkeringat  = findViewById(R.id.hdberkeringat);
        rbberkeringat  = findViewById(R.id.rbberkeringat);
        final RadioButton rbberkeringat1 = rbberkeringat.findViewById(rbberkeringat.getCheckedRadioButtonId());
        rbberkeringat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdberkeringat .setText(checkRbtn.getText());
                }
            }
        });
        hddemam  = findViewById(R.id.hddemam);
        rbdemam  = findViewById(R.id.rbdemam);
        final RadioButton rbdemam1 = rbdemam.findViewById(rbdemam.getCheckedRadioButtonId());
        rbdemam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hddemam .setText(checkRbtn.getText());
                }
            }
        });
        hddm  = findViewById(R.id.hddm);
        rbdm  = findViewById(R.id.rbdm);
        final RadioButton rbdm1 = rbdm.findViewById(rbdm.getCheckedRadioButtonId());
        rbdm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hddm .setText(checkRbtn.getText());
                }
            }
        });
        hdlansia  = findViewById(R.id.hdlansia);
        rblansia  = findViewById(R.id.rblansia);
        final RadioButton rblansia1 = rblansia.findViewById(rblansia.getCheckedRadioButtonId());
        rblansia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdlansia .setText(checkRbtn.getText());
                }
            }
        });
        hdhamil  = findViewById(R.id.hdhamil);
        rbhamil  = findViewById(R.id.rbhamil);
        final RadioButton rbhamil1 = rbhamil.findViewById(rbhamil.getCheckedRadioButtonId());
        rbhamil.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdhamil .setText(checkRbtn.getText());
                }
            }
        });
        hdperoko  = findViewById(R.id.hdperoko);
        rbperoko  = findViewById(R.id.rbperoko);
        final RadioButton rbperoko1 = rbperoko.findViewById(rbperoko.getCheckedRadioButtonId());
        rbperoko.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdperoko .setText(checkRbtn.getText());
                }
            }
        });
        hdberobat  = findViewById(R.id.hdberobat);
        rbberobat  = findViewById(R.id.rbberobat);
        final RadioButton rbberobat1 = rbberobat.findViewById(rbberobat.getCheckedRadioButtonId());
        rbberobat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdberobat .setText(checkRbtn.getText());
                }
            }
        });
        hdperiksa  = findViewById(R.id.hdperiksa);
        rbperiksa  = findViewById(R.id.rbperiksa);
        final RadioButton rbperiksa1 = rbperiksa.findViewById(rbperiksa.getCheckedRadioButtonId());
        rbperiksa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbGroup, int i) {
                RadioButton checkRbtn = rbGroup.findViewById(i);
                if (checkRbtn.isChecked()) {
                    hdperiksa .setText(checkRbtn.getText());
                }
            }
        });
    }

    /**
     * Looks up the free-text fields, the views that pair a visible name with a hidden id (sr, ssr,
     * faskes), and the loading overlay.
     */
    private void deklarasi() {
        etnama = findViewById(R.id.etnama);
        etalamat = findViewById(R.id.etalamat);
        etusia = findViewById(R.id.etusia);
        etket = findViewById(R.id.etket);
        etsr = findViewById(R.id.etsr);
        etssr = findViewById(R.id.etssr);
        hdsr = findViewById(R.id.hdsr);
        hdssr = findViewById(R.id.hdssr);
        etfaskes = findViewById(R.id.etfaskes);
        hdfaskes = findViewById(R.id.hdfaskes);
        rlloadall = findViewById(R.id.rlloadall);

    }
    /**
     * Values for the logged-in user, read from the preferences file named by R.string.sp_data.
     * Missing keys read as empty strings.
     */
    String stlogin,stusername,stnama,sttlp,stidf_sr,stidf_ssr,stsr,stssr,stidf_prov,stidf_kotakab,stidf_kec,stnm_prov,stnm_kota,stnm_kec;
    /**
     * Values of the selected contact record, read from the sp_kontak preferences. bidf and btab
     * are sent with every save, and bidf_prov and bidf_kotakab select the facility list.
     */
    String bidf,bnama,bkelamin,balamat,busia,btgl_lap,bkader,bfaskes,btab,bidf_faskes,bidf_prov,bidf_kotakab;
    /**
     * Loads both preference sets and prefills the form. The referring facility comes from the
     * contact record; the sr and ssr names and their ids come from the user's login data.
     */
    private void datadeklarasi() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.sp_data), Context.MODE_PRIVATE);
        stlogin = preferences.getString("login","");
        stusername = preferences.getString("username","");
        stnama = preferences.getString("nama","");
        sttlp = preferences.getString("tlp","");
        stidf_sr = preferences.getString("idf_sr","");
        stidf_ssr = preferences.getString("idf_ssr","");
        stsr = preferences.getString("sr","");
        stssr = preferences.getString("ssr","");
        stidf_prov = preferences.getString("idf_prov","");
        stidf_kotakab = preferences.getString("idf_kotakab","");
        stidf_kec = preferences.getString("idf_kec","");
        stnm_prov = preferences.getString("nm_prov","");
        stnm_kota = preferences.getString("nm_kota","");
        stnm_kec = preferences.getString("nm_kec","");

        SharedPreferences preferencesk = getSharedPreferences(getString(R.string.sp_kontak), Context.MODE_PRIVATE);
        bidf = preferencesk.getString("idf","");
        bnama = preferencesk.getString("nama","");
        bkelamin = preferencesk.getString("kelamin","");
        balamat = preferencesk.getString("alamat","");
        busia = preferencesk.getString("usia","");
        btgl_lap = preferencesk.getString("tgl_lap","");
        bkader = preferencesk.getString("kader","");
        bfaskes = preferencesk.getString("faskes","");
        btab = preferencesk.getString("tab","");
        bidf_faskes = preferencesk.getString("idf_faskes","");
        bidf_prov = preferencesk.getString("idf_prov","");
        bidf_kotakab = preferencesk.getString("idf_kotakab","");

        etfaskes.setText(bfaskes);
        hdfaskes.setText(bidf_faskes);
        etsr.setText(stsr);
        hdsr.setText(stidf_sr);
        etssr.setText(stssr);
        hdssr.setText(stidf_ssr);
        Log.d("tabokeh",btab+bfaskes+bidf_faskes+bidf_prov+bidf_kotakab);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the three date buttons. Each case opens a DatePickerDialog that
        // starts at today and writes a dd-MM-yyyy string into its own field.
        switch (v.getId()){
            case R.id.btntanggal: {
                // Calendar and GregorianCalendar here are the android.icu classes, available from
                // API 24, hence the version check. Below that level the picker opens at the
                // previous mYear, mMonth and mDay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }

                // The birth-date picker, the only one with the dark Holo theme. Besides the date
                // it also fills the age field.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        AlertDialog.THEME_HOLO_DARK,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Stays null below API 24, so the date field is then given null.
                                String selectedDate = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                    SimpleDateFormat formatter;
                                    // The pattern pads day and month to two digits. For example,
                                    // day 5 with monthOfYear 0 (GregorianCalendar also counts
                                    // months from zero) becomes 05-01 followed by the four-digit
                                    // year.
                                    formatter = new SimpleDateFormat("dd-MM-yyyy");
                                    selectedDate = formatter.format(cal.getTime());
                                }
                                // Age in whole years from today's date, captured in mYear,
                                // mMonth and mDay when the button was pressed: one year less while
                                // this year's birthday is still to come.
                                int usia = mYear-year;
                                // Both months are zero-based, so they compare directly. Example:
                                // today is month 2, day 10, and the chosen date is month 5, day 1,
                                // thirty years back. usia starts at 30 and drops to 29 because
                                // month 5 comes after month 2.
                                if (monthOfYear > mMonth || (monthOfYear == mMonth && dayOfMonth > mDay)) {
                                    usia--;
                                }
                                txttanggal.setText(selectedDate);
                                etusia.setText(String.valueOf(usia));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            }
            // Report-date picker; it fills ettgllap, which is sent as gtgllap.
            case R.id.btntgllap: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String selectedDate = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                    SimpleDateFormat formatter;
                                    formatter = new SimpleDateFormat("dd-MM-yyyy");
                                    selectedDate = formatter.format(cal.getTime());
                                }
                                ettgllap.setText(selectedDate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            }
            // Date picker for the field sent as tgl_pp_inh.
            case R.id.btninh: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String selectedDate = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                    SimpleDateFormat formatter;
                                    formatter = new SimpleDateFormat("dd-MM-yyyy");
                                    selectedDate = formatter.format(cal.getTime());
                                }

                                etinh.setText(selectedDate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            }
        }
    }
    /**
     * This opens the contact list as a new screen and finishes this one.
     */
    public void backpage(View view) {
        Intent pg = new Intent(DataInvestigasiKontakInputActivity.this, DataInvestigasiKontakDataActivity.class);
        startActivity(pg);
        finish();
    }
    /**
     * Back behaves like backpage: the contact list is started anew and this screen finishes,
     * discarding whatever was typed.
     */
    @Override
    public void onBackPressed() {
        Intent pg = new Intent(DataInvestigasiKontakInputActivity.this, DataInvestigasiKontakDataActivity.class);
        startActivity(pg);
        finish();
    }
    /**
     * Coordinates captured when the save button is pressed, before the confirm dialog.
     * prosesdatakontak sends these values rather than reading the views again.
     */
    String glat,glon;
    public void datakontak(View view) {
        glat = String.valueOf(tvmylat.getText());
        glon = String.valueOf(tvmylon.getText());
        new AlertDialog.Builder(this)
                .setTitle("Simpan Data")
                .setMessage("Apakah anda yakin ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty latitude text means no location was taken, so the map overlay
                        // opens instead of saving. The age check comes second, and the request
                        // goes out only when both checks pass.
                        if(glat.equals("") && glat.equals("")){
                            Toast.makeText(DataInvestigasiKontakInputActivity.this.getApplicationContext(), "Harap Tentukan Lokasi Anda", Toast.LENGTH_LONG).show();
                            rlmap.setVisibility(View.VISIBLE);
                        }else if(String.valueOf(etusia.getText()).equals("")){
                            // The referral rule needs the age, from the birth date or typed in.
                            Toast.makeText(DataInvestigasiKontakInputActivity.this.getApplicationContext(), "Harap Isi Usia", Toast.LENGTH_LONG).show();
                        }else {
                            prosesdatakontak();
                            // The loading overlay is hidden again by the response listener, on
                            // either branch of err_code, or by the error listener.
                            rlloadall.setVisibility(View.VISIBLE);
                        }
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Reads every field as text at send time. The hidden hd* views supply the radio choices and
     * the ids, so an unanswered group sends whatever its view held.
     */
    private void prosesdatakontak() {
        String gnama = String.valueOf(etnama.getText());
        String glahir = String.valueOf(txttanggal.getText());
        String gkelamin = String.valueOf(hdkelamin.getText());
        String gusia = String.valueOf(etusia.getText());
        String galamat = String.valueOf(etalamat.getText());
        String gsr = String.valueOf(hdsr.getText());
        String gssr = String.valueOf(hdssr.getText());
        String gtgllap = String.valueOf(ettgllap.getText());
        String gket = String.valueOf(etket.getText());
        String ginh = String.valueOf(etinh.getText());

        String kontak_serumah = String.valueOf(hdserumah.getText());
        String batuk = String.valueOf(hdbatuk.getText());
        String sesak = String.valueOf(hdsesak.getText());
        String berkeringat = String.valueOf(hdberkeringat.getText());
        String demam = String.valueOf(hddemam.getText());
        String dm = String.valueOf(hddm.getText());
        String lansia = String.valueOf(hdlansia.getText());
        String hamil = String.valueOf(hdhamil.getText());
        String perokok = String.valueOf(hdperoko.getText());
        String pernah_berobat = String.valueOf(hdberobat.getText());
        String hasil_periksa = String.valueOf(hdperiksa.getText());
        String faskes_rujukan = String.valueOf(hdfaskes.getText());

        // Referral: children up to 5, a cough, or a symptom combined with a risk factor
        String rujukan = "0";
        // The age field holds an integer by this point: datakontak refuses an empty one, and the
        // field takes digits only. It is normally filled by the birth-date picker. Ages of 5 and
        // under are always referred, whatever the symptoms are.
        int iusia = Integer.parseInt(gusia);
        if(iusia <= 5){
            rujukan = "1";
        }else {
            // && binds tighter than ||, so a cough alone refers. Otherwise at least one of sesak,
            // berkeringat or demam must coincide with at least one of dm, lansia, hamil, perokok
            // or pernah_berobat. Example: age 30, batuk not "Ya", demam "Ya" and perokok "Ya"
            // gives "1"; demam "Ya" with no risk answer gives "0". Each test is an exact,
            // case-sensitive match against "Ya".
            if(batuk.equals("Ya") || (sesak.equals("Ya") || berkeringat.equals("Ya") || demam.equals("Ya")) && (dm.equals("Ya") || lansia.equals("Ya") || hamil.equals("Ya") || perokok.equals("Ya") || pernah_berobat.equals("Ya"))){
                rujukan = "1";
            }
        }
        Log.d("data",gtgllap+"~~~"+gnama+"~~~"+glahir+"~~~"+gkelamin+"~~~"+gusia+"~~~"+galamat+"~~~"+gsr+"~~~"+gssr+"~~~"+gket+"~~~"+bidf);
        String urlNotif = null;
        try {
            // Every value, including the derived rujukan, is UTF-8 URL-encoded into the query
            // string of URL_DATA_KONTAK. The request body is null, so the query string carries all
            // the data.
            urlNotif = AppConfig.URL_DATA_KONTAK + "?gtgllap="+ URLEncoder.encode(gtgllap, "utf-8") + "&gnama="+ URLEncoder.encode(gnama, "utf-8") + "&glahir="+ URLEncoder.encode(glahir, "utf-8") + "&gkelamin="+ URLEncoder.encode(gkelamin, "utf-8") + "&gusia="+ URLEncoder.encode(gusia, "utf-8") + "&galamat="+ URLEncoder.encode(galamat, "utf-8") + "&gsr="+ URLEncoder.encode(gsr, "utf-8") + "&gssr="+ URLEncoder.encode(gssr, "utf-8")+ "&gket="+ URLEncoder.encode(gket, "utf-8")+ "&bidf="+ URLEncoder.encode(bidf, "utf-8")+ "&lat="+ URLEncoder.encode(glat, "utf-8")+ "&lon="+ URLEncoder.encode(glon, "utf-8")
                    +"&kontak_serumah="+URLEncoder.encode(kontak_serumah, "utf-8")
                    +"&batuk="+URLEncoder.encode(batuk, "utf-8")
                    +"&sesak="+URLEncoder.encode(sesak, "utf-8")
                    +"&berkeringat="+URLEncoder.encode(berkeringat, "utf-8")
                    +"&demam="+URLEncoder.encode(demam, "utf-8")
                    +"&dm="+URLEncoder.encode(dm, "utf-8")
                    +"&lansia="+URLEncoder.encode(lansia, "utf-8")
                    +"&hamil="+URLEncoder.encode(hamil, "utf-8")
                    +"&perokok="+URLEncoder.encode(perokok, "utf-8")
                    +"&pernah_berobat="+URLEncoder.encode(pernah_berobat, "utf-8")
                    +"&faskes_rujukan="+URLEncoder.encode(faskes_rujukan, "utf-8")
                    +"&hasil_periksa="+URLEncoder.encode(hasil_periksa, "utf-8")
                    +"&tgl_pp_inh="+URLEncoder.encode(ginh, "utf-8")
                    +"&rujukan="+URLEncoder.encode(rujukan, "utf-8")
                    +"&tab="+URLEncoder.encode(btab, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("urlNotif","....."+urlNotif);
        // Volley delivers both listeners on the main thread, so they can change views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlNotif,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", response.toString());
                        try {
                            JSONObject statuss = new JSONObject(String.valueOf(response));
                            // The response must contain both err_code and jumdat. A missing key
                            // throws JSONException, which is only printed.
                            int err_code = response.getInt("err_code");
                            int jumdat = response.getInt("jumdat");
                            // err_code 0 means the record was saved: the data array is walked,
                            // then this screen is replaced by the contact list and a confirmation
                            // toast appears. Any other code keeps the form open, hides the overlay
                            // and shows the server's message.
                            if (err_code == 0) {
                                String data = statuss.getString("data");
                                JSONArray jArray=new JSONArray(data);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject c = jArray.getJSONObject(i);
                                    String idf = c.getString("idf_kontak_invest");
                                    String nama = c.getString("nama_k");
                                }
                                Intent pg = new Intent(DataInvestigasiKontakInputActivity.this, DataInvestigasiKontakDataActivity.class);
                                startActivity(pg);
                                finish();
                                Toast.makeText(DataInvestigasiKontakInputActivity.this.getApplicationContext(), "Data Sudah Tersimpan", Toast.LENGTH_LONG).show();
                                rlloadall.setVisibility(View.GONE);
                            } else {
                                rlloadall.setVisibility(View.GONE);
                                String message = response.getString("message");
                                Toast.makeText(DataInvestigasiKontakInputActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts land here. The overlay is hidden, a generic
                // failure toast is shown, and requests tagged reqNotifTag are cancelled; getfaskes
                // uses the same tag.
                Log.d("Error.Response", String.valueOf(error));
                rlloadall.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.gagal_server, Toast.LENGTH_LONG).show();
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        jsonObjReq.setTag("reqNotifTag");
        // Timeout of 25 seconds for the first attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjReq.setRetryPolicy (new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide queue from AppController. The call runs asynchronously, so
        // prosesdatakontak returns before any response arrives.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Opens the map overlay only when fine location is already granted. Otherwise it only asks for
     * the permission, and the user has to press again after granting it.
     */
    public void openmap(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            rlmap.setVisibility(View.VISIBLE);
        }else {
            checkPermissions();
        }
    }
    /**
     * Called once googleApiClient connects. It either starts location updates or asks for the
     * permission.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermissions();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without either location permission the method returns here. onRequestPermissionsResult
        // calls it again once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fused client, separate from googleApiClient, centres the camera on the last known
        // fix at zoom 17. With no cached fix (null) the camera stays where it is.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if(location != null){
                            mylocation = location;
                            Double latitude = mylocation.getLatitude();
                            Double longitude = mylocation.getLongitude();
                            LatLng latlng = new LatLng(latitude,longitude);
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(17f));
                            Log.d("lok",String.valueOf(latlng));
                        }
                    }
                });
        // Shows the my-location layer. onRequestPermissionsResult tests this flag to tell whether
        // this setup still has to run.
        mMap.setMyLocationEnabled(true);
        // checkPermissions either starts updates through googleApiClient or, when only coarse
        // access was granted, asks for fine access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        // Places must be initialised before the autocomplete fragment is used; the key comes from
        // the api_key string resource.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.api_key), Locale.US);
        }
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Only these fields are requested for a chosen place; the listener moves the camera to
        // LAT_LNG.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                // Choosing a place clears all markers and centres the camera on it at zoom 17. It
                // does not fill the coordinates; those are taken only when getlokasi reads the
                // camera target.
                mMap.clear();
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(),17.0f));}

            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);}});
    }
    /**
     * Confirms the point under the camera centre. AmbilLokasi stores the coordinates and drops a
     * marker, then the centre image and the take button give way to the cancel button. If reverse
     * geocoding throws IOException, the coordinates and marker are already set but the buttons are
     * not swapped.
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
     * Undoes getlokasi: it removes every map marker, restores the centre image and the take
     * button, and empties the coordinate texts so that datakontak asks for a location again.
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
     * The saved position is the camera target, not the device fix. The coordinates are written as
     * plain double strings before geocoding, so a geocoder failure does not lose them. The overlay
     * closes as soon as the marker is placed.
     */
    private void AmbilLokasi() throws IOException {
        double dlat = mMap.getCameraPosition().target.latitude;
        double dlon = mMap.getCameraPosition().target.longitude;
        tvmylon.setText(String.valueOf(dlon));
        tvmylat.setText(String.valueOf(dlat));
        LatLng coordinate = new LatLng(dlat, dlon);
        MarkerOptions op =new MarkerOptions().position(coordinate).title("Lokasi Anda").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home2));
        mMap.addMarker(op);
        rlmap.setVisibility(View.GONE);
        String alamat = null, locality = null, admin = null, cntry = null, zipc = null, knownNamee = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // Asks for at most one address; a null or empty list returns early.
        List<Address> list = geocoder.getFromLocation(dlat, dlon, 1);
        if (list == null || list.isEmpty()) {
            return;
        }
        Address address = list.get(0);
        alamat = address.getAddressLine(0);
        locality = address.getLocality();
        admin = address.getAdminArea();
        cntry = address.getCountryName();
        zipc = address.getPostalCode();
        knownNamee = address.getFeatureName();
    }
    /**
     * Receives the updates requested in getMyLocation and keeps only the newest fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.mylocation = location;
        Double latitude = mylocation.getLatitude();
        Double longitude = mylocation.getLongitude();
        LatLng latlng = new LatLng(latitude,longitude);
    }

    /**
     * Does nothing unless googleApiClient exists, is connected and fine location is granted. It
     * then reads the last fix, subscribes this activity to updates, and checks the device location
     * settings. When needed it shows the system dialog, whose answer comes back to
     * onActivityResult.
     */
    private void getMyLocation(){
        if(googleApiClient!=null) {
            if (googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    // Asks for a fix every 3000 ms, accepts none faster, and uses high-accuracy
                    // priority.
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(3000);
                    locationRequest.setFastestInterval(3000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    // Registering the same listener again replaces its earlier request, so
                    // repeated calls from onConnected, onMapReady and the permission callback do
                    // not stack subscriptions.
                    LocationServices.FusedLocationApi
                            .requestLocationUpdates(googleApiClient, locationRequest, this);

                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi
                                    .checkLocationSettings(googleApiClient,
                                            builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {

                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // All location settings are satisfied.
                                    int permissionLocation = ContextCompat
                                            .checkSelfPermission(DataInvestigasiKontakInputActivity.this,
                                                    Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied.
                                    // But could be fixed by showing the user a dialog.
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        // Ask to turn on GPS automatically
                                        status.startResolutionForResult(DataInvestigasiKontakInputActivity.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // Location settings are not satisfied.
                                    // However, we have no way to fix the
                                    // settings so we won't show the dialog.
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * With fine location missing, it asks through PermissionUtils and leaves the rest to
     * onRequestPermissionsResult. With the permission granted it goes straight to getMyLocation.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }else{
            getMyLocation();
        }
    }
    /**
     * Handles the answer to the location-settings dialog: accepting retries getMyLocation, while
     * declining closes this screen entirely. Because the request codes share the value 1, any
     * result with code 1 comes through this branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS_GPS: {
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
                break;
            }
        }
    }
    /**
     * Passed to PermissionUtils; onRequestPermissionsResult does not compare it.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This checks the current permission state rather than grantResults, so any request code
        // that ends with the permission granted starts location updates. A map that became ready
        // before the grant gets its setup now.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
            if (mMap != null && !mMap.isMyLocationEnabled()) {
                onMapReady(mMap);
            }
        }
    }
    /**
     * enableAutoManage ties the client's connection to this activity's lifecycle, with client id 0
     * and this activity as the failure listener. onConnected then drives the permission and
     * location flow.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this , 0 , this )
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }
    /**
     * Connection failures and suspensions are ignored. The camera centring in onMapReady goes
     * through fusedLocationClient and does not depend on this client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
    @Override
    public void onConnectionSuspended(int i) {}


    /**
     * Finds the map fragment and requests the map asynchronously, so onMapReady arrives later. The
     * map fragment must be present in the layout.
     */
    private void deklarasimap() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        rlmap = findViewById(R.id.rlmap);
        marker = findViewById(R.id.marker);
        btnambil = findViewById(R.id.btnambil);
        btnbatal = findViewById(R.id.btnbatal);
        tvmylat = findViewById(R.id.tvmylat);
        tvmylon= findViewById(R.id.tvmylon);
    }
    /**
     * Hides the map overlay without touching the chosen coordinates or the markers.
     */
    public void close(View view) {
        rlmap.setVisibility(View.GONE);
    }
    /**
     * Shows a single-choice list of facilities for the contact's province and city ids. The dialog
     * opens at once with empty adapters; the response fills them later, and each ArrayAdapter.add
     * refreshes the open list.
     */
    public void getfaskes(View view) {
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        // Parallel adapters: the names are displayed and each id sits at the same index, so one
        // position picks both in the click listener.
        final ArrayAdapter<String> arrayAdapterid = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        final String stf1=bidf_prov, stf2=bidf_kotakab;
        // idf1 and idf2 are the province and city ids read in datadeklarasi; empty preferences
        // send them as empty parameters.
        String urlNotif = AppConfig.URL_FASKES + "?idf1=" + stf1 + "&idf2=" + stf2;
        Log.d("urlNotif","....."+urlNotif);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlNotif,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", response.toString());
                        try {
                            JSONObject statuss = new JSONObject(String.valueOf(response));
                            int err_code = response.getInt("err_code");
                            int jumdat = response.getInt("jumdat");
                            // On err_code 0, each entry adds its nama_pkm to the visible list and
                            // its idf_fasyankes to the id list, keeping the two aligned. Any other
                            // code toasts the server's message.
                            if(err_code == 0 ){
                                String data = statuss.getString("data");
                                JSONArray jArray=new JSONArray(data);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject c = jArray.getJSONObject(i);
                                    String idf        = c.getString("idf_fasyankes");
                                    String faskes     = c.getString("nama_pkm");

                                    stringArrayAdapter.add(faskes);
                                    arrayAdapterid.add(idf);
                                }
                            }else{
                                String message = response.getString("message");
                                Toast.makeText(DataInvestigasiKontakInputActivity.this.getApplicationContext(), message,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only logs and cancels the tagged requests, so the dialog stays open
                // with an empty list.
                Log.d("Error.Response", String.valueOf(error));
                AppController.getInstance().cancelPendingRequests("reqNotifTag");
            }
        });
        jsonObjReq.setTag("reqNotifTag");
        jsonObjReq.setRetryPolicy (new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        // builderSingle is shared, so each call replaces the previous cancel button and adapter
        // before show builds a new dialog.
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builderSingle.setAdapter(stringArrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The name goes to the visible field and the id to hdfaskes, which
                        // prosesdatakontak sends as faskes_rujukan.
                        final String faskes = stringArrayAdapter.getItem(which);
                        final String idf = arrayAdapterid.getItem(which);
                        etfaskes.setText(faskes);
                        hdfaskes.setText(idf);
                    }
                });
        builderSingle.show();
    }
}
