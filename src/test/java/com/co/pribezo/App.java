/*
 * Drives the app inside Robolectric for the tests. start grants the call-log and phone-state
 * permissions and sets ANDROID_ID to DEVICE before launching. The other helpers follow the intents
 * each screen starts, pump the main looper and wait for asynchronous results. searchNumber chains
 * openResults, which types a number and taps search, with waitFor until the results list has rows.
 */
package com.co.pribezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.co.pribezo.stub.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the app as it joins itself and follows it from screen to screen. */
final class App {
    static final String DEVICE = "device-7";

    static Main2Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the device id are set before launch, so the first activity already sees
        // them during its own start-up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        return (Main2Activity) AppStart.launch();
    }

    /** Builds the screen that the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started class name is also the assertion message, so a wrong screen reports which
        // one was opened.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper every 10 ms so posted callbacks such as
        // network results can run. It then asserts once more, so a timeout fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps an entry of the popup menu that is showing. */
    static void clickPopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // that ListView.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches a number from the number tab and returns the results screen it opens. */
    static firebase openResults(Main2Activity main, String number) {
        ((android.widget.EditText) main.findViewById(R.id.phone_edt)).setText(number);
        main.findViewById(R.id.btn_search).performClick();
        return next(main, firebase.class);
    }

    /** Searches a number and returns the results screen once it has rows. */
    static firebase searchNumber(Main2Activity main, String number) throws InterruptedException {
        firebase results = openResults(main, number);
        waitFor(() -> results.contacts.size() > 0);
        return results;
    }
}
