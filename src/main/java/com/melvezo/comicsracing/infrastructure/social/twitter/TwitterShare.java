/*
 * init caches the service found by name, so it must run before share. The success toast appears
 * only when post returns without throwing. Any exception skips it and shows the failure toast
 * instead.
 */
package com.melvezo.comicsracing.infrastructure.social.twitter;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.menu.ScreenBase;

import social.ShareService;

/**
 * Posts the result text on Twitter and tells the player how it went.
 */
public class TwitterShare {
    private ShareService service;

    public void init(AppServices services) {
        service = ShareService.get("Twitter");
    }

    public void share(String msg) {
        try {
            service.post(msg);
            ScreenBase.showToast(StringResources.getString(R.string.social_twitter_success));
        } catch (Exception ex) {
            ScreenBase.showToast(StringResources.getString(R.string.social_twitter_failed));
        }
    }
}
