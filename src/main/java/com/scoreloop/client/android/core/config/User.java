/*
 * A user entity that reads its profile, balance, buddy count and game context from JSON. It writes
 * back the login, email, device id and any chosen image, and can save itself to the file Session
 * reads when a context is attached. Two users are equal only when both have the same non-null id.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.JsonFileStore;
import com.scoreloop.client.android.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Scoreloop user. JSON keys: id, login, email, image_url, device_id, balance (an amount),
 * buddies_count, context (an object) and context_version.
 */
public class User extends BaseEntity {

    public static final String JSON_KEY = "user";

    private String login;
    private String emailAddress;
    private String imageUrl;
    private String deviceId;
    private Labeled avatar;
    private Amount balance;
    private Integer buddiesCount;
    private List<User> buddyUsers = new ArrayList<User>();
    /**
     * Starts empty and is replaced as a whole when read or set, not merged.
     */
    private Map<String, Object> context = new HashMap<String, Object>();
    private Integer contextVersion;

    /** Image chosen on the device, Base64 encoded, with its source and MIME type. */
    String encodedImage;
    String imageSource;
    String imageMimeType;

    public User() {
    }

    public User(final JSONObject json) throws JSONException {
        readFromJson(json);
    }

    @Override
    public String getType() {
        return JSON_KEY;
    }

    @Override
    public void readFromJson(final JSONObject json) throws JSONException {
        super.readFromJson(json);
        // Each key is optional, and the current value is kept when it is absent.
        login = json.optString("login", login);
        emailAddress = json.optString("email", emailAddress);
        imageUrl = json.optString("image_url", imageUrl);
        deviceId = json.optString("device_id", deviceId);
        // A balance is set only when the reply has one, so it stays null before that.
        if (json.has("balance")) {
            balance = new Amount(json.getJSONObject("balance"));
        }
        if (json.has("buddies_count")) {
            buddiesCount = json.getInt("buddies_count");
        }
        if (json.has("context")) {
            context = JsonUtils.toMap(json.getJSONObject("context"));
        }
        if (json.has("context_version")) {
            contextVersion = json.getInt("context_version");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        json.put("login", login);
        json.put("email", emailAddress);
        json.put("device_id", deviceId);
        // The avatar's label goes under "image_source". An encoded image written below replaces
        // that key.
        if (avatar != null) {
            json.put("image_source", avatar.getLabel());
        }
        // The image data, source and MIME type are written together, and nulls among them are left
        // out.
        if (encodedImage != null) {
            json.put("image_data", encodedImage);
            json.put("image_source", imageSource);
            json.put("image_mime_type", imageMimeType);
        }
        return json;
    }

    /**
     * Keeps the user on the device, so the session knows it before it authenticates again.
     */
    public void save() {
        // Needs a current session with an attached context. The file name must match the one in
        // Session.attachContext.
        new JsonFileStore(Session.getCurrentSession().getContext(), "scoreloop_user", this).save(this);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Labeled getAvatar() {
        return avatar;
    }

    public void setAvatar(final Labeled avatar) {
        this.avatar = avatar;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The user's coins; null until the session has authenticated.
     */
    public Amount getBalance() {
        return balance;
    }

    public Integer getBuddiesCount() {
        return buddiesCount;
    }

    public List<User> getBuddyUsers() {
        return buddyUsers;
    }

    /**
     * Sets the loaded buddies; the count follows the list.
     */
    public void setBuddyUsers(final JSONArray array) throws JSONException {
        final List<User> users = new ArrayList<User>();
        for (int i = 0; i < array.length(); i++) {
            // Each entry wraps the user in a "user" key. Example: [{"user": {"id": "u1"}}] gives
            // one user whose id is "u1".
            users.add(new User(array.getJSONObject(i).getJSONObject(JSON_KEY)));
        }
        buddyUsers = users;
        // The count is taken from the list, so it overrides any buddies_count read before.
        buddiesCount = users.size();
    }

    /**
     * The user's values kept by the server for this game; changes are sent with a context update.
     */
    public Map<String, Object> getContext() {
        return context;
    }

    public Integer getContextVersion() {
        return contextVersion;
    }

    public void setContext(final Map<String, Object> context, final Integer version) {
        this.context = context;
        this.contextVersion = version;
    }

    @Override
    public boolean equals(final Object other) {
        // A null id never matches, not even the same object, so unsaved users are never equal.
        return other instanceof User && getId() != null && getId().equals(((User) other).getId());
    }

    @Override
    public int hashCode() {
        // Agrees with equals. Users without an id all hash to 0.
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public String toString() {
        // Gives null when no login is set.
        return login;
    }
}
