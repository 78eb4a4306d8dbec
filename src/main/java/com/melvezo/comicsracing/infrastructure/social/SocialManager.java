/*
 * Builds the sharing helpers and initializes them with the shared AppServices. init must run
 * before any of the four public fields are used, since they stay null until then. All four objects
 * are constructed before any init call, and the three init calls then run in a fixed order: vk,
 * twitter, then scoreloop.
 */
package com.melvezo.comicsracing.infrastructure.social;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.social.facebook.FacebookShare;
import com.melvezo.comicsracing.infrastructure.social.googleplus.GooglePlusShare;
import com.melvezo.comicsracing.infrastructure.social.twitter.TwitterShare;
import com.melvezo.comicsracing.infrastructure.social.vk.VkShareManager;

public class SocialManager
{
    public VkShareManager vk;

    public TwitterShare twitter;

    /**
     * The field named scoreloop holds a GooglePlusShare instance.
     */
    public GooglePlusShare scoreloop;

    /**
     * The field named analytics holds a FacebookShare instance.
     */
    public FacebookShare analytics;

    /**
     * Calling init again replaces all four fields with fresh instances.
     */
    public void init(AppServices services)
    {
        vk = new VkShareManager();
        twitter = new TwitterShare();
        scoreloop = new GooglePlusShare();
        analytics = new FacebookShare();

        // analytics is created but not initialized here
        vk.init(services);
        twitter.init(services);
        scoreloop.init(services);
    }
}
