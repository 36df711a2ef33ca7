/*
 * Displays a web page in a WebView under a custom toolbar. companion.launch packs url and title
 * extras into an Intent, and onCreate reads them back, titles the toolbar and makes a toolbar
 * click finish the page. It then enables JavaScript before loading. With no url extra the page
 * stays blank, and with no title the toolbar shows a fixed default heading.
 */
package com.dorratia.easyclearassistant.subactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.base.BaseActivity;
import com.dorratia.easyclearassistant.view.CustomToolBar;

/**
 * WebActivity
 * 根据 Intent 中的 url 和 title 展示网页。
 */
public final class WebActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    private String title;
    private String url;

    public WebActivity() {
        super(R.layout.activity_web);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Either extra can be null when the activity is started without it, and each value is
        // checked before it is used.
        this.title = intent == null ? null : intent.getStringExtra("title");
        this.url = getIntent() == null ? null : getIntent().getStringExtra("url");

        ((CustomToolBar) findViewById(R.id.about_us_title))
                .setCustomBarTitle(this.title == null ? "关于我们" : this.title);

        ((CustomToolBar) findViewById(R.id.about_us_title)).setOnClickListener((View view) -> onBackClick(this, view));

        ((WebView) findViewById(R.id.web_view)).getSettings().setJavaScriptEnabled(true);

        // JavaScript is enabled before loadUrl, so the first page load already runs scripts.
        if (this.url != null) {
            WebView webView = (WebView) findViewById(R.id.web_view);
            String url2 = getUrl();
            webView.loadUrl(url2);
        }
    }

    private static final void onBackClick(WebActivity self, View view) {
        self.finish();
    }

    public final String getUrl() {
        return url;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any exception thrown while building or starting the Intent is caught and dropped, so a
         * failed launch gives no feedback to the caller.
         */
        public final void launch(Context context, String url, String title) {
            try {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // The new-task flag lets callers pass the application context instead of an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
