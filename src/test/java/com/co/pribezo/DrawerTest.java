/*
 * Checks the main screen's side drawer and popup-menu entries on an activity launched by
 * App.start. tap clicks a drawer row by position, runs pending main-looper work and returns the
 * next started intent; it returns null when the row stays inside the app. Results are read through
 * Robolectric shadows of the activity, settings, toasts and dialogs.
 */
package com.co.pribezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The entry index serves as both position and id, and the looper idle lets work posted by the
     * click, such as a fragment swap, finish before the intent is read.
     */
    private static Intent tap(Main2Activity main, int entry) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonOpensDrawer() throws Exception {
        Main2Activity main = App.start();
        main.findViewById(R.id.menu_btn).performClick();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        View decor = main.getWindow().getDecorView();
        // Drawing the decor into an offscreen bitmap and then advancing the clock 16 ms lets the
        // drawer's slide animation move on. Up to 100 frames are allowed before the final
        // assertion.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && !drawerLayout.isDrawerOpen(Gravity.END); i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawerLayout.isDrawerOpen(Gravity.END));
    }

    @Test
    public void eachEntryDoesItsJob() throws Exception {
        Main2Activity main = App.start();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.main);
        // Entry 1 starts no activity. It replaces the fragment in R.id.main with a
        // SearchTabsFragment, checked both by type and by not being the earlier instance.
        assertEquals(null, tap(main, 1));
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main);
        assertTrue(tabs instanceof SearchTabsFragment);
        assertNotSame(first, tabs);
        assertEquals(Last_Searches.class.getName(), tap(main, 2).getComponent().getClassName());
        // Entry 3 wraps its send intent in a chooser, so the shared text is read from the
        // chooser's EXTRA_INTENT.
        Intent share = tap(main, 3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.co.pribezo", send.getStringExtra(Intent.EXTRA_TEXT));
        Intent about = tap(main, 4);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(main.getString(R.string.aboutus), about.getStringExtra("title"));
        assertEquals("https://lookup.example/", about.getStringExtra("url"));
        assertEquals("https://lookup.example/privacy.html", tap(main, 5).getStringExtra("url"));
        // Entries 6 and 7 are checked only by the data URI of the intent they start.
        assertEquals("https://www.facebook.com/example.page/", tap(main, 6).getDataString());
        assertEquals("https://www.instagram.com/example.page/", tap(main, 7).getDataString());
        assertFalse(main.isFinishing());
        // Entry 8 is checked only by its effect of finishing the main activity.
        tap(main, 8);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateAndInstantPopupEntries() throws Exception {
        Main2Activity main = App.start();
        main.onMenuItemSelected(main.getString(R.string.rate_app));
        assertEquals("market://details?id=com.co.pribezo", shadowOf(main).getNextStartedActivity().getDataString());
        // The deactivate entry also opens the overlay-permission settings screen.
        main.onMenuItemSelected(main.getString(R.string.boxpopup_dissactive));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        // Once overlays are allowed, the activate entry answers with a confirmation toast.
        ShadowSettings.setCanDrawOverlays(true);
        main.onMenuItemSelected(main.getString(R.string.boxpopup_active));
        assertEquals("تم تفعيل الكشف الفوري يعمل عند الاتصال", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, an intent that nothing resolves fails to start, so the rate
        // entry falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onMenuItemSelected(main.getString(R.string.rate_app));
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayDialogOkOpensSettingsAndNoStoresFlag() throws Exception {
        Main2Activity main = App.start();
        main.onMenuItemSelected(main.getString(R.string.boxpopup_active));
        // Before overlay permission is granted, the activate entry shows a dialog; its positive
        // button opens this package's overlay settings page.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.co.pribezo", settings.getDataString());

        main.onMenuItemSelected(main.getString(R.string.boxpopup_active));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and stores 1 under the "new" key of the preference
        // file.
        dialog.findViewById(R.id.dialog_button_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, main.getSharedPreferences(main.getString(R.string.pref_file), 0).getInt("new", 0));
    }
}
