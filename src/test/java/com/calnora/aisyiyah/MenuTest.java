/*
 * Builds each menu screen on its own and checks where its buttons lead: the main menu with its
 * image slider, the RO menu, the investigation menu, and the investigation title screen.
 * Navigation is read with started(), compared against the class of the activity a screen should
 * launch.
 */
package com.calnora.aisyiyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The menus: main (with its slider), RO, investigation, and the investigation title screen. */
public class MenuTest extends BackendTest {

    @Test
    public void mainMenuShowsTheServerSlidesAndOpensBothParts() {
        // The slider has three slides; the first image is awaited until it is a BitmapDrawable,
        // then its bitmap must be 320 pixels wide.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager slider = main.findViewById(R.id.viewPager);
        assertEquals(3, slider.getAdapter().getCount());
        await(() -> slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) ((ImageView) slider.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        click(main, R.id.btnro);
        assertEquals(DataRoActivity.class, started(main));
        click(main, R.id.btninvestigasi);
        assertEquals(DataInvestigasiActivity.class, started(main));
    }

    @Test
    public void roMenuOpensTheFormTheSearchAndGoesBack() {
        DataRoActivity menu = Robolectric.buildActivity(DataRoActivity.class).setup().get();
        click(menu, R.id.btnmasterro);
        assertEquals(DataRoInputActivity.class, started(menu));
        menu = Robolectric.buildActivity(DataRoActivity.class).setup().get();
        click(menu, R.id.btndetailro);
        assertEquals(DataRoKunjunganCariActivity.class, started(menu));
        // Both the back button and the system back lead to MainActivity.
        click(menu, R.id.btnback);
        assertEquals(MainActivity.class, started(menu));
        menu.onBackPressed();
        assertEquals(MainActivity.class, started(menu));
    }

    @Test
    public void investigationMenuOpensPatientsCasesAndGoesBack() {
        DataInvestigasiActivity menu = Robolectric.buildActivity(DataInvestigasiActivity.class).setup().get();
        click(menu, R.id.btnpasien);
        assertEquals(DataInvestigasiPasienActivity.class, started(menu));
        menu = Robolectric.buildActivity(DataInvestigasiActivity.class).setup().get();
        click(menu, R.id.btnkontak);
        assertEquals(DataInvestigasiKontakMainActivity.class, started(menu));
        // As in the RO menu, btnback and onBackPressed both return to MainActivity.
        click(menu, R.id.btnback);
        assertEquals(MainActivity.class, started(menu));
        menu.onBackPressed();
        assertEquals(MainActivity.class, started(menu));
    }

    @Test
    public void investigationTitleScreenShowsItsLayout() {
        // Only the layout is checked: the title reads Data Investigasi and the content view has
        // children.
        DataInvestigasiMainActivity screen = Robolectric.buildActivity(DataInvestigasiMainActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tvjudul);
        assertEquals("Data Investigasi", title.getText().toString());
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
