/*
 * Hosts a WebView that loads the URL built by f.a from VkShareManager.APP_ID, with JavaScript on
 * and the cache and every cookie cleared first, so the page starts with no stored login.
 * LoginWebViewClient watches each page load and closes this activity.
 */
package com.melvezo.comicsracing.infrastructure.social.vk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.b.a.a.f;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class LoginActivity extends Activity {

    private android.webkit.WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vk_login);
        webView = (android.webkit.WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);

        // The same activity is passed twice: the client reads the message from its intent extras
        // and finishes it.
        webView.setWebViewClient(new LoginWebViewClient(this, this, AppServices.getInstance()));
        android.webkit.CookieSyncManager.createInstance(this);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        String url = f.a(VkShareManager.APP_ID, f.a());
        webView.loadUrl(url);
    }


}
