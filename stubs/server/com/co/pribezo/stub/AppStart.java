package com.co.pribezo.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.co.pribezo.R;
import com.co.pribezo.StatusMessage;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the phone that hosts the app: starts it as Android does, under Robolectric, with the
 * launcher activity that the manifest names and the stand-in server running, and prints what its
 * first screen shows. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the server and the manifest's launcher activity, and returns that activity. */
    public static Activity launch() throws Exception {
        ContactServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 1; i < drawer.getCount(); i++) {
            System.out.println("Drawer: " + ((StatusMessage) drawer.getItemAtPosition(i)).getText());
        }
        TabLayout tabs = activity.findViewById(R.id.my_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tab = tabs.getTabAt(i).getCustomView().findViewById(R.id.myTabs_text);
            System.out.println("Tab: " + tab.getText());
        }
    }
}
