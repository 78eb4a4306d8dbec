/*
 * Shares a message: share reloads the stored session and, if it has a token, builds api and posts
 * on a PostThread. Otherwise it opens LoginActivity with the message as an intent extra, and that
 * activity's client shares it once a login succeeds. init must run first, because every other
 * method reads context.
 */
package com.melvezo.comicsracing.infrastructure.social.vk;

import android.content.Intent;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class VkShareManager {
    public static final String APP_ID = "YOUR_VK_APP_ID";
    public static final String EXTRA_MESSAGE = "vk_msg";
    com.b.a.a.b api;
    private AppServices context;
    VkSession session = new VkSession();

    private boolean ensureSession() {
        context.socialService.load(context.context, session);
        if (session.isValid()) {
            // api is rebuilt from the freshly loaded token on each call; PostThread later reads
            // both api and session.
            api = new com.b.a.a.b(session.accessToken, APP_ID);
        }
        return session.isValid();
    }

    /**
     * Clearing and then saving stores a null token, so the next share goes through login again.
     */
    public void resetSession() {
        session.clear();
        context.socialService.save(context.context, session);
    }

    public void init(AppServices context) {
        this.context = context;
    }

    public void share(String msg) {

        if (ensureSession()) {
            PostThread thread = new PostThread(this, msg);
            thread.start();
        } else {
            Intent intent = new Intent(context.context, LoginActivity.class);
            intent.putExtra(EXTRA_MESSAGE, msg);
            context.context.startActivity(intent);
        }


    }
}
