/*
 * Robolectric tests of the two search tabs on Main2Activity. A number typed in the phone field is
 * cleaned, checked, and sent to the firebase results screen with name "0". A name goes to the same
 * screen with name "1". A rejected input starts nothing and shows a toast instead. The download
 * banner opens a market page, shows try_again when no activity can take that page, and hides
 * itself when closed.
 */
package com.co.pribezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {

    /**
     * Types into phone_edt and submits either by the keyboard's Done action or by btn_search. It
     * returns the started intent, or null when the input was rejected. getNextStartedActivity
     * removes the intent it returns, so later calls don't see earlier searches.
     */
    private static Intent searchNumber(Main2Activity main, String typed, boolean byDone) {
        EditText field = main.findViewById(R.id.phone_edt);
        field.setText(typed);
        if (byDone) {
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else {
            main.findViewById(R.id.btn_search).performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void numberIsCleanedAndChecked() throws Exception {
        Main2Activity main = App.start();
        // Every case runs once for each way of submitting, so both paths must clean and check the
        // input in the same way.
        for (boolean byDone : new boolean[]{false, true}) {
            Intent results = searchNumber(main, "0912345678", byDone);
            assertEquals(firebase.class.getName(), results.getComponent().getClassName());
            assertEquals("0912345678", results.getStringExtra("number"));
            // "0" in the name extra marks a number search; the name search test expects "1".
            assertEquals("0", results.getStringExtra("name"));
            // A leading +218 becomes 0, and spaces, the dash and the brackets are dropped, so
            // "+218 92-123 4567" gives "0921234567" and "(094)1234567" gives "0941234567".
            assertEquals("0921234567", searchNumber(main, "+218 92-123 4567", byDone).getStringExtra("number"));
            assertEquals("0941234567", searchNumber(main, "(094)1234567", byDone).getStringExtra("number"));

            // Rejected inputs: a blank text gives input_name, eight digits give outOflength, and a
            // 093 prefix gives input_libyan, while 091, 092 and 094 pass.
            assertEquals(null, searchNumber(main, " ", byDone));
            assertEquals(main.getString(R.string.input_number), ShadowToast.getTextOfLatestToast());
            assertEquals(null, searchNumber(main, "09123456", byDone));
            assertEquals(main.getString(R.string.outOflength), ShadowToast.getTextOfLatestToast());
            assertEquals(null, searchNumber(main, "0931234567", byDone));
            assertEquals(main.getString(R.string.input_libyan), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bannerDownloadsAndCloses() throws Exception {
        Main2Activity main = App.start();
        main.findViewById(R.id.mBtn_download).performClick();
        assertEquals("market://details?id=com.co.buyandsellcars", shadowOf(main).getNextStartedActivity().getDataString());
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, so the second click must catch that and toast try_again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.mBtn_download).performClick();
        assertEquals(main.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.close_ad).performClick();
        // Closing hides the whole ad_layout with GONE, so it also gives up its space.
        assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void nameSearchOpensResultsAsNameSearch() throws Exception {
        Main2Activity main = App.start();
        EditText field = main.findViewById(R.id.name_edt);
        // The button is looked up through the name field's parent because the phone tab's
        // btn_search has the same id, and the activity-wide lookup above finds that one first.
        View button = ((View) field.getParent()).findViewById(R.id.btn_search);
        button.performClick();
        assertEquals(main.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        // An empty name starts nothing and shows input_name.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        field.setText("سالم");
        button.performClick();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(firebase.class.getName(), results.getComponent().getClassName());
        // The name travels in the "number" extra, and the Arabic text arrives unchanged.
        assertEquals("سالم", results.getStringExtra("number"));
        assertEquals("1", results.getStringExtra("name"));
        // Done on the keyboard submits the same name again.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("سالم", shadowOf(main).getNextStartedActivity().getStringExtra("number"));
    }
}
