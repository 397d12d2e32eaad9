/*
 * Runs the main screen. onCreate shows the search fragment and fills a side drawer whose taps are
 * routed by their title text through onMenuItemSelected. It then builds the shared Room database
 * in a static field, requests the call-log and phone-state permissions, and shows an update dialog
 * when the stored update status differs from requiredVersion. The permission callback either
 * refreshes the device identifier in the drawer header or, on refusal, shows a dialog that leads
 * back to the request or to the app's settings page. The overlay, update and permission dialogs
 * all inflate dialog_info and differ only in their texts and button actions.
 */
package com.co.pribezo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Main2Activity extends AppCompatActivity {

    /**
     * Null until the first onCreate builds it. Each later onCreate closes the old instance, so a
     * reference kept from before then points at a closed database.
     */
    public static MyDataBase database;
    ImageButton menuButton;
    DrawerLayout drawerLayout;
    Typeface boldTypeface;
    TextView imeiText;
    LoginPreferences sessionHelper;
    /**
     * Assigned in onCreate after the drawer is set up; saveNewFlag writes through it, so
     * saveNewFlag must not run before that assignment.
     */
    private SharedPreferences prefs;
    /**
     * Kept in a field so the button listeners created inside showOverlayDialog can dismiss it;
     * each call replaces the previous reference.
     */
    AlertDialog dialog = null;
    /**
     * Compared as text with sessionHelper.getUpdateStatus(); any other value, including null,
     * makes onCreate show the update dialog.
     */
    String requiredVersion = "3";

    /**
     * replace swaps out whatever fragment is in the main container, so repeated calls never stack
     * fragments. commit is asynchronous, so the new fragment appears after this method returns.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.main, fragment);
        fm.commit();
    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it requests just the
     * missing ones under request code 1, which onRequestPermissionsResult checks, and returns
     * false before the user answers. Example: call log granted and phone state denied gives a
     * one-element request for READ_PHONE_STATE.
     */
    private boolean checkPermissions() {
        int result;
        int result1;
        List<String> listPermissionsNeeded = new ArrayList<>();
        result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALL_LOG);
        result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_CALL_LOG);
        }
        if (result1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions
                    (this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Builds the store page link from the package name and offers it through a system chooser; it
     * is static so any Context can call it.
     */
    public static void shareApp(Context context) {
        String textLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName(); // Put Google Play App link here.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, textLink);
        context.startActivity(Intent.createChooser(sendIntent, "Share Via"));
    }

    /**
     * Returns "" when phone-state permission is missing. Otherwise it chooses by API level:
     * Android 10 (Q) and later return the secure ANDROID_ID setting, 8.0 to 9 use getImei, and
     * older versions use getDeviceId. The result becomes the drawer header text.
     */
    private String getIMEINumber() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    return tm.getImei();
                }
            } else {
                return tm.getDeviceId();
            }
        } else
            return "";
    }

    /**
     * Stores the value under key "new"; apply saves it asynchronously. The overlay dialog's
     * negative button passes 1.
     */
    public void saveNewFlag(int point) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("new", point);
        editor.apply();
    }

    @SuppressLint("SetTextI18n")
    public void showOverlayDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(view);
        builder.setCancelable(false);
        final TextView title = view.findViewById(R.id.dialog_title);
        final TextView message = view.findViewById(R.id.dialog_message);
        final Button butOk = view.findViewById(R.id.dialog_button_positive);
        final Button butExit = view.findViewById(R.id.dialog_button_negative);
        title.setText(getString(R.string.ask_for_over_drow));
        message.setText(getString(R.string.ask_for_over_drow_message));
        title.setTypeface(boldTypeface);
        message.setTypeface(boldTypeface);
        butOk.setTypeface(boldTypeface);
        butExit.setTypeface(boldTypeface);
        butOk.setText(getString(R.string.ok));
        butExit.setText(getString(R.string.no));
        dialog = builder.create();
        dialog.show();
        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(myIntent);
                }
            }
        });
        butExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNewFlag(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Matches the tapped title case-insensitively against localized strings, so drawer item texts
     * must equal one of these strings. An unmatched title returns early and leaves the drawer
     * open; every matched branch falls through to closeDrawers.
     */
    public void onMenuItemSelected(String title) {
        if (title.equalsIgnoreCase(getString(R.string.search))) {
            showFragment(new SearchTabsFragment());
        } else if (title.equalsIgnoreCase(getString(R.string.history))) {
            Intent intent = new Intent(Main2Activity.this, Last_Searches.class);
            startActivity(intent);
        } else if (title.equalsIgnoreCase(getString(R.string.rate_app))) {
            // The market: scheme needs an installed store app. Without one, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Couldn't launch the market",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (title.equalsIgnoreCase(getString(R.string.shaer_app))) {
            shareApp(this);
        } else if (title.equalsIgnoreCase(getString(R.string.aboutus))) {
            Intent intent_title = new Intent(Main2Activity.this, WebActivity.class);
            intent_title.putExtra("title", getString(R.string.aboutus));
            intent_title.putExtra("url", "https://lookup.example/");
            startActivity(intent_title);

        } else if (title.equalsIgnoreCase(getString(R.string.boxpopup_active))) {
            // Below Android 6.0 there is no runtime overlay permission, so both overlay branches
            // do nothing there except close the drawer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    showOverlayDialog(this);
                } else {
                    Toast.makeText(Main2Activity.this, "تم تفعيل الكشف الفوري يعمل عند الاتصال", Toast.LENGTH_LONG).show();
                }
            }
        } else if (title.equalsIgnoreCase(getString(R.string.boxpopup_dissactive))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(myIntent);
            }
        } else if (title.equalsIgnoreCase(getString(R.string.terms))) {
            Intent intent_title = new Intent(Main2Activity.this, WebActivity.class);
            intent_title.putExtra("title", getString(R.string.terms));
            intent_title.putExtra("url", "https://lookup.example/privacy.html");
            startActivity(intent_title);

        } else if (title.equalsIgnoreCase(getString(R.string.facebook_page))) {
            Uri uri = Uri.parse("https://www.facebook.com/example.page/");
            Intent pageIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(pageIntent);
        } else if (title.equalsIgnoreCase(getString(R.string.instagram_page))) {
            Uri uri = Uri.parse("https://www.instagram.com/example.page/");
            Intent pageIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(pageIntent);
        } else if (title.equalsIgnoreCase(getString(R.string.exit2))) {
            // finish only schedules the activity's end, so closeDrawers below still runs.
            finish();
        } else {
            return;
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Shown when both rationale checks come back false after a refusal. The negative button is set
     * to GONE and the dialog is not cancelable, so OK is the only way out; it dismisses and opens
     * the system details page for this package, where permissions can be granted by hand.
     */
    public void showExitDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(view);
        builder.setCancelable(false);
        final TextView title = view.findViewById(R.id.dialog_title);
        final TextView message = view.findViewById(R.id.dialog_message);
        final Button butOk = view.findViewById(R.id.dialog_button_positive);
        final Button butExit = view.findViewById(R.id.dialog_button_negative);
        // Loads the font from assets again on each call, whereas boldTypeface is loaded once in
        // onCreate.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        title.setTypeface(bold);
        message.setTypeface(bold);
        butOk.setTypeface(bold);
        butExit.setTypeface(bold);
        title.setText(context.getString(R.string.request_permios));
        message.setText(getString(R.string.message));
        butOk.setText(getString(R.string.ok));
        butExit.setText(getString(R.string.exit));
        butExit.setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        butExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same layout and hidden negative button as showExitDialog. OK re-runs
     * checkPermissions, which requests only what is still missing and leads back to
     * onRequestPermissionsResult, so a user who keeps refusing keeps alternating between this
     * dialog and the system prompt.
     */
    public void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(view);
        builder.setCancelable(false);
        final TextView title = view.findViewById(R.id.dialog_title);
        final TextView message = view.findViewById(R.id.dialog_message);
        final Button butOk = view.findViewById(R.id.dialog_button_positive);
        final Button butExit = view.findViewById(R.id.dialog_button_negative);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        title.setTypeface(bold);
        message.setTypeface(bold);
        butOk.setTypeface(bold);
        butExit.setTypeface(bold);
        title.setText(context.getString(R.string.request_permios));
        message.setText(getString(R.string.message));
        butOk.setText(getString(R.string.ok));
        butExit.setText(getString(R.string.exit));
        butExit.setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        butExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                checkPermissions();
            }
        });
    }

    /**
     * Not cancelable, and the "no" button is hidden, so OK is the only exit. It opens this app's
     * store page, or shows a toast when no store app can handle the market: link.
     */
    public void showUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_info, null);
        builder.setView(view);
        builder.setCancelable(false);
        final TextView title = view.findViewById(R.id.dialog_title);
        final TextView message = view.findViewById(R.id.dialog_message);
        final Button butOk = view.findViewById(R.id.dialog_button_positive);
        final Button butExit = view.findViewById(R.id.dialog_button_negative);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        title.setTypeface(bold);
        message.setTypeface(bold);
        butOk.setTypeface(bold);
        butExit.setTypeface(bold);
        title.setText(context.getString(R.string.update));
        message.setText(getString(R.string.updatemessage));
        butOk.setText(getString(R.string.update));
        butExit.setText(getString(R.string.no));
        butExit.setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        butExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main2Activity.this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * The order matters: the drawer and header come first, prefs is opened before any dialog can
     * call saveNewFlag, the database is rebuilt, and then the permission request and update check
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("newsss", "onCreate");
        menuButton = findViewById(R.id.menu_btn);
        drawerLayout = findViewById(R.id.drawer_layout);
        TextView titleText = findViewById(R.id.title);
        final ListView drawerList = findViewById(R.id.left_drawer);
        boldTypeface = Typeface.createFromAsset(getAssets(), "bold.ttf");
        sessionHelper = new LoginPreferences(this);
        titleText.setTypeface(boldTypeface);
        // Dispatch matches by title text, not by index, but the click listener's i - 1 must still
        // index this list, so the list must match the adapter's rows one for one.
        final List<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(R.drawable.search_item, getString(R.string.search)));
        items.add(new StatusMessage(R.drawable.history_item, getString(R.string.history)));
        items.add(new StatusMessage(R.drawable.share_app, getString(R.string.shaer_app)));
        items.add(new StatusMessage(R.drawable.about_us, getString(R.string.aboutus)));
        items.add(new StatusMessage(R.drawable.terms, getString(R.string.terms)));
        items.add(new StatusMessage(R.drawable.facebook, getString(R.string.facebook_page)));
        items.add(new StatusMessage(R.drawable.instagram, getString(R.string.instagram_page)));
        items.add(new StatusMessage(R.drawable.exit, getString(R.string.exit2)));
        LayoutInflater inflater = Main2Activity.this.getLayoutInflater();
        showFragment(new SearchTabsFragment());
        // Inflated with drawerList as the parent for layout parameters but not attached;
        // addHeaderView then attaches it as a non-selectable first row.
        @SuppressLint("InflateParams") View listHeaderView = inflater.inflate(R.layout.nav_header_main, drawerList, false);
        imeiText = listHeaderView.findViewById(R.id.mText_id);
        // Shows "" on first launch because the phone-state permission is only requested further
        // down; onRequestPermissionsResult refreshes this text once it is granted.
        imeiText.setText(getIMEINumber());
        drawerList.addHeaderView(listHeaderView, null, false);
        prefs = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE);
        ItemAdapter adapter = new ItemAdapter(this, R.layout.list_item_viwe, items);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // position 0 is the list header
                onMenuItemSelected(items.get(i - 1).getText());
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        // Database file named "contact". It is assigned to the static field so Last_Searches can
        // query it; the one that an earlier instance built is closed first.
        if (database != null) {
            database.close();
        }
        // Without allowMainThreadQueries, Room throws when Last_Searches runs getAll on the UI
        // thread.
        database = Room.databaseBuilder(getApplicationContext(), MyDataBase.class, "contact")
                .allowMainThreadQueries().build();
        // The boolean result is ignored; the outcome arrives later in onRequestPermissionsResult.
        checkPermissions();
        // Initializes Firebase Analytics for this context; the returned instance is not kept.
        FirebaseAnalytics.getInstance(this);
        // Runs on every onCreate, including after a configuration change, so the dialog can appear
        // again until the stored status equals requiredVersion.
        if (!requiredVersion.equals(sessionHelper.getUpdateStatus())) {
            showUpdateDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles no options of its own and defers entirely to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code for the result if it is asked by the app and there is a result
        if (requestCode == 1) {
            // Both permissions start as granted, and only the results the system reports overwrite
            // them, so a permission left out of this request counts as granted. Example: if only
            // READ_PHONE_STATE was requested, READ_CALL_LOG stays granted and READ_PHONE_STATE
            // takes the reported value.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.READ_CALL_LOG, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // The platform returns an empty result array when the request is cancelled; that case
            // changes nothing and shows no dialog.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Both keys were put into the map above, so unboxing these Integer values cannot
                // hit null.
                if ((perms.get(android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("", "sms & location services permission granted");
                    // Refreshes the header, because getIMEINumber returned "" in onCreate before
                    // the permission existed.
                    imeiText.setText(getIMEINumber());
                } else {
                    Log.d("", "Some permissions are not granted ask again ");
                    boolean showPhoneStatePermission = ActivityCompat.shouldShowRequestPermissionRationale(Main2Activity.this,
                            android.Manifest.permission.READ_PHONE_STATE);
                    boolean showCallLogPermission = ActivityCompat.shouldShowRequestPermissionRationale(Main2Activity.this,
                            android.Manifest.permission.READ_CALL_LOG);
                    // When neither rationale is due after a refusal, the system prompt may no
                    // longer appear, so the settings-page dialog is used. Otherwise the user is
                    // asked again through showPermissionDialog.
                    if (!showPhoneStatePermission && !showCallLogPermission) {
                        showExitDialog(Main2Activity.this);
                    } else {
                        showPermissionDialog(Main2Activity.this);
                    }
                }
            }
        }
    }

}
