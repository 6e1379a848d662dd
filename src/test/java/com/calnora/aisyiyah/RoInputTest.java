/*
 * Exercises the RO patient form: fields prefilled from siti's login, birth date turned into age,
 * radio answers mirrored into hidden fields, the facility and cadre choosers, the map panel, and
 * saving to the backend's ro table. openForm logs in, places the device at -7.2906, 112.7398 and
 * opens the form before each test. The ro table starts with one row, so a successful save leaves
 * two, and failed saves must hide the loading overlay and say why.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The RO patient form (DataRoInputActivity). */
public class RoInputTest extends BackendTest {
    /**
     * Form shared by the tests; the permission test builds its own.
     */
    private DataRoInputActivity form;

    @Before
    public void openForm() {
        login("siti", "siti123");
        standAt(-7.2906, 112.7398);
        form = Robolectric.buildActivity(DataRoInputActivity.class).setup().get();
        await(() -> true);
    }

    @Test
    public void aFilledFormWithALocationIsSavedAndTheFormReopensEmpty() {
        // SR and kecamatan match the sr and nm_kec values that login stores in sp_data.
        assertEquals("Siti Aminah", text(form, R.id.etnmkader));
        assertEquals("SR Surabaya", text(form, R.id.etsr));
        assertEquals("Wonokromo", text(form, R.id.etkec));

        click(form, R.id.btntgllap);
        // (2026, 3, 1) is 1 April 2026; months are zero-based.
        pickDate(2026, 3, 1);
        assertEquals("01-04-2026", text(form, R.id.ettgllap));
        today(2026, 2, 15);
        click(form, R.id.btntlahir);
        // Today is 15 March 2026: born 1 June 1986 gives 2026 − 1986 = 40, minus one, so 39; born
        // 15 January 1986 gives 40.
        pickDate(1986, 5, 1);
        assertEquals("39", text(form, R.id.etusia)); // the birthday is still to come
        click(form, R.id.btntlahir);
        pickDate(1986, 0, 15);
        assertEquals("15-01-1986", text(form, R.id.ettlahir));
        assertEquals("40", text(form, R.id.etusia));
        type(form, R.id.etnamapas, "Wulan Sari");
        type(form, R.id.etalamat, "Jl. Kupang 4");
        checkRadio(form, R.id.rbkelamin, "Perempuan");
        checkRadio(form, R.id.rbagama, "Islam");
        // The chosen radio text is copied into the hidden hdkelamin field, which the save sends as
        // ghdkelamin.
        assertEquals("Perempuan", text(form, R.id.hdkelamin));

        click(form, R.id.btnmap);
        assertTrue(shown(form, R.id.rlmap));
        // Taking the map centre closes the map panel and fills tvmylat.
        click(form, R.id.btnambil);
        assertFalse(shown(form, R.id.rlmap));
        assertEquals("-7.2906", text(form, R.id.tvmylat));

        click(form, R.id.btnsimpan);
        confirm();
        // The new row is the second in ro; ghdnmkader holds 081200000001, the tlp that login
        // stored, and lon the device longitude.
        await(() -> backend.rows("ro").size() == 2);
        Map<String, String> saved = backend.rows("ro").get(1);
        assertEquals("Wulan Sari", saved.get("nm_lengkap"));
        assertEquals("Perempuan", saved.get("ghdkelamin"));
        assertEquals("Islam", saved.get("ghdagama"));
        assertEquals("40", saved.get("getusia"));
        assertEquals("081200000001", saved.get("ghdnmkader"));
        assertEquals("112.7398", saved.get("lon"));
        // The success toast follows the save, and the form starts a new DataRoInputActivity and
        // finishes, so it reopens empty.
        await(() -> "Data Sudah Tersimpan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DataRoInputActivity.class, started(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRefusedOrFailedSaveHidesTheOverlayAndSaysSo() {
        type(form, R.id.etnamapas, "Wulan Sari");
        click(form, R.id.btnmap);
        click(form, R.id.btnambil);
        ((TextView) form.findViewById(R.id.hdnmkader)).setText("0"); // a cadre the server doesn't know
        // The server refuses that cadre with its own message, and the overlay rlloadall is hidden
        // again.
        click(form, R.id.btnsimpan);
        confirm();
        await(() -> !shown(form, R.id.rlloadall));
        assertEquals("Kader tidak ditemukan", ShadowToast.getTextOfLatestToast());

        // The same form, sent to a stopped server, then shows the unreachable-server toast.
        saveWithTheServerDown(form);
        assertEquals(serverUnreachable(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocationPermissionGrantedAfterTheMapIsReadyCentresTheMapOnTheDevice() {
        // Denied at build time and granted once the map is ready, the camera must still end on the
        // device.
        denyLocation();
        DataRoInputActivity form = Robolectric.buildActivity(DataRoInputActivity.class).setup().get();
        GoogleMap map = mapOf(form);
        grantLocationTo(form);
        await(() -> map.getCameraPosition().target.latitude == -7.2906);
    }

    @Test
    public void facilityAndCadreChoicesFillTheirFields() {
        // btfaskes stays hidden until rblokobat is answered RS, which also fills hdlokobat; its
        // chooser then offers only the RS facility, id 3.
        assertFalse(shown(form, R.id.btfaskes));
        checkRadio(form, R.id.rblokobat, "RS");
        assertEquals("RS", text(form, R.id.hdlokobat));
        assertTrue(shown(form, R.id.btfaskes));
        click(form, R.id.btfaskes);
        assertEquals(items("RS Bhakti Husada"), choices());
        chooseItem("RS Bhakti Husada");
        assertEquals("RS Bhakti Husada", text(form, R.id.etfaskes));
        assertEquals("3", text(form, R.id.hdfaskes));

        // btnpmdt offers all three facilities and stores the chosen id, 2 for Puskesmas Jagir.
        click(form, R.id.btnpmdt);
        assertEquals(items("Puskesmas Wonokromo", "Puskesmas Jagir", "RS Bhakti Husada"), choices());
        chooseItem("Puskesmas Jagir");
        assertEquals("2", text(form, R.id.hdpmdt));

        click(form, R.id.btnkader);
        assertTrue(shown(form, R.id.rlcarikader));
        // The upper-case query still finds Budi Santoso; tapping him fills his name and id 4 and
        // closes the panel.
        type(form, R.id.etcaridatakader, "BUDI");
        click(form, R.id.btncarikader);
        ListView cadres = form.findViewById(R.id.listkader);
        await(() -> cadres.getAdapter().getCount() == 1);
        tapRow(cadres, 0);
        assertEquals("Budi Santoso", text(form, R.id.etnmkader2));
        assertEquals("4", text(form, R.id.hdnmkader2));
        assertFalse(shown(form, R.id.rlcarikader));
        // Reopening the cadre panel starts from an empty list.
        click(form, R.id.btnkader);
        assertEquals(0, cadres.getCount());
        click(form, R.id.btntutupkader);
        assertFalse(shown(form, R.id.rlcarikader));
    }

    @Test
    public void savingWithoutALocationWarnsAndOpensTheMap() {
        type(form, R.id.etnamapas, "Wulan Sari");
        // Without a location the save is refused after confirmation, the map opens and ro keeps
        // its single row.
        click(form, R.id.btnsimpan);
        confirm();
        await(() -> true);
        assertEquals("Harap Tentukan Lokasi Anda", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(form, R.id.rlmap));
        assertEquals(1, backend.rows("ro").size());
    }
}
