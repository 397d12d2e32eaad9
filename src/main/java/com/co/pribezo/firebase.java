/*
 * An activity that shows search results for a number or name passed in its intent extras. onCreate
 * reads the extras and requests page 0 through fetchContacts, and an EndlessScrollListener asks
 * for later pages through SearchTask. Each Retrofit response is appended by showContacts to the
 * list shared with ContactAdapter, which then redraws. A page-0 number search with results that is
 * not yet stored is added to the Room history. The first entry's state code decides the see-more
 * button, whose handler picks a dialog from the latest non-empty page. The static sendReport lets
 * rows report an entry without holding the activity.
 */
package com.co.pribezo;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class firebase extends AppCompatActivity {
    ProgressBar progressBar;
    Button seeMoreButton;
    /**
     * phoneNumber is refilled from the native call on every fetch; isName "0" marks a number
     * search.
     */
    String phoneNumber, nameOrPhone, isName;
    RecyclerView recyclerView;
    ContactAdapter adapter;
    /**
     * The same list object handed to the adapter; showContacts adds to it, and nothing removes
     * from it.
     */
    List<Contact_model> contacts;
    /**
     * Set in onCreate and used by sendReport for its toast. It is the application context, so it
     * keeps no finished screen.
     */
    private static Context appContext;
    ConstraintLayout loadingLayout;
    /**
     * Passed with the phone-state permission request.
     */
    int requestCode = 1;
    Contact_Data contactData;

    /**
     * Static so ContactAdapter can call it without an activity. Retrofit runs the call off the
     * main thread and delivers callbacks on it. Only a body whose message equals "done" shows the
     * toast; other bodies do nothing and failures are only logged. appContext must already be set
     * by onCreate.
     */
    public static void sendReport(String number, String name) {
        ApiClient.getClient().create(ContactApi.class).sendReport(number, name).enqueue(new Callback<Contact_Data>() {
            @Override
            public void onResponse(Call<Contact_Data> call, Response<Contact_Data> response) {
                if (response.body() != null && "done".equals(response.body().getMessage())) {
                    Toast.makeText(appContext, R.string.report, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Contact_Data> call, Throwable t) {
                Log.e("onFailuree", t.toString());
            }
        });

    }


    /**
     * Implemented in the native library loaded in the static block, which runs when the class
     * loads, before any instance can call it.
     */
    public native String getPhoneNumber();

    static {
        System.loadLibrary("phone");
    }

    /**
     * Page 0 is the first request; the device id and the native phone value go with every page.
     */
    private void fetchContacts(String nameOrPhone, String isName, int page, String imei) {

        ContactApi api = ApiClient.getClient().create(ContactApi.class);
        phoneNumber = getPhoneNumber();

        Call<Contact_Data> call = api.searchAll(nameOrPhone, isName, page, imei, phoneNumber);
        call.enqueue(new Callback<Contact_Data>() {


            @Override
            public void onResponse(Call<Contact_Data> call, Response<Contact_Data> response) {

                // A null body is a failed search, answered as onFailure answers it.
                if (response.body() != null) {

                    showContacts(response.body());
                    List<Contact_model> list = response.body().getList();
                    // An empty page leaves contactData, the stored update status and the history
                    // untouched, but still hides the loading views.
                    if (!list.isEmpty()) {
                        // The first entry's getUpdate value is saved through LoginPreferences.
                        new LoginPreferences(firebase.this).setUpdateStatus(list.get(0).getUpdate());
                        // A number search is kept in history once, with the first name found.
                        ContactDao contactDao = Main2Activity.database.getContactDao();
                        // Only page 0 of a number search is stored. For example, "0912345678" with
                        // no matching stored row inserts that number with the first result's name,
                        // and a second search for it finds the row and inserts nothing.
                        if (page == 0 && "0".equals(isName) && contactDao.findByNumber(nameOrPhone).isEmpty()) {
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setPhone(nameOrPhone);
                            contactInfo.setName(list.get(0).getContact_name());
                            contactDao.insert(contactInfo);
                        }
                        // contactData ends up holding the latest page that has entries. The
                        // see-more handler reads its first entry.
                        contactData = response.body();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                } else {
                    // A response without a body, such as a 500, reaches onFailure as "HTTP 500".
                    onFailure(call, new Exception("HTTP " + response.code()));
                }


            }

            @Override
            public void onFailure(Call<Contact_Data> call, Throwable t) {


                // Rows already shown stay; only the loading views are hidden and a retry toast
                // appears.
                Log.e("onFailuree", t.toString());
                loadingLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(firebase.this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Returns the device IMEI, or the Android ID from API 29 on.
     * Without the phone-state permission it requests it and returns an empty string.
     *
     * @return the device identifier
     */
    @SuppressLint("MissingPermission")
    private String getIMEINumber() {
        // Returned unchanged when permission is missing; the request is asynchronous, so this call
        // still returns "" and that search goes out with an empty id.
        String IMEINumber = "";

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Below API 26 getDeviceId is used, API 26 to 28 use getImei, and API 29 and up use
            // the ANDROID_ID setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    IMEINumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    IMEINumber = telephonyManager.getImei();
                }

            } else
                IMEINumber = telephonyManager.getDeviceId();


        } else {
            //ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        }

        return IMEINumber;
    }


    /**
     * Shows dialog_silver with one button that opens facebookSDK with extra type "2"; the dialog
     * itself stays open.
     */
    public void showSilverDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_silver, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        final TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        final TextView dialogMessage = dialogView.findViewById(R.id.dialog_message);
        final Button dialogButtonPositive = dialogView.findViewById(R.id.dialog_button_positive);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        dialogTitle.setTypeface(tf);
        dialogMessage.setTypeface(tf);
        dialogButtonPositive.setTypeface(tf);
        final AlertDialog alert = dialog.create();
        alert.show();

        dialogButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(firebase.this, facebookSDK.class);
                intent.putExtra("type", "2");
                startActivity(intent);

            }
        });

    }

    /**
     * Type 1 shows the message as a request number, with a button that closes the dialog; any
     * other type shows fixed retry texts, with a button that opens facebookSDK with type "2". The
     * second button is always hidden.
     */
    public void showInfoDialog(Context context, String message, int type) {
        String dismissButtonText = "";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_info, null);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        final TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        final TextView dialogMessage = dialogView.findViewById(R.id.dialog_message);
        final Button dialogButtonPositive = dialogView.findViewById(R.id.dialog_button_positive);
        final Button dialogButtonNegative = dialogView.findViewById(R.id.dialog_button_negative);


        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        dialogTitle.setTypeface(tf);
        dialogMessage.setTypeface(tf);
        dialogButtonPositive.setTypeface(tf);
        dialogButtonNegative.setTypeface(tf);


        dialogButtonNegative.setVisibility(View.GONE);
        if (type == 1) {

            dialogTitle.setText(" رقم طلبك هو " + message);


            dialogMessage.setText(getString(R.string.reqest_in_prosssec_message));
            dismissButtonText = getString(R.string.ok);
        } else {
            dialogTitle.setText("اعد محاولة ارسل الكرت");
            dialogMessage.setText("ادخلت رقم كرت غير صحيح يجب التأكد منه");
            dismissButtonText = "اعادة المحولة";

        }
        dialogButtonPositive.setText(dismissButtonText);
        final AlertDialog alert = dialog.create();
        alert.show();
        dialogButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialogButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the type captured when the dialog was built.
                if (type == 1) {
                    alert.dismiss();
                } else {
                    Intent intent = new Intent(firebase.this, facebookSDK.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebaseui);


        recyclerView = findViewById(R.id.recycler_contacts);
        progressBar = findViewById(R.id.mProgressBar);
        loadingLayout = findViewById(R.id.loading_layout);
        seeMoreButton = findViewById(R.id.see_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set before any request, so sendReport's toast has a context once rows exist.
        appContext = getApplicationContext();

        Typeface tf = Typeface.createFromAsset(getAssets(), "bold.ttf");
        TextView textView = findViewById(R.id.page_title);
        textView.setText(getString(R.string.search_result));
        textView.setTypeface(tf);
        seeMoreButton.setTypeface(tf);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // After setSupportActionBar the toolbar is the action bar, so requireNonNull passes, and
        // the up arrow shows.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        // Hidden until showContacts decides from the first response.
        seeMoreButton.setVisibility(View.GONE);
        if (extras != null) {
            // Absent keys default to "0". Without extras, nameOrPhone and isName stay null and are
            // sent as null.
            nameOrPhone = extras.getString("number", "0");
            isName = extras.getString("name", "0");

        }

        // Each later page runs a SearchTask with the page number the listener supplies.
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void loadMore(int current_page) {
                progressBar.setVisibility(View.VISIBLE);
                new SearchTask(current_page).execute();

            }
        });


        contacts = new ArrayList<>();

        // Retrofit delivers the response on the main thread after onCreate returns, so the adapter
        // below is in place before showContacts uses it.
        fetchContacts(nameOrPhone, isName, 0, getIMEINumber());

        adapter = new ContactAdapter(contacts, this, 0);

        recyclerView.setAdapter(adapter);


        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button becomes visible only in showContacts, after a response has set
                // contactData. The handler reads the first entry of the latest page with entries.
                if (contactData.getList().get(0).getState().equals("12")) {
                    showInfoDialog(firebase.this, contactData.getList().get(0).getMessage(), 1);
                } else if (contactData.getList().get(0).getState().equals("13")) {
                    findViewById(R.id.see_more).setVisibility(View.VISIBLE);
                    showInfoDialog(firebase.this, "", 2);
                } else {
                    showSilverDialog(firebase.this);

                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every option item, the up arrow included, closes the screen.
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }


    /**
     * Null or empty data only redraws. The switch reads the first entry of all rows so far, not of
     * this page: "3", "12" and "13" show the button, "5" hides it, and "11" hides it once there
     * are at least 3 rows. Any other state shows it from 3 rows on. With fewer rows under "11" or
     * another state, visibility is left as it was.
     */
    public void showContacts(Contact_Data contactData) {

        if (contactData != null && contactData.getList().size() > 0) {
            contacts.addAll(contactData.getList());


            switch (contacts.get(0).getState()) {
                case "3":
                case "12":
                case "13":
                    findViewById(R.id.see_more).setVisibility(View.VISIBLE);
                    break;


                case "11":
                    if (contacts.size() >= 3) {

                        findViewById(R.id.see_more).setVisibility(View.GONE);

                    }
                    break;

                case "5":

                    findViewById(R.id.see_more).setVisibility(View.GONE);

                    break;

                default:
                    if (contacts.size() >= 3) {
                        findViewById(R.id.see_more).setVisibility(View.VISIBLE);

                    }
            }

        }

        // Redraws every row after the append, since the inserted range is not reported.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs fetchContacts on a background thread. fetchContacts only enqueues the call, so
     * doInBackground returns null at once and the page arrives through the Retrofit callbacks.
     */
    class SearchTask extends AsyncTask<String, String, String> {
        int page;

        SearchTask(int page) {
            this.page = page;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {


            // The device id is read again for every page.
            fetchContacts(nameOrPhone, isName, page, getIMEINumber());

            return null;

        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);


        }
    }

}
