/*
 * Shows a web page in a WebView with JavaScript enabled, loading the address from the "url" extra
 * and an optional title from the "title" extra; LoginPhoneActivity opens it for its agreement and
 * policy links. The title view keeps its layout text when the extra is null or empty, and the
 * tv_finish view closes the screen.
 */
package com.gardanex.bigmodelproject.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.xu_mvp_library.base.BaseActivity;
import com.gardanex.bigmodelproject.R;

public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private String versionNameNow;
    private TextView tvTitle;

    @Override
    public void initView(Bundle savedInstanceState) {
        String urlData = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mWebView = findViewById(R.id.webView);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);    //加上这句话才能使用JavaScript方法
        mWebView.loadUrl(urlData);
        tvTitle = findViewById(R.id.tv_title);
        if (title != null && !title.equals("")) {
            tvTitle.setText(title);
        }

        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
