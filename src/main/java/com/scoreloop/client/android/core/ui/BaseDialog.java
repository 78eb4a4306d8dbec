/*
 * Hosts a WebView with JavaScript enabled, whose page events come back to this dialog through
 * RedirectClient. Subclasses override the empty hooks to take redirects, show progress and react
 * to loads and load errors.
 */
package com.scoreloop.client.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

/**
 * Dialog that shows a web page and lets the subclass take the page's redirects.
 */
public class BaseDialog extends Dialog {

    protected final WebView webView;

    public BaseDialog(final Context context, final int theme) {
        super(context, theme);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installed before any load, so even the first page's redirects pass through
        // handleRedirect.
        webView.setWebViewClient(new RedirectClient(this));
        setContentView(webView);
    }

    /**
     * Loads the page, sending the given headers.
     */
    protected final void loadUrl(final String url, final Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /**
     * Returns true when the dialog took the redirect, which is then not loaded.
     */
    protected boolean handleRedirect(final String url) {
        // By default no URL is taken, so every link loads in the web view.
        return false;
    }

    /**
     * A page has finished loading.
     */
    protected void notifyDelegateLoaded() {
    }

    protected void showProgress() {
    }

    protected void dismissProgress() {
    }

    public void onPictureReady() {
    }

    /**
     * The page could not be loaded.
     */
    void onLoadError() {
    }
}
