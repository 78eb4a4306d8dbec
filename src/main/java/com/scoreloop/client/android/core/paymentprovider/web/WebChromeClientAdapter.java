/*
 * Answers every JavaScript confirm() on the payment page with OK, without showing a dialog;
 * returning true marks it handled.
 */
package com.scoreloop.client.android.core.paymentprovider.web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeClientAdapter extends WebChromeClient {

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

}
