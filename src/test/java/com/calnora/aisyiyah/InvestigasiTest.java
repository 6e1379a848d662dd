/*
 * Drives the investigation screens against the test backend: the logged-in cadre's index patients,
 * the year-filtered case search whose tapped row is written to the sp_kontak preferences, and the
 * paged contact list of one case. Each test logs in or presets the chosen case, builds the
 * activity through Robolectric, and then waits with await until the fetch has filled the list
 * before asserting. The expected rows (three patients for siti, none for rina, twelve contacts of
 * case 1) are what the backend serves, so changing its data changes these counts.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The investigated patients, the case search and the contacts of a case. */
public class InvestigasiTest extends BackendTest {

    @Test
    public void theCadresIndexCasesAreListed() {
        // siti has three index cases; the first, Ahmad Fauzi, is 45, which his row shows behind
        // its age label.
        login("siti", "siti123");
        DataInvestigasiPasienActivity patients = Robolectric.buildActivity(DataInvestigasiPasienActivity.class).setup().get();
        ListView list = patients.findViewById(R.id.listinvest);
        // The adapter is filled only after the fetch returns, so the count is awaited rather than
        // read straight after setup.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(items("Ahmad Fauzi", "Sri Wahyuni", "Bambang Irawan"), rowTexts(list, R.id.title));
        assertEquals("Usia : 45 tahun", rowTexts(list, R.id.genre).get(0));
        // With rows present the nodata image stays hidden; the back button leads to the
        // investigation menu.
        assertFalse(shown(patients, R.id.nodata));
        click(patients, R.id.btnback);
        assertEquals(DataInvestigasiActivity.class, started(patients));
    }

    @Test
    public void aCadreWithoutCasesSeesTheEmptyImage() {
        // rina has no cases: the empty result shows both the nodata image and the toast, and the
        // adapter stays at zero rows.
        login("rina", "rina123");
        DataInvestigasiPasienActivity patients = Robolectric.buildActivity(DataInvestigasiPasienActivity.class).setup().get();
        await(() -> shown(patients, R.id.nodata));
        assertEquals("Data tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) patients.findViewById(R.id.listinvest)).getAdapter().getCount());
    }

    @Test
    public void aTappedCaseIsStoredWithoutItsLabelsAndItsContactsOpen() {
        login("siti", "siti123");
        DataInvestigasiKontakMainActivity search = Robolectric.buildActivity(DataInvestigasiKontakMainActivity.class).setup().get();
        click(search, R.id.btntabel);
        // The year chooser offers 2025 and 2026, and the search panel carikontak appears only once
        // a year is chosen.
        assertEquals(items("Tahun 2025", "Tahun 2026"), choices());
        chooseItem("Tahun 2025");
        assertTrue(shown(search, R.id.carikontak));
        click(search, R.id.btncari);
        ListView cases = search.findViewById(R.id.listinvest);
        // For 2025 siti gets two of her three cases; Bambang Irawan's case is filed under 2026.
        await(() -> cases.getAdapter().getCount() == 2);
        assertEquals(items("Ahmad Fauzi", "Sri Wahyuni"), rowTexts(cases, R.id.title));
        tapRow(cases, 0);

        // Tapping row 0 writes that case to sp_kontak: the age keeps "45 tahun" without the "Usia
        // : " label, the address is one comma-joined string, and tab keeps the chosen year; the
        // contact list then opens.
        SharedPreferences chosen = prefs(R.string.sp_kontak);
        assertEquals("1", chosen.getString("idf", null));
        assertEquals("Laki-laki", chosen.getString("kelamin", null));
        assertEquals("45 tahun", chosen.getString("usia", null));
        assertEquals("Jl. Ngagel 10, Wonokromo, Kota Surabaya, Jawa Timur", chosen.getString("alamat", null));
        assertEquals("05-03-2025", chosen.getString("tgl_lap", null));
        assertEquals("Puskesmas Wonokromo", chosen.getString("faskes", null));
        assertEquals("2025", chosen.getString("tab", null));
        assertEquals("35", chosen.getString("idf_prov", null));
        assertEquals("3578", chosen.getString("idf_kotakab", null));
        assertEquals(DataInvestigasiKontakDataActivity.class, started(search));
    }

    @Test
    public void aSecondSearchReplacesTheCasesAndAFailedOneStopsTheSpinner() {
        login("siti", "siti123");
        DataInvestigasiKontakMainActivity search = Robolectric.buildActivity(DataInvestigasiKontakMainActivity.class).setup().get();
        click(search, R.id.btntabel);
        chooseItem("Tahun 2025");
        ListView cases = search.findViewById(R.id.listinvest);
        click(search, R.id.btncari);
        await(() -> cases.getCount() == 2);
        // A second search empties the list at once, before its reply arrives, so results never
        // pile up; once the spinner loadi hides, the same two rows are back.
        click(search, R.id.btncari);
        assertEquals(0, cases.getCount());
        await(() -> !shown(search, R.id.loadi));
        assertEquals(2, cases.getCount());

        // With the backend stopped the request fails, yet the spinner must still hide and the
        // toast carries the unreachable-server text.
        backend.stop();
        click(search, R.id.btncari);
        await(() -> !shown(search, R.id.loadi));
        assertEquals(serverUnreachable(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsComeTenAtATimeAsTheListReachesItsEnd() {
        // Presets case 1 of 2025 as the chosen case instead of going through the search.
        choose("idf", "1", "nama", "Ahmad Fauzi", "tab", "2025");
        DataInvestigasiKontakDataActivity contacts = Robolectric.buildActivity(DataInvestigasiKontakDataActivity.class)
                .setup().visible().get();
        assertEquals("Ahmad Fauzi", text(contacts, R.id.namai));
        ListView list = contacts.findViewById(R.id.listkontak);
        // The first page holds exactly ten contacts, Rudi Fauzi first and Tini Rahayu tenth.
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("Rudi Fauzi", rowTexts(list, R.id.title).get(0));
        assertEquals("Tini Rahayu", rowTexts(list, R.id.title).get(9));

        // the first page was offset 0: reaching the end asks for offset 10, then 20
        List<Thread> writers = offsetWriters(contacts);
        // writers collects the thread behind each change of the offset; selecting the tenth row
        // reaches the list's end and starts the next page, so isLoading is awaited first true,
        // then false.
        list.setSelection(9);
        await(() -> contacts.isLoading);
        await(() -> !contacts.isLoading);
        // Offset 10 brings the last two contacts, giving 12 rows, and pagex moves on to 20, the
        // next offset to ask for.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(items("Eko Prasetyo", "Wati Ningsih"), rowTexts(list, R.id.title).subList(10, 12));
        assertEquals("20", text(contacts, R.id.pagex));

        // At the new end offset 20 is asked: the reply is empty, so pagex becomes 30 and the toast
        // appears, yet no rows are added and nodata stays hidden because rows exist.
        list.setSelection(11);
        await(() -> "30".equals(text(contacts, R.id.pagex)) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data tidak ditemukan", ShadowToast.getTextOfLatestToast());
        // Footer views are subtracted so only contact rows are counted.
        assertEquals(12, list.getCount() - list.getFooterViewsCount());
        assertFalse(shown(contacts, R.id.nodata));
        // Scrolling back to the top must not start another fetch; the two offset writes, to 20 and
        // to 30, both ran on the main thread.
        list.setSelection(0);
        await(() -> !contacts.isLoading);
        assertEquals(Collections.nCopies(2, Looper.getMainLooper().getThread()), writers);

        // The add button opens the contact form.
        click(contacts, R.id.btntambah);
        assertEquals(DataInvestigasiKontakInputActivity.class, started(contacts));
    }
}
