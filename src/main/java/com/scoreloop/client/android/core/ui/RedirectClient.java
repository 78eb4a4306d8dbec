/*
 * Forwards the web view's events to the owning dialog: handleRedirect decides each link, and page
 * start shows progress. Page finish or a load error hides progress before calling the loaded or
 * error hook.
 */
package com.scoreloop.client.android.core.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes a dialog's page events to the dialog.
 */
final class RedirectClient extends WebViewClient {

    private final BaseDialog dialog;

    RedirectClient(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // True keeps the web view from loading the URL; false lets it load normally.
        return dialog.handleRedirect(url);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        dialog.showProgress();
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        dialog.dismissProgress();
        dialog.notifyDelegateLoaded();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        dialog.dismissProgress();
        dialog.onLoadError();
    }
}
