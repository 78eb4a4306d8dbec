/*
 * Keeps the user's terms-of-service answer in a fixed file of the app through the
 * InternalFileStore base class. When no stored answer exists, a pending one is used instead.
 * Callers read the current answer as getState and replace it with save.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;

import com.scoreloop.client.android.core.util.InternalFileStore;
import com.scoreloop.client.android.core.util.JsonSerializable;

/**
 * The terms-of-service answer, kept in an encrypted file of the app; pending until answered.
 */
public class LocalApprovalStore extends InternalFileStore implements ApprovalStore {

    public LocalApprovalStore(final Context context) {
        super(context);
    }

    @Override
    protected JsonSerializable createFallback() {
        // Used when no answer has been stored yet, so a first run always reports PENDING, with no
        // version and the current time.
        return new TermsOfServiceState(TermsOfServiceStatus.PENDING);
    }

    @Override
    protected String getFileName() {
        return "scoreloop_tos";
    }

    @Override
    public Object getState() {
        // Returns the object the base store loaded, or the pending fallback, typed as Object.
        return getStore();
    }

    @Override
    public void save(final TermsOfServiceState state) {
        super.save(state);
    }
}
