/*
 * Reads the title and url extras from the starting intent once, in onCreate. It puts the title on
 * a toolbar installed as the action bar and loads the url into the layout's WebView.
 */
package com.co.pribezo;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the "title" extra on its toolbar and loads the "url" extra, for about us and terms.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // The action bar here is the toolbar installed on the line before, so the up arrow appears
        // on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, finishes the activity.
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
