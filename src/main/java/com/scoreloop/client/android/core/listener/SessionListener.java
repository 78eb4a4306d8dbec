/*
 * The callbacks a session uses to ask whether to show the terms of service and to report the
 * user's answer.
 */
package com.scoreloop.client.android.core.listener;

import com.scoreloop.client.android.core.config.Session;

/**
 * Receives the terms-of-service events of a session.
 */
public interface SessionListener {

    void onAcceptanceChanged(Session session, Boolean accepted);

    boolean shouldShowTermsOfService(Session session);
}
