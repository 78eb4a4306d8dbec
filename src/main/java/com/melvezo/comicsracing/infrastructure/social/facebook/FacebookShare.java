/*
 * Looks the service up by name on every post instead of keeping it. It catches every exception, so
 * a failed post never reaches the caller.
 */
package com.melvezo.comicsracing.infrastructure.social.facebook;

import com.melvezo.comicsracing.infrastructure.DebugLog;

import social.ShareService;

/**
 * Posts the result text on Facebook; SocialManager gives it no init, so it needs none. The player
 * is told nothing, a failure is only logged.
 */
public class FacebookShare {

    public void share(String msg) {
        try {
            ShareService.get("Facebook").post(msg);
        } catch (Exception ex) {
            DebugLog.error("FacebookShare", ex);
        }
    }
}
