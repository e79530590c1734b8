package com.fenmeza.baddoublezxing.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenmeza.baddoublezxing.R;

/**
 * Shows the page at the "url" extra under a title bar holding the "title" extra.
 */
public class DWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dweb);
        // The caller must set both extras, since nothing here checks them.
        initTitleBar().setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.id_webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
