/*
 * Builds a request for a user's buddy list. It keeps the inherited GET method and empty body and
 * changes only the path.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.RequestCallback;
import org.json.JSONObject;

class UserBuddiesRequest extends UserRequest {
    public static Object classTag2 = UserBuddiesRequest.class;

    public UserBuddiesRequest(RequestCallback requestcallback, Game game, User user)
    {
        super(requestcallback, game, user);
        setUserData(UserBuddiesRequest.classTag2);
    }

    @Override
    public final String getPath()
    {
        // Only the user's identifier is used, so the game passed in never appears in the path.
        return String.format("/service/users/%s/buddies", new Object[] {
            user.getIdentifier()
        });
    }

    @Override
    public final JSONObject getContent()
    {
        return null;
    }
}
