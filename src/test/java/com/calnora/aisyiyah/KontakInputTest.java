/*
 * Exercises the contact form of an investigation case: filling it through date pickers, radio
 * groups and a facility chooser, taking a location from the map panel, and saving it to the
 * backend's kontak table, whose last row the tests then read. PlaceGeocoder shadows Android's
 * Geocoder and answers place searches from its PLACES list. openForm logs siti in, presets case 3
 * of 2026 with its facility and region, places the device at -7.2906, 112.7398 and opens the form,
 * so every test starts from that case and that location.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The contact form (DataInvestigasiKontakInputActivity) and its map panel. */
@Config(shadows = KontakInputTest.PlaceGeocoder.class)
public class KontakInputTest extends BackendTest {
    /**
     * The form opened by openForm; tests needing another setup build a local form of their own.
     */
    private DataInvestigasiKontakInputActivity form;

    /** Robolectric has no geocoding service: this one knows the places a test gives it. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Places that getFromLocationName can find; findPlace adds to it, and being static it is
         * shared by every test in the run.
         */
        static final List<Address> PLACES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Reverse lookups always return an empty list.
            return new ArrayList<>();
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // A place matches when its feature name contains the query, ignoring case, so "tugu"
            // finds "Tugu Pahlawan"; maxResults is not applied and an empty query matches every
            // place.
            List<Address> found = new ArrayList<>();
            for (Address place : PLACES) {
                if (place.getFeatureName().toLowerCase().contains(name.toLowerCase())) {
                    found.add(place);
                }
            }
            return found;
        }
    }

    @Before
    public void openForm() {
        login("siti", "siti123");
        // Case 3 (Bambang Irawan, 2026) with facility 1 is the case the new contact belongs to;
        // its idf comes back on save as idf_kontak_invest.
        choose("idf", "3", "nama", "Bambang Irawan", "tab", "2026", "faskes", "Puskesmas Wonokromo",
                "idf_faskes", "1", "idf_prov", "35", "idf_kotakab", "3578");
        standAt(-7.2906, 112.7398);
        form = Robolectric.buildActivity(DataInvestigasiKontakInputActivity.class).setup().get();
        await(() -> true);
    }

    @Test
    public void aContactIsSavedWithItsAnswersAndTheContactsReopen() {
        // The facility comes from the chosen case and the SR from the login profile.
        assertEquals("Puskesmas Wonokromo", text(form, R.id.etfaskes));
        assertEquals("SR Surabaya", text(form, R.id.etsr));
        click(form, R.id.btntgllap);
        // Months are zero-based in the picker: (2026, 0, 25) shows as 25-01-2026.
        pickDate(2026, 0, 25);
        assertEquals("25-01-2026", text(form, R.id.ettgllap));
        // With today at 15 March 2026, a birth date of 15 March 1993 gives 33, the birthday
        // falling on today itself.
        today(2026, 2, 15);
        click(form, R.id.btntanggal);
        pickDate(1993, 2, 15);
        assertEquals("33", text(form, R.id.etusia));
        click(form, R.id.btntanggal);
        // 1 June 1993 gives 2026 − 1993 = 33, less one, so 32.
        pickDate(1993, 5, 1);
        assertEquals("01-06-1993", text(form, R.id.txttanggal));
        assertEquals("32", text(form, R.id.etusia)); // the birthday is still to come
        click(form, R.id.btninh);
        // The INH date (2026, 1, 2) is sent as tgl_pp_inh 02-02-2026.
        pickDate(2026, 1, 2);
        type(form, R.id.etnama, "Putri Fauzi");
        type(form, R.id.etalamat, "Jl. Ngagel 10");
        checkRadio(form, R.id.rbkelamin, "Perempuan");
        checkRadio(form, R.id.rbserumah, "Ya");
        checkRadio(form, R.id.rbperiksa, "Negatif");
        // The referral chooser lists all three facilities; picking Puskesmas Jagir puts its id 2
        // in hdfaskes, which is sent as faskes_rujukan.
        click(form, R.id.btnfaskes);
        assertEquals(items("Puskesmas Wonokromo", "Puskesmas Jagir", "RS Bhakti Husada"), choices());
        chooseItem("Puskesmas Jagir");
        assertEquals("2", text(form, R.id.hdfaskes));
        // Opening the map and taking its centre fills the coordinates a save requires.
        click(form, R.id.btnmap);
        click(form, R.id.btnambil);

        // Saving asks for confirmation first; once the server accepts, the form returns to the
        // contact list and finishes.
        click(form, R.id.btnsimpan);
        confirm();
        await(form::isFinishing);
        assertEquals(DataInvestigasiKontakDataActivity.class, started(form));
        Map<String, String> saved = last();
        assertEquals("Putri Fauzi", saved.get("nama_k"));
        assertEquals("3", saved.get("idf_kontak_invest"));
        assertEquals("Perempuan", saved.get("gkelamin"));
        assertEquals("Ya", saved.get("kontak_serumah"));
        assertEquals("Negatif", saved.get("hasil_periksa"));
        assertEquals("2", saved.get("faskes_rujukan"));
        assertEquals("02-02-2026", saved.get("tgl_pp_inh"));
        assertEquals("-7.2906", saved.get("lat"));
        // rujukan stays 0 for this 32-year-old whose only Ya answer is rbserumah.
        assertEquals("0", saved.get("rujukan"));

        // A fresh contact list for case 3 shows the existing contact followed by the new one.
        DataInvestigasiKontakDataActivity contacts = Robolectric.buildActivity(DataInvestigasiKontakDataActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.listkontak);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(items("Sari Irawan", "Putri Fauzi"), rowTexts(list, R.id.title));
    }

    @Test
    public void referralFollowsAgeCoughAndSymptomsWithRiskFactors() {
        // Each call saves a new contact and reads its referral flag: age 5 is referred with no Ya
        // at all; at 30, rbbatuk alone refers, rbdemam with rbperoko and rbsesak with rbhamil
        // refer, while rbberkeringat alone or rbdm with rblansia do not.
        assertEquals("1", saveWith("5"));
        assertEquals("1", saveWith("30", R.id.rbbatuk));
        assertEquals("1", saveWith("30", R.id.rbdemam, R.id.rbperoko));
        assertEquals("1", saveWith("30", R.id.rbsesak, R.id.rbhamil));
        assertEquals("0", saveWith("30", R.id.rbberkeringat));
        assertEquals("0", saveWith("30", R.id.rbdm, R.id.rblansia));
    }

    /** Saves a contact of that age answering Ya to the given questions; gives its referral. */
    private String saveWith(String age, int... yes) {
        DataInvestigasiKontakInputActivity form = Robolectric.buildActivity(DataInvestigasiKontakInputActivity.class).setup().get();
        await(() -> true);
        type(form, R.id.etnama, "Kontak " + age);
        type(form, R.id.etusia, age);
        for (int group : yes) {
            checkRadio(form, group, "Ya");
        }
        click(form, R.id.btnmap);
        click(form, R.id.btnambil);
        // The row count is taken before saving so the wait ends exactly when this save's row
        // lands, and last() then returns that row.
        int before = backend.rows("kontak").size();
        click(form, R.id.btnsimpan);
        confirm();
        await(() -> backend.rows("kontak").size() == before + 1);
        return last().get("rujukan");
    }

    @Test
    public void savingWithoutALocationWarnsAndOpensTheMap() {
        type(form, R.id.etnama, "Putri Fauzi");
        type(form, R.id.etusia, "20");
        // Without a location the save stops after confirmation: a toast, the map panel rlmap
        // opens, and the kontak table keeps its 13 rows.
        click(form, R.id.btnsimpan);
        confirm();
        await(() -> true);
        assertEquals("Harap Tentukan Lokasi Anda", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(form, R.id.rlmap));
        assertEquals(13, backend.rows("kontak").size());
    }

    @Test
    public void aSaveWithoutAnAgeOrWithTheServerDownLeavesTheFormUsable() {
        type(form, R.id.etnama, "Putri Fauzi");
        click(form, R.id.btnmap);
        click(form, R.id.btnambil);
        click(form, R.id.btnsimpan);
        confirm();
        // The age check runs before any request, so the toast shows and the loading overlay
        // rlloadall never appears.
        assertEquals("Harap Isi Usia", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(form, R.id.rlloadall));

        // Once an age is present the form sends; with the server down the failure shows the
        // unreachable-server toast.
        type(form, R.id.etusia, "20");
        saveWithTheServerDown(form);
        assertEquals(serverUnreachable(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocationPermissionGrantedAfterTheMapIsReadySetsUpTheMap() {
        // Location is denied before the map becomes ready and granted afterwards, so the map has
        // to be set up from the permission result and still centre on the device.
        denyLocation();
        DataInvestigasiKontakInputActivity form = Robolectric.buildActivity(DataInvestigasiKontakInputActivity.class).setup().get();
        GoogleMap map = mapOf(form);
        grantLocationTo(form);
        await(() -> map.getCameraPosition().target.latitude == -7.2906);
        // After that late grant the place search works as well.
        assertEquals(-7.2458, findPlace(form, "Tugu Pahlawan").latitude, 1e-9);
    }

    /** Types the place into the form's place search and presses search; gives the camera's target. */
    private static LatLng findPlace(DataInvestigasiKontakInputActivity form, String name) {
        // The place is registered with PlaceGeocoder before searching so getFromLocationName can
        // match it by name.
        Address place = new Address(Locale.getDefault());
        place.setFeatureName(name);
        place.setLatitude(-7.2458);
        place.setLongitude(112.7378);
        PlaceGeocoder.PLACES.add(place);
        // The autocomplete fragment's view is used as an EditText; the IME search action starts
        // the lookup, after which the camera is read.
        EditText search = (EditText) form.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView();
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return mapOf(form).getCameraPosition().target;
    }

    @Test
    public void theMapCentresOnTheDeviceTakesItsCentreAndFindsPlaces() {
        GoogleMap map = mapOf(form);
        // The map opens centred on the device at zoom 17.
        assertEquals(-7.2906, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);

        click(form, R.id.btnmap);
        // Taking the centre writes it to tvmylat and tvmylon, drops one marker and hides btnambil;
        // btnbatal then empties tvmylat and removes the marker.
        click(form, R.id.btnambil);
        assertEquals("-7.2906", text(form, R.id.tvmylat));
        assertEquals("112.7398", text(form, R.id.tvmylon));
        assertEquals(1, map.getMarkers().size());
        assertFalse(shown(form, R.id.btnambil));
        click(form, R.id.btnbatal);
        assertEquals("", text(form, R.id.tvmylat));
        assertTrue(map.getMarkers().isEmpty());

        LatLng target = findPlace(form, "Tugu Pahlawan");
        assertEquals(-7.2458, target.latitude, 1e-9);
        assertEquals(112.7378, target.longitude, 1e-9);
        // A place that is found raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(form, R.id.btnmap);
        assertTrue(shown(form, R.id.rlmap));
        click(form, R.id.btnclose);
        assertFalse(shown(form, R.id.rlmap));
    }

    /**
     * Newest row of the kontak table; rows.get(-1) throws when the table is empty.
     */
    private Map<String, String> last() {
        List<Map<String, String>> rows = backend.rows("kontak");
        return rows.get(rows.size() - 1);
    }
}
