package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's IWebLayout (AgentWeb is not served by a registry): the layout that holds
 * the page and the WebView inside it, as an embedder hands them to AgentWeb.
 */
public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWeb();
}
