/*
 * Checks login against the backend: a correct password stores the cadre's profile in sp_data and
 * opens MainActivity, while a wrong one leaves the screen, the navigation and the stored profile
 * as they were.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    @Test
    public void loginStoresTheProfileAndOpensTheMenu() {
        // login hands back the LoginActivity it used, so its started activity and the stored
        // profile can be checked.
        LoginActivity login = login("siti", "siti123");

        assertEquals(MainActivity.class, started(login));
        SharedPreferences sp = prefs(R.string.sp_data);
        assertEquals("081200000001", sp.getString("tlp", null));
        assertEquals("11", sp.getString("idf_sr", null));
        assertEquals("111", sp.getString("idf_ssr", null));
        assertEquals("SR Surabaya", sp.getString("sr", null));
        assertEquals("35", sp.getString("idf_prov", null));
        assertEquals("3578", sp.getString("idf_kotakab", null));
        assertEquals("Wonokromo", sp.getString("nm_kec", null));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        // submitLogin only submits; the reply is awaited through its toast, which carries the
        // server's own message.
        LoginActivity login = submitLogin("siti", "salah");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // tlp was never stored, so the empty default comes back.
        assertEquals("", prefs(R.string.sp_data).getString("tlp", ""));
    }
}
