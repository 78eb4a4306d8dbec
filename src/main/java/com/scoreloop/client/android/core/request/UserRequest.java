/*
 * Base request for user resources. It stores the user and an optional game in protected fields
 * that subclasses read when building paths and bodies. By default it sends a GET with no content,
 * and subclasses override parts of this.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestCallback;
import org.json.JSONObject;

class UserRequest extends Request {
    public static Object classTag = UserRequest.class;
    protected User user;
    protected Game game;

    public UserRequest(RequestCallback requestcallback, Game game1, User user1)
    {
        super(requestcallback);
        user = user1;
        game = game1;
        setUserData(UserRequest.classTag);
    }

    @Override
    public String getPath()
    {
        String s;
        // A game counts only if it has an identifier. For example, game "g1" and user "u7" give
        // /service/games/g1/users/u7, while a null game or a null game identifier gives
        // /service/users/u7.
        if (game != null && game.getIdentifier() != null)
        {
            s = String.format("/service/games/%s/users/%s", new Object[] {
                game.getIdentifier(), user.getIdentifier()
            });
        } else
        {
            s = String.format("/service/users/%s", new Object[] {
                user.getIdentifier()
            });
        }
        return s;
    }

    @Override
    public JSONObject getContent()
    {
        return null;
    }

    @Override
    public HttpMethod2 getMethod()
    {
        return HttpMethod2.GET;
    }
}
