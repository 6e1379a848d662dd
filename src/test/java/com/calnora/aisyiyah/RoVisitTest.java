package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding an RO patient, its visits, and recording a visit. */
public class RoVisitTest extends BackendTest {

    @Before
    public void logIn() {
        login("siti", "siti123");
    }

    @Test
    public void aFoundPatientIsStoredAndItsVisitsOpen() {
        DataRoKunjunganCariActivity search = Robolectric.buildActivity(DataRoKunjunganCariActivity.class).setup().get();
        assertFalse(shown(search, R.id.carikontak));
        click(search, R.id.btntabel);
        assertEquals(items("Tahun 2026"), choices());
        chooseItem("Tahun 2026");
        assertEquals("2026", text(search, R.id.hdtab));
        assertTrue(shown(search, R.id.carikontak));

        type(search, R.id.etcaridatapasien, "hendra");
        click(search, R.id.btncari);
        ListView patients = search.findViewById(R.id.listinvest);
        await(() -> patients.getAdapter().getCount() == 1);
        tapRow(patients, 0);

        SharedPreferences chosen = prefs(R.string.sp_kontak);
        assertEquals("1", chosen.getString("idf", null));
        assertEquals("Hendra Gunawan", chosen.getString("nama", null));
        assertEquals("Laki-laki", chosen.getString("kelamin", null));
        assertEquals("40 tahun", chosen.getString("usia", null));
        assertEquals("Jl. Darmo 5", chosen.getString("alamat", null));
        assertEquals("RS Bhakti Husada", chosen.getString("faskes", null));
        assertEquals("Siti Aminah", chosen.getString("kader", null));
        assertEquals("2026", chosen.getString("tab", null));
        assertEquals(DataRoKunjunganActivity.class, started(search));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyImageAndTheMessage() {
        DataRoKunjunganCariActivity search = Robolectric.buildActivity(DataRoKunjunganCariActivity.class).setup().get();
        click(search, R.id.btntabel);
        chooseItem("Tahun 2026");
        type(search, R.id.etcaridatapasien, "tidak ada");
        click(search, R.id.btncari);
        await(() -> shown(search, R.id.nodata));
        assertEquals("Data tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.listinvest)).getAdapter().getCount());
        assertFalse(shown(search, R.id.loadi));
    }

    @Test
    public void thePatientsVisitsAreListedUnderItsHeader() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        assertEquals("Hendra Gunawan", text(visits, R.id.namai));
        ListView list = visits.findViewById(R.id.listkontak);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(items("Tanggal Kunjungan : 17-02-2026", "Tanggal Kunjungan : 24-02-2026",
                "Tanggal Kunjungan : 03-03-2026"), rowTexts(list, R.id.rating));
        assertEquals("Efek Samping: Pusing", rowTexts(list, R.id.tujuan).get(2));

        click(visits, R.id.btntambahkunjungan);
        assertEquals(DataRoKunjunganInputActivity.class, started(visits));
        click(visits, R.id.btntambah);
        assertEquals(DataRoKunjunganInputActivity.class, started(visits));
    }

    @Test
    public void aRecordedVisitIsSavedAndListed() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        DataRoKunjunganInputActivity form = Robolectric.buildActivity(DataRoKunjunganInputActivity.class).setup().get();
        click(form, R.id.btntglper);
        pickDate(2026, 2, 10);
        assertEquals("10-03-2026", text(form, R.id.ettglper));
        type(form, R.id.etpertemuan, "4");
        type(form, R.id.etstatus, "Pengobatan");
        type(form, R.id.etalasan, "Kontrol dahak");
        type(form, R.id.etefek, "Tidak ada");
        click(form, R.id.btnsimpan);
        confirm();
        await(form::isFinishing);
        assertEquals("Data Sudah Tersimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(DataRoKunjunganActivity.class, started(form));

        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        ListView list = visits.findViewById(R.id.listkontak);
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("Tanggal Kunjungan : 10-03-2026", rowTexts(list, R.id.rating).get(3));
        assertEquals("Alasan : Kontrol dahak", rowTexts(list, R.id.genre).get(3));
    }
}
