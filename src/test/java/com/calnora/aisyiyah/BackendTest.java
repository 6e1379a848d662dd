package com.calnora.aisyiyah;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, the port the app's
 * aisyiyah.server setting names, and gives the steps a person takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    static final int PORT = port();
    BackendServer backend;

    private static int port() {
        if (System.getProperty("aisyiyah.server") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("aisyiyah.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String url = System.getProperty("aisyiyah.server");
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1, url.length() - 1));
    }

    @Before
    public void startBackend() throws IOException {
        backend = new BackendServer(PORT);
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper, where Volley answers, until the condition holds; at most 10 s. The
     * looper's clock moves on too, for the image loader's batched answers.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Fills in LoginActivity and presses its button. */
    static LoginActivity submitLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etusername, username);
        type(login, R.id.etpassword, password);
        click(login, R.id.btnlogin);
        return login;
    }

    /** Logs in through LoginActivity, which stores the cadre's profile in sp_data. */
    static LoginActivity login(String username, String password) {
        LoginActivity login = submitLogin(username, password);
        await(login::isFinishing);
        return login;
    }

    /** Grants the permissions the forms ask for and puts the device at a last known location. */
    static void standAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static SharedPreferences prefs(int name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(name), Context.MODE_PRIVATE);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The class of the activity this one started last, or null. */
    static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a chosen case or patient in sp_kontak, as the search screens do on a tap. */
    static void choose(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs(R.string.sp_kontak).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    /** Moves the device clock on to noon (UTC) of that day; the month counts from 0. */
    static void today(int year, int month, int day) {
        java.util.Calendar noon = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        noon.clear();
        noon.set(year, month, day, 12, 0);
        assertTrue(SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()));
    }

    /** Withdraws the location permissions, so that a form's map becomes ready without them. */
    static void denyLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Grants the location permissions afterwards and hands the answer to the activity that asked. */
    static void grantLocationTo(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The map a form's map fragment hands out, once it is ready. */
    static GoogleMap mapOf(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        await(() -> map[0] != null);
        return map[0];
    }

    /** Sets the date of the date picker just opened and presses OK. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes to the confirmation just shown. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the choice list just opened to fill from the server; gives its items. */
    static List<String> choices() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> shadowOf(dialog).getAdapter().getCount() > 0);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < shadowOf(dialog).getAdapter().getCount(); i++) {
            items.add(String.valueOf(shadowOf(dialog).getAdapter().getItem(i)));
        }
        return items;
    }

    static void chooseItem(String item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choices().indexOf(item));
    }

    static void checkRadio(Activity activity, int groupId, String label) {
        RadioGroup group = activity.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Taps a row of a list as drawn by its adapter. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static List<String> rowTexts(ListView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText()));
        }
        return texts;
    }

    /** Gives, as they come, the threads that change a list screen's page offset (its pagex view). */
    static List<Thread> offsetWriters(Activity screen) {
        List<Thread> writers = new CopyOnWriteArrayList<>();
        ((TextView) screen.findViewById(R.id.pagex)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                writers.add(Thread.currentThread());
            }
        });
        return writers;
    }

    /** Stops the server, presses the form's save and confirms; waits until its overlay is gone. */
    void saveWithTheServerDown(Activity form) {
        backend.stop();
        click(form, R.id.btnsimpan);
        confirm();
        await(() -> !shown(form, R.id.rlloadall));
    }

    /** The message every screen shows when the server can't be reached. */
    static String serverUnreachable() {
        return RuntimeEnvironment.getApplication().getString(R.string.gagal_server);
    }

    static List<String> items(String... items) {
        return Arrays.asList(items);
    }
}
