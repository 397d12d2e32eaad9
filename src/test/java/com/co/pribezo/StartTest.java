/*
 * Robolectric tests of Main2Activity's startup: the drawer, tabs and empty contact table it
 * builds, its request for call-log and phone-state access, and how it handles each kind of answer.
 * Tests that check the request start through AppStart.launch(). After that launch, imeiText stays
 * empty until a grant arrives. The other tests use App.start(), after which imeiText already shows
 * App.DEVICE. The last test stores an update status before launch and follows the update dialog to
 * the market, both when the market opens and when it can't.
 */
package com.co.pribezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.co.pribezo.stub.AppStart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The two permissions in the order the activity asks for them, since assertArrayEquals
     * compares element by element.
     */
    private static final String[] BOTH = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void launcherShowsDrawerTabsAndDatabase() throws Exception {
        Main2Activity main = App.start();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Nine rows, with the exit entry at index 8 and the instagram icon as the code at index 7,
        // so adding or moving a row shifts these indexes.
        assertEquals(9, drawer.getCount());
        assertEquals(main.getString(R.string.exit2), ((StatusMessage) drawer.getItemAtPosition(8)).getText());
        assertEquals(R.drawable.instagram, ((StatusMessage) drawer.getItemAtPosition(7)).getCode().intValue());
        assertEquals(App.DEVICE, main.imeiText.getText().toString());
        TabLayout tabs = main.findViewById(R.id.my_tabs);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(main.findViewById(R.id.phone_edt));
        // Main2Activity.database is static; the test expects its contact table to be empty right
        // after launch.
        assertTrue(Main2Activity.database.getContactDao().getAll().isEmpty());
        // With no update status stored, no dialog appears at start.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionsAreAskedAndAnswered() throws Exception {
        Main2Activity main = (Main2Activity) AppStart.launch();
        assertArrayEquals(BOTH, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals("", main.imeiText.getText().toString());

        // The grant and ANDROID_ID are set before the callback, so when the activity reads the
        // device id after a grant it finds App.DEVICE, which the test then matches in imeiText.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, App.DEVICE);
        main.onRequestPermissionsResult(1, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(App.DEVICE, main.imeiText.getText().toString());
    }

    @Test
    public void denialWithRationaleAsksAgain() throws Exception {
        Main2Activity main = (Main2Activity) AppStart.launch();
        // Phone state is flagged for a rationale and both permissions are denied, so the activity
        // shows a dialog titled request_permios. Call log is granted before the positive button is
        // pressed, so the new request must ask only for READ_PHONE_STATE.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        main.onRequestPermissionsResult(1, BOTH, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.request_permios), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void denialForGoodOpensAppSettings() throws Exception {
        Main2Activity main = (Main2Activity) AppStart.launch();
        // Phone state is denied without the rationale flag, which Robolectric leaves false by
        // default. The dialog's positive button must then open this app's page in system settings,
        // with package:com.co.pribezo as its data.
        main.onRequestPermissionsResult(1, BOTH, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_positive).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.co.pribezo", intent.getDataString());
    }

    @Test
    public void storedUpdateStatusBringsUpdateDialog() throws Exception {
        // An update status of "2" saved before launch makes the activity show updatemessage at
        // start, and its positive button opens the app's own market page.
        new LoginPreferences(RuntimeEnvironment.getApplication()).setUpdateStatus("2");
        Main2Activity main = App.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.updatemessage), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        assertEquals("market://details?id=com.co.pribezo", shadowOf(main).getNextStartedActivity().getDataString());

        // With checkActivities(true) the market intent can't resolve and Robolectric throws, so
        // the activity must show the literal English toast matched below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // showUpdateDialog is called directly, with the activity as its argument, to get a fresh
        // dialog for the failing case.
        main.showUpdateDialog(main);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_positive).performClick();
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
