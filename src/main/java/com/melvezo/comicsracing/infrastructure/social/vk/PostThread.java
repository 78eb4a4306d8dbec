/*
 * Posts the message on a background thread through owner.api, using the owner's stored user id,
 * then shows a success toast. Any exception from the call shows the failure toast instead.
 */
package com.melvezo.comicsracing.infrastructure.social.vk;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.menu.ScreenBase;

class PostThread extends Thread {
    final VkShareManager owner;
    private final String message;

    PostThread(VkShareManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // owner.api and owner.session must already be set, which VkShareManager.share ensures
            // by starting this thread only after ensureSession succeeds.
            owner.api.a(owner.session.userId, message, null, null, false, false, false, null, null, null, null);
            ScreenBase.showToast(StringResources.getString(R.string.social_vk_success));
        } catch (Exception ex) {
            ScreenBase.showToast(StringResources.getString(R.string.social_vk_failed));
        }
    }
}
