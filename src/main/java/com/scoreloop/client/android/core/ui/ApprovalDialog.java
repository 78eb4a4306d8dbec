/*
 * Shows the page in a translucent dialog and turns its answers into listener calls. The page is
 * loaded with the given headers each time the dialog starts. Redirects under the terms prefix are
 * taken and never loaded, while other links load normally. A load error reports onError, and
 * cancelling reports onClosed just like a close answer.
 */
package com.scoreloop.client.android.core.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.Map;

/**
 * Shows the terms-of-service page. The page answers by leading to scoreloop://terms/accept?version=N,
 * scoreloop://terms/reject, scoreloop://terms/close or scoreloop://terms/reload; the back key closes.
 */
public class ApprovalDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    private static final String REDIRECT = "scoreloop://terms/";

    private final String url;
    private final Map<String, String> params;
    private final ApprovalDialogListener listener;

    public ApprovalDialog(final Activity activity, final String url, final Map<String, String> params, final ApprovalDialogListener listener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.params = params;
        this.listener = listener;
        setOnCancelListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadUrl(url, params);
    }

    @Override
    protected boolean handleRedirect(final String redirect) {
        if (!redirect.startsWith(REDIRECT)) {
            return false;
        }
        final Uri uri = Uri.parse(redirect);
        // Only the last path segment is read, so any unknown answer, or none, is treated as close.
        final String answer = uri.getLastPathSegment();
        if ("accept".equals(answer)) {
            final String version = uri.getQueryParameter("version");
            // A missing version gives null; a non-numeric one makes Integer.valueOf throw.
            listener.onAccepted(version != null ? Integer.valueOf(version) : null);
        } else if ("reject".equals(answer)) {
            listener.onRejected();
        } else if ("reload".equals(answer)) {
            listener.onReload();
        } else {
            listener.onClosed();
        }
        return true;
    }

    @Override
    void onLoadError() {
        listener.onError();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        listener.onClosed();
    }
}
