/*
 * Tests the RO visit flow: choosing a year and searching patients, storing the tapped patient in
 * sp_kontak, listing that patient's visits page by page, and saving a new visit through the visit
 * form. The @Before step logs siti in for every test, and the visit-screen tests preset the chosen
 * patient (idf 1, 2026) instead of searching. Lists fill only after their fetch returns, so each
 * list assertion awaits first, and the stopped-backend tests check that a failure still hides the
 * spinner and shows the unreachable-server toast.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Finding an RO patient, its visits, and recording a visit. */
public class RoVisitTest extends BackendTest {

    @Before
    public void logIn() {
        login("siti", "siti123");
    }

    @Test
    public void aFoundPatientIsStoredAndItsVisitsOpen() {
        DataRoKunjunganCariActivity search = Robolectric.buildActivity(DataRoKunjunganCariActivity.class).setup().get();
        // The search panel carikontak stays hidden until a year is chosen; RO patients exist only
        // for 2026, and the choice is kept in hdtab.
        assertFalse(shown(search, R.id.carikontak));
        click(search, R.id.btntabel);
        assertEquals(items("Tahun 2026"), choices());
        chooseItem("Tahun 2026");
        assertEquals("2026", text(search, R.id.hdtab));
        assertTrue(shown(search, R.id.carikontak));

        // A lower-case name query returns one patient, Hendra Gunawan.
        type(search, R.id.etcaridatapasien, "hendra");
        click(search, R.id.btncari);
        ListView patients = search.findViewById(R.id.listinvest);
        await(() -> patients.getAdapter().getCount() == 1);
        tapRow(patients, 0);

        // The tapped patient's fields land in sp_kontak, the age as "40 tahun" and the year as
        // tab, and then the visit list opens.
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
        // A query matching nothing shows the nodata image and the toast, leaves zero rows and
        // hides the spinner.
        type(search, R.id.etcaridatapasien, "tidak ada");
        click(search, R.id.btncari);
        await(() -> shown(search, R.id.nodata));
        assertEquals("Data tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) search.findViewById(R.id.listinvest)).getAdapter().getCount());
        assertFalse(shown(search, R.id.loadi));
    }

    @Test
    public void aSecondSearchReplacesThePatientsAndAFailedOneStopsTheSpinner() {
        DataRoKunjunganCariActivity search = Robolectric.buildActivity(DataRoKunjunganCariActivity.class).setup().get();
        click(search, R.id.btntabel);
        chooseItem("Tahun 2026");
        ListView patients = search.findViewById(R.id.listinvest);
        click(search, R.id.btncari);
        await(() -> patients.getCount() == 1);
        // The second search clears the list before its reply, then refills it with the same single
        // patient once loadi hides.
        click(search, R.id.btncari);
        assertEquals(0, patients.getCount());
        await(() -> !shown(search, R.id.loadi));
        assertEquals(1, patients.getCount());

        // With the backend stopped the spinner still stops and the unreachable-server toast
        // appears.
        backend.stop();
        click(search, R.id.btncari);
        await(() -> !shown(search, R.id.loadi));
        assertEquals(serverUnreachable(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePatientsVisitsAreListedUnderItsHeader() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        assertEquals("Hendra Gunawan", text(visits, R.id.namai));
        ListView list = visits.findViewById(R.id.listkontak);
        // Patient 1 has three visits, oldest first; each row shows its date in rating and its side
        // effect in tujuan.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(items("Tanggal Kunjungan : 17-02-2026", "Tanggal Kunjungan : 24-02-2026",
                "Tanggal Kunjungan : 03-03-2026"), rowTexts(list, R.id.rating));
        assertEquals("Efek Samping: Pusing", rowTexts(list, R.id.tujuan).get(2));

        // Both add buttons open the visit form.
        click(visits, R.id.btntambahkunjungan);
        assertEquals(DataRoKunjunganInputActivity.class, started(visits));
        click(visits, R.id.btntambah);
        assertEquals(DataRoKunjunganInputActivity.class, started(visits));
    }

    @Test
    public void theNextPageOfVisitsSetsItsOffsetOnTheMainThread() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        ListView list = visits.findViewById(R.id.listkontak);
        await(() -> list.getAdapter().getCount() == 3);
        List<Thread> writers = offsetWriters(visits);
        visits.isLoading = true; // as the scroll listener does at the list's end
        // ThreadGetMoreData runs directly here rather than through a scroll, and the wait ends
        // once it clears isLoading.
        visits.new ThreadGetMoreData().start();
        await(() -> !visits.isLoading);
        // The extra page brings nothing: pagex still advances to 20, its single offset write ran
        // on the main thread, and the three rows stay.
        assertEquals("20", text(visits, R.id.pagex));
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), writers);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void visitsThatCannotBeFetchedStopTheSpinnerAndSaySo() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        // The backend is stopped before the activity is built, so the very first fetch fails.
        backend.stop();
        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        await(() -> !shown(visits, R.id.loadi));
        assertEquals(serverUnreachable(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordedVisitIsSavedAndListed() {
        choose("idf", "1", "nama", "Hendra Gunawan", "tab", "2026");
        DataRoKunjunganInputActivity form = Robolectric.buildActivity(DataRoKunjunganInputActivity.class).setup().get();
        click(form, R.id.btntglper);
        // (2026, 2, 10) is 10 March 2026, shown as 10-03-2026.
        pickDate(2026, 2, 10);
        assertEquals("10-03-2026", text(form, R.id.ettglper));
        type(form, R.id.etpertemuan, "4");
        type(form, R.id.etstatus, "Pengobatan");
        type(form, R.id.etalasan, "Kontrol dahak");
        type(form, R.id.etefek, "Tidak ada");
        // After confirmation and a successful save the form shows the success toast, goes back to
        // the visit list and finishes.
        click(form, R.id.btnsimpan);
        confirm();
        await(form::isFinishing);
        assertEquals("Data Sudah Tersimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(DataRoKunjunganActivity.class, started(form));

        // The reopened list holds four visits, the new one last with its reason in genre.
        DataRoKunjunganActivity visits = Robolectric.buildActivity(DataRoKunjunganActivity.class).setup().get();
        ListView list = visits.findViewById(R.id.listkontak);
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("Tanggal Kunjungan : 10-03-2026", rowTexts(list, R.id.rating).get(3));
        assertEquals("Alasan : Kontrol dahak", rowTexts(list, R.id.genre).get(3));
    }
}
