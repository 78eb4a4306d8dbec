/*
 * Builds a POST to the same context path that the read request uses, carrying the user's context
 * and its version as JSON. The body is built afresh on each getContent call from the user's
 * current state.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

class ContextUpdateRequest extends UserRequest {
    public static Object classTag4 = ContextUpdateRequest.class;
    private final Game game3;

    public ContextUpdateRequest(RequestCallback requestcallback, User user, Game game)
    {
        super(requestcallback, game, user);
        game3 = game;
        setUserData(ContextUpdateRequest.classTag4);
    }

    @Override
    public final String getPath()
    {
        return String.format("/service/games/%s/users/%s/context", new Object[] {
            game3.getIdentifier(), user.getIdentifier()
        });
    }

    @Override
    public final JSONObject getContent()
    {
        JSONObject jsonobject = new JSONObject();
        // With no user, the body stays an empty JSON object rather than null.
        if (user != null)
        {
            try
            {
                jsonobject.put("context", com.scoreloop.client.android.core.util.JsonUtils.toJsonObject(user.getContext()));
                // The version is sent alongside the context, for example {"context": {...},
                // "version": 3}.
                jsonobject.put("version", user.getContextVersion());
            }
            catch (JSONException jsonexception)
            {
                // JSONException is checked, so it is rethrown unchecked as IllegalStateException.
                throw new IllegalStateException("Invalid user data", jsonexception);
            }
        }
        return jsonobject;
    }

    @Override
    public final HttpMethod2 getMethod()
    {
        return HttpMethod2.POST;
    }
}
