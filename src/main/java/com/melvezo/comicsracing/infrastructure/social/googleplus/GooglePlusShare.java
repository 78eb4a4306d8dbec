/*
 * init looks up the service once and share reuses it, so init must run before share. A successful
 * post stays silent, and any exception becomes a toast with the failure string.
 */
package com.melvezo.comicsracing.infrastructure.social.googleplus;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.menu.ScreenBase;

import social.ShareService;

/**
 * Posts the result text on Google+; only a failure is told to the player.
 */
public class GooglePlusShare {
    private ShareService service;

    public void init(AppServices services) {
        service = ShareService.get("Google+");
    }

    public void share(String msg) {
        try {
            service.post(msg);
        } catch (Exception ex) {
            ScreenBase.showToast(StringResources.getString(R.string.social_plus_failed));
        }
    }
}
