/*
 * Builds a PUT to the inherited user path, whose body is the user's JSON under User.JSON_KEY. The
 * login, email address and avatar are captured when the request is created and written back into
 * the user each time the body is built.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Game;
import com.scoreloop.client.android.core.config.Labeled;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

class UserUpdateRequest extends UserRequest {
    public static Object classTag5 = UserUpdateRequest.class;
    private final Labeled avatar;
    private final String emailAddress;
    private final String loginName;

    public UserUpdateRequest(RequestCallback requestcallback, Game game, User user)
    {
        super(requestcallback, game, user);
        // Because these values are captured here, later edits to these three fields on the shared
        // user are overwritten when the body is built.
        loginName = user.getLogin();
        emailAddress = user.getEmailAddress();
        avatar = user.getAvatar();
        setUserData(UserUpdateRequest.classTag5);
    }

    @Override
    public final JSONObject getContent()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // This changes the user object the caller passed in, not a copy.
            user.setLogin(loginName);
            user.setEmailAddress(emailAddress);
            user.setAvatar(avatar);
            jsonobject.put(User.JSON_KEY, user.toJson());
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid user data", jsonexception);
        }
        return jsonobject;
    }

    @Override
    public final HttpMethod2 getMethod()
    {
        return HttpMethod2.PUT;
    }
}
