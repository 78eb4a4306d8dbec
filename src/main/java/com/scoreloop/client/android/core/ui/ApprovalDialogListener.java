/*
 * One call per answer from the page; onAccepted gets null when no version was sent.
 */
package com.scoreloop.client.android.core.ui;

/**
 * Receives the user's answer on the terms-of-service page.
 */
public interface ApprovalDialogListener {

    void onAccepted(Integer version);

    void onRejected();

    void onClosed();

    void onReload();

    void onError();
}
