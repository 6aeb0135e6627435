/*
 * Inflates the fragment_twk_web layout once per instance and hands AgentWeb, through IWebLayout,
 * its root LinearLayout and the WebView found inside it, so the page is hosted in that layout;
 * both getters return those same two views on every call.
 */
package com.example.xu_mvp_library.widget.weblayout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.xu_mvp_library.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {


    private final LinearLayout mLayout;


    private WebView mWebView  = null;
    private Activity mActivity;

    public WebLayout(Activity activity) {
        this.mActivity = activity;
        mLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);

        mWebView = mLayout.findViewById(R.id.webView);

    }

    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Override
    public WebView getWeb() {
        return mWebView;
    }


}
