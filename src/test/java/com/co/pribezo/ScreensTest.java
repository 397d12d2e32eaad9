/*
 * Robolectric tests of three smaller screens: the web page opened from the drawer, the login
 * status kept in LoginPreferences, and the Login and MainActivity screens after a full setup.
 */
package com.co.pribezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void webActivityShowsTitleAndLoadsUrl() throws Exception {
        Main2Activity main = App.start();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);
        WebActivity web = App.next(main, WebActivity.class);
        assertEquals(main.getString(R.string.terms), ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("https://lookup.example/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Pressing the home (up) item must finish the activity, and isFinishing() confirms that
        // without waiting for it to be destroyed.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginPreferencesKeepStatus() {
        LoginPreferences preferences = new LoginPreferences(RuntimeEnvironment.getApplication());
        // A fresh store reads "0" when nothing was saved, and a second instance reads back "1", so
        // the value outlives the object that wrote it.
        assertEquals("0", preferences.getLoginStatus());
        preferences.setLoginStatus("1");
        assertEquals("1", new LoginPreferences(RuntimeEnvironment.getApplication()).getLoginStatus());
    }

    @Test
    public void loginAndMainActivityOpenBlank() {
        // A null result means neither layout has a view with id main once setup() has run create,
        // start and resume.
        assertEquals(null, Robolectric.buildActivity(Login.class).setup().get().findViewById(R.id.main));
        assertEquals(null, Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main));
    }
}
