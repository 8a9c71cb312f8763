/*
 * Tab fragment that shows one web page: onCreateView inflates the webview layout through
 * ParentFragment, and once the host activity exists, onActivityCreated reads an optional URL from
 * the fragment arguments and loads it, or a fixed site if none is given.
 */
package com.sylaro.salamanca.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylaro.activities.BasicWebviewActivity;
import com.sylaro.salamanca.R;

/**
 * Pestaña con una web
 */
public class MyWebViewFragment extends ParentFragment {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWeb(String uri) {
        // Looks the WebView up in the activity's hierarchy, so the fragment's view must already be
        // attached; onActivityCreated runs after onCreateView, which ensures that.
        webView = (WebView) getActivity().findViewById(R.id.webview);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Turning on JavaScript is why the SetJavaScriptEnabled lint warning is suppressed on this
        // method.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(uri);
    }

    /**
     * Returns null when the bundle, the key or the entry is missing, so the caller can fall back
     * to a default.
     */
    private String safeGetExtra(Bundle b, String key) {
        String o = null;
        if (b != null && key != null && b.containsKey(key))
            o = b.getString(key);
        return o;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(MainActivity.TAG, MyWebViewFragment.class.getName() + " onActivityCreated");
        if (getActivity() != null) {
            // Se carga la url de los argumentos, o la web fija si no viene ninguna
            String url = safeGetExtra(getArguments(), BasicWebviewActivity.WebviewExtraKey.WebviewUrl.toString());
            // No URL in the arguments, or no arguments at all, loads the fixed site.
            loadWeb(url != null ? url : "http://app.bus-info.example/");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.webview);
    }

}
