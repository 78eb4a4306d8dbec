/*
 * Builds a GET request for a user's context within one game, addressed by the game and user
 * identifiers. It keeps the null body it inherits.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

class ContextRequest extends UserRequest {
    public static Object classTag3 = ContextRequest.class;
    private final Game game2;

    public ContextRequest(RequestCallback requestcallback, User user, Game game)
    {
        super(requestcallback, game, user);
        game2 = game;
        setUserData(ContextRequest.classTag3);
    }

    @Override
    public final String getPath()
    {
        // Unlike the inherited path, game2 is not checked for null here, so a null game makes this
        // call throw NullPointerException.
        return String.format("/service/games/%s/users/%s/context", new Object[] {
            game2.getIdentifier(), user.getIdentifier()
        });
    }

    @Override
    public final HttpMethod2 getMethod()
    {
        return HttpMethod2.GET;
    }
}
