/*
 * Builds the request that removes one user from another's buddy list. The path names both users by
 * identifier, the body is empty and the HTTP method is DELETE.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;
import org.json.JSONObject;

class BuddyDeleteRequest extends BuddyRequest {
    public static Object classTag8 = BuddyDeleteRequest.class;

    public BuddyDeleteRequest(RequestCallback requestcallback, User user, User user1)
    {
        super(requestcallback, null, user, user1);
        setUserData(BuddyDeleteRequest.classTag8);
    }

    @Override
    public final String getPath()
    {
        // The owner's identifier fills the first slot and the buddy's identifier fills the second.
        // Both fields come from the superclass.
        return String.format("/service/users/%s/buddies/%s", new Object[] {
            owner.getIdentifier(), user.getIdentifier()
        });
    }

    @Override
    public final JSONObject getContent()
    {
        return null;
    }

    @Override
    public final HttpMethod2 getMethod()
    {
        return HttpMethod2.DELETE;
    }
}
