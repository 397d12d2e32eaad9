/*
 * Shows the locally stored lookup history. onCreate wires the toolbar and list, then loadContacts
 * reads every ContactInfo row from the Room database in Main2Activity's static field and hands the
 * rows to ContactAdapter2. Main2Activity must have built that field first; while it is null the
 * query throws, and a short toast appears instead of the list. Any toolbar option closes the
 * screen.
 */
package com.co.pribezo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Last_Searches extends AppCompatActivity {
    List<ContactInfo> searches;
    RecyclerView recyclerContacts;
    ConstraintLayout loadingLayout;
    TextView noResultText;


    private void loadContacts() {
        try {
            // getAll runs on the UI thread here; Room allows that only because Main2Activity built
            // the database with allowMainThreadQueries.
            searches = Main2Activity.database.getContactDao().getAll();
            ContactAdapter2 adapter = new ContactAdapter2(searches, this);
            recyclerContacts.setAdapter(adapter);
            // An empty table would leave a blank list, so the no-result text is shown instead. A
            // non-empty result leaves that text's visibility as the layout sets it.
            if (searches.size() == 0) {
                noResultText.setText(getString(R.string.no_data));
                noResultText.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            Toast.makeText(this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebaseui);
        recyclerContacts = findViewById(R.id.recycler_contacts);
        loadingLayout = findViewById(R.id.loading_layout);
        noResultText = findViewById(R.id.no_result);
        recyclerContacts.setLayoutManager(new LinearLayoutManager(this));
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "bold.ttf");
        TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(R.string.history));
        titleText.setTypeface(boldTypeface);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // These extras are only written to the log; "0" replaces either key when it is
            // missing.
            String phone_number = extras.getString("number", "0");
            String name = extras.getString("name", "0");
            Log.e("hhh", name + "sa" + phone_number);
        }

        // loadContacts reassigns searches, so this empty list only remains when the query throws.
        searches = new ArrayList<>();
        loadContacts();
        loadingLayout.setVisibility(View.GONE);
        findViewById(R.id.see_more).setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
