/*
 * Watches each page the login WebView starts loading and acts only when the URL begins with f.a_3.
 * If that URL has no "error=", it builds a VkSession from the values f.a pulls out of the URL,
 * saves it through game.socialService and shares the message taken from the activity's intent. The
 * activity is then finished whether or not the login succeeded.
 */
package com.melvezo.comicsracing.infrastructure.social.vk;

import android.graphics.Bitmap;

import com.b.a.a.f;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.DebugLog;

class LoginWebViewClient extends android.webkit.WebViewClient {
    /**
     * Both fields hold the same instance when LoginActivity builds this client: one supplies the
     * intent, the other is finished.
     */
    final LoginActivity activity;
    private LoginActivity loginActivity;
    private AppServices game;

    public LoginWebViewClient(LoginActivity activity, LoginActivity loginActivity, AppServices game) {
        this.activity = activity;
        this.loginActivity = loginActivity;
        this.game = game;
    }

    // The redirect URL carries the access token and user id after a successful login
    private void handleRedirect(String url) {
        try {
            if ((url != null) && (url.startsWith(f.a_3))) {
                if (!url.contains("error=")) {
                    String result[] = f.a(url);
                    VkSession session = new VkSession();
                    session.accessToken = result[0];
                    // parseLong throws on a non-numeric id, and the catch below only logs it, so
                    // the activity is not finished in that case.
                    session.userId = Long.parseLong(result[1]);
                    game.socialService.save(game.context, session);
                    String msg = activity.getIntent().getExtras().getString(VkShareManager.EXTRA_MESSAGE);
                    game.friends.vk.share(msg);
                }
                loginActivity.finish();
            }
        } catch (Exception ex) {
            DebugLog.error("LoginActivity", ex);
        }
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Checking when the page starts lets the redirect be caught as soon as the WebView begins
        // loading it.
        handleRedirect(url);
    }
}
