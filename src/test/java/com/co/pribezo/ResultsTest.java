/*
 * Exercises the firebase results screen against the ContactServer stub: paging, failure handling,
 * row binding, the see-more dialogs and the row actions. Tests change the stub's static state,
 * such as failing, per-device states and stop. The @After method therefore clears the states,
 * turns failure off and starts the stub again for the next test. Rows are read through their view
 * holders, so only laid-out positions can be checked.
 */
package com.co.pribezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.co.pribezo.stub.ContactServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @After
    public void unpaid() throws Exception {
        ContactServer.clearStates();
        ContactServer.failing = false;
        ContactServer.start();
    }

    private static View row(firebase results, int position) {
        RecyclerView list = results.findViewById(R.id.recycler_contacts);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void numberSearchListsPagesAndKeepsHistory() throws Exception {
        // Seeds the stored update status with "1", so the later check shows that the search
        // replaced it with "3".
        new LoginPreferences(RuntimeEnvironment.getApplication()).setUpdateStatus("1");
        Main2Activity main = App.start();
        firebase results = App.searchNumber(main, "0912345678");
        // The first answer fills exactly one page of ContactServer.PAGE_SIZE rows, and the
        // searched number is saved to history with the first name found.
        assertEquals(ContactServer.PAGE_SIZE, results.contacts.size());
        View first = row(results, 0);
        assertEquals("محمد علي", text(first, R.id.txt_name));
        assertEquals("0912345678", text(first, R.id.txt_phone));
        // The count view holds more than the bare count, so only its ending is checked.
        assertTrue(text(first, R.id.txt_count).endsWith("3"));
        assertEquals(View.GONE, results.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.mProgressBar).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.see_more).getVisibility());
        assertEquals("3", new LoginPreferences(main).getUpdateStatus());
        assertEquals("محمد علي", Main2Activity.database.getContactDao().findByNumber("0912345678").get(0).getName());

        RecyclerView list = results.findViewById(R.id.recycler_contacts);
        // Scrolling 5000 px downward reaches the last row, so the next page is requested and the
        // list grows to 12.
        list.scrollBy(0, 5000);
        App.waitFor(() -> results.contacts.size() == 12);
        // Loading further pages adds no history rows; the table still holds one entry.
        assertEquals(1, Main2Activity.database.getContactDao().getAll().size());

        // Past the last page an empty page arrives; see more still answers from the last entries.
        View progress = results.findViewById(R.id.mProgressBar);
        list.scrollBy(0, 5000);
        // The progress bar shows right after the request and must be hidden once the empty page
        // arrives.
        assertEquals(View.VISIBLE, progress.getVisibility());
        App.waitFor(() -> progress.getVisibility() == View.GONE);
        results.findViewById(R.id.see_more).performClick();
        assertEquals(results.getString(R.string.silver_title),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void failedSearchEndsLoadingWithAMessage() throws Exception {
        Main2Activity main = App.start();
        // Runs the same search twice, once with the server stopped and once with it answering in
        // failure mode. Both rounds must end with the try_again toast and with both loading views
        // gone.
        for (boolean serverDown : new boolean[]{true, false}) {
            if (serverDown) {
                ContactServer.stop();
            } else {
                ContactServer.start();
                ContactServer.failing = true;
            }
            // Resetting toasts keeps the first round's message from satisfying the second round's
            // wait.
            ShadowToast.reset();
            firebase results = App.openResults(main, "0912345678");
            App.waitFor(() -> results.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, results.findViewById(R.id.loading_layout).getVisibility());
            assertEquals(View.GONE, results.findViewById(R.id.mProgressBar).getVisibility());
        }
    }

    @Test
    public void recycledRowShowsNoTextOfItsLastContact() throws Exception {
        Main2Activity main = App.start();
        List<Contact_model> rows = new ArrayList<>();
        for (String name : new String[]{"محمد علي", "???"}) {
            Contact_model entry = new Contact_model();
            entry.setContact_name(name);
            entry.setContact_phone("0912345678");
            entry.setContact_count("3");
            rows.add(entry);
        }
        ContactAdapter adapter = new ContactAdapter(rows, main, 0);
        ContactAdapter.ContactViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
        // Binding row 0 and then row 1 to the same holder checks that the second bind keeps no
        // text from the first: all three views must end up empty.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.nameView.getText().toString());
        assertEquals("", holder.phoneView.getText().toString());
        assertEquals("", holder.countView.getText().toString());
    }

    @Test
    public void seeMoreDialogsFollowTheState() throws Exception {
        Main2Activity main = App.start();
        firebase results = App.searchNumber(main, "0941112233");
        results.findViewById(R.id.see_more).performClick();
        AlertDialog silver = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(results.getString(R.string.silver_title), ((TextView) silver.findViewById(R.id.dialog_title)).getText().toString());
        // By default the see-more dialog is the silver one, and its positive button opens
        // facebookSDK with type "2".
        silver.findViewById(R.id.dialog_button_positive).performClick();
        Intent payment = shadowOf(results).getNextStartedActivity();
        assertEquals(facebookSDK.class.getName(), payment.getComponent().getClassName());
        assertEquals("2", payment.getStringExtra("type"));

        // setState gives the device a state and a code. In state 12 the dialog title ends with
        // that code, and the positive button only closes the dialog.
        ContactServer.setState(App.DEVICE, "12", "5521");
        results = App.searchNumber(main, "0941112233");
        results.findViewById(R.id.see_more).performClick();
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) request.findViewById(R.id.dialog_title)).getText().toString().endsWith(" 5521"));
        request.findViewById(R.id.dialog_button_positive).performClick();
        assertTrue(!request.isShowing() && shadowOf(results).getNextStartedActivity() == null);

        // In state 13 with an empty code, the positive button opens facebookSDK again.
        ContactServer.setState(App.DEVICE, "13", "");
        results = App.searchNumber(main, "0941112233");
        results.findViewById(R.id.see_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_positive).performClick();
        assertEquals(facebookSDK.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seeMoreVisibilityByState() throws Exception {
        Main2Activity main = App.start();
        firebase results = App.searchNumber(main, "0941112233");
        // Each case is {state, rows in the page, see-more visibility before, visibility expected
        // after showContacts}. For example, {"5","1","VISIBLE","GONE"} means a one-row page in
        // state 5 hides a see-more button that was showing.
        String[][] cases = {{"12", "1", "GONE", "VISIBLE"}, {"13", "1", "GONE", "VISIBLE"}, {"3", "1", "GONE", "VISIBLE"},
                {"5", "1", "VISIBLE", "GONE"}, {"11", "2", "VISIBLE", "VISIBLE"}, {"11", "3", "VISIBLE", "GONE"},
                {"7", "2", "GONE", "GONE"}, {"7", "3", "GONE", "VISIBLE"}};
        for (String[] state : cases) {
            View seeMore = results.findViewById(R.id.see_more);
            // Setting the starting visibility and clearing the contacts first makes each case
            // independent of the one before it.
            seeMore.setVisibility(state[2].equals("VISIBLE") ? View.VISIBLE : View.GONE);
            results.contacts.clear();
            List<Contact_model> page = new ArrayList<>();
            for (int i = 0; i < Integer.parseInt(state[1]); i++) {
                Contact_model entry = new Contact_model();
                entry.setState(state[0]);
                page.add(entry);
            }
            Contact_Data data = new Contact_Data();
            data.setList(page);
            results.showContacts(data);
            // The state/count pair is the failure message, so a failing case names itself.
            assertEquals(state[0] + "/" + state[1], state[3].equals("VISIBLE") ? View.VISIBLE : View.GONE, seeMore.getVisibility());
        }
    }

    @Test
    public void rowActionsAndUpArrow() throws Exception {
        Main2Activity main = App.start();
        firebase results = App.searchNumber(main, "0921234567");
        View first = row(results, 0);
        // The call button dials without placing a call: it starts ACTION_DIAL with a tel: URI of
        // the row's number.
        first.findViewById(R.id.phone_call).performClick();
        Intent dial = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0921234567", dial.getDataString());

        ClipboardManager clipboard = (ClipboardManager) results.getSystemService(Context.CLIPBOARD_SERVICE);
        first.findViewById(R.id.menu_btn).performClick();
        App.clickPopupItem(1);
        assertEquals("0921234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        first.findViewById(R.id.menu_btn).performClick();
        App.clickPopupItem(2);
        assertEquals("سالم أحمد", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("تم نسخ الاسم بنجاح", ShadowToast.getTextOfLatestToast());

        // Recording the report count first lets the check find the new report by index, whatever
        // was sent before.
        int reports = ContactServer.reports.size();
        first.findViewById(R.id.menu_btn).performClick();
        App.clickPopupItem(0);
        // Popup item 0 sends a report. The wait ends on the report toast, and the stub must have
        // received the number and the name in that order.
        App.waitFor(() -> results.getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{"0921234567", "سالم أحمد"}, ContactServer.reports.get(reports));

        shadowOf(results).clickMenuItem(android.R.id.home);
        assertTrue(results.isFinishing());
    }
}
