/*
 * Shows a page in a WebView with a back control and a title in the title bar. showWebView packs
 * the title and URL as "title" and "url" extras. onCreate loads the URL and initTitleBar reads the
 * title, so both depend on the intent that showWebView builds.
 */
package com.lannetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannetro.R;
import com.lannetro.ui.activity.base.BaseTitleActivity;
import com.lannetro.ui.view.TitleBar;

/**
 * 显示网页（用户协议、广告、下载等）
 */
public class WebActivity extends BaseTitleActivity {

    public static void showWebView(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes link navigation load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setmLeftBack(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setmCenterTextView(getIntent().getStringExtra("title"));
    }
}
