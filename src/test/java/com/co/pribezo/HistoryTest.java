/*
 * Covers the saved-search history screen opened from drawer entry 2, which is backed by
 * Main2Activity.database. Number searches run through App.searchNumber fill the contact table. The
 * test then reads rows through their view holders, drives each row's popup menu by position and
 * checks the table after a delete. A second test shows that a repeated number search is stored
 * once and a name search is not stored at all.
 */
package com.co.pribezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static Last_Searches openHistory(Main2Activity main) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        return App.next(main, Last_Searches.class);
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives no holder for rows that are not laid out, so this
        // helper reads only rows on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void historyListsDeletesAndCopies() throws Exception {
        Main2Activity main = App.start();
        Last_Searches empty = openHistory(main);
        // Before any search, the screen shows the no-result view with the no_data text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_result).getVisibility());
        assertEquals(empty.getString(R.string.no_data), ((TextView) empty.findViewById(R.id.no_result)).getText().toString());

        App.searchNumber(main, "0921234567");
        App.searchNumber(main, "0941112233");
        Last_Searches history = openHistory(main);
        RecyclerView list = history.findViewById(R.id.recycler_contacts);
        // Rows come newest first: the second search sits at position 0, which the delete below
        // confirms by leaving the first number in the table.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("خالد محمود", name(list, 0));
        assertEquals("سالم أحمد", name(list, 1));

        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_btn).performClick();
        // In the row popup, item 1 copies the number, item 2 copies the name and item 0 deletes
        // the row.
        App.clickPopupItem(1);
        assertEquals("0921234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_btn).performClick();
        App.clickPopupItem(2);
        assertEquals("سالم أحمد", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_btn).performClick();
        App.clickPopupItem(0);
        // The extra idle lets the deletion finish before both the adapter and the table are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("سالم أحمد", name(list, 0));
        List<ContactInfo> saved = Main2Activity.database.getContactDao().getAll();
        assertEquals(1, saved.size());
        assertEquals("0921234567", saved.get(0).getPhone());

        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
    }

    @Test
    public void numberSearchSavedOnceAndNameSearchNotSaved() throws Exception {
        Main2Activity main = App.start();
        App.searchNumber(main, "0921234567");
        // Searching the same number twice leaves a single row, and the name search started from
        // the done key adds none.
        App.searchNumber(main, "0921234567");
        TextView nameField = main.findViewById(R.id.name_edt);
        nameField.setText("سالم");
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        firebase byName = App.next(main, firebase.class);
        App.waitFor(() -> byName.contacts.size() == 2);
        List<ContactInfo> saved = Main2Activity.database.getContactDao().getAll();
        assertEquals(1, saved.size());
        assertEquals("سالم أحمد", saved.get(0).getName());
    }
}
