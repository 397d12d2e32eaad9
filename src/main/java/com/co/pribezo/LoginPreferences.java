/*
 * Reads and writes two string flags in a private SharedPreferences file whose name and keys come
 * from string resources, so the context is kept to resolve the keys on each call.
 */
package com.co.pribezo;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences {

    private SharedPreferences prefs;
    private Context context;

    public LoginPreferences(Context context) {
        this.context   = context;
        this.prefs     = context.getSharedPreferences (context.getString(R.string.pref_file), Context.MODE_PRIVATE);
    }


    public String getLoginStatus(){
        // Returns "0" until a status is stored, while the update getter below defaults to "3".
        // Writes use apply, which saves in the background.
        return prefs.getString(context.getString(R.string.pref_login_status), "0");
    }

    public void setLoginStatus(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.pref_login_status), status);
        editor.apply();
    }

    public String getUpdateStatus(){
        return prefs.getString(context.getString(R.string.pref_login_update), "3");
    }

    public void setUpdateStatus(String status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(R.string.pref_login_update), status);
        editor.apply();
    }
}
