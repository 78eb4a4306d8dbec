/*
 * Holds the device's uuid and where it comes from, plus the id the server assigns later. load
 * builds an identifier and binds it to a JSON file, which it writes only when nothing could be
 * loaded from it. setId saves at once, so an assigned id is written to the file and hasId is true
 * from then on.
 */
package com.scoreloop.client.android.core.config;

import android.os.Build;

import com.scoreloop.client.android.core.util.JsonFileStore;
import com.scoreloop.client.android.core.util.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device: its uuid, where that comes from, and the id the server gave it. JSON
 * {"uuid", "uuid_type", "id", "system"}. Kept on the device, so a device registers once.
 */
public class DeviceId implements JsonSerializable {

    public static final String DEVICE_KEY = "device";

    private String uuid;
    private DeviceIdType type;
    private String id;
    private JsonFileStore store;

    public DeviceId(final String uuid, final DeviceIdType type) {
        this.uuid = uuid;
        this.type = type;
    }

    /**
     * The device of this app, read from its file or made up and kept there.
     */
    static DeviceId load(final android.content.Context context) {
        final DeviceId device = new DeviceIdentifier(context).getIdentifier();
        device.store = new JsonFileStore(context, "scoreloop_device", device);
        // Saves only when load fails, so this method never overwrites an existing file.
        if (!device.store.load()) {
            device.store.save(device);
        }
        return device;
    }

    public static String getSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return id;
    }

    public boolean hasId() {
        return id != null;
    }

    public void setId(final String id) {
        this.id = id;
        if (store != null) {
            store.save(this);
        }
    }

    @Override
    public void readJson(final JSONObject json) throws JSONException {
        uuid = json.getString("uuid");
        type = DeviceIdType.valueOf(json.getString("uuid_type"));
        // A missing id leaves the field null, and hasId false until setId is called.
        id = json.has("id") ? json.getString("id") : null;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("uuid", uuid);
        json.put("uuid_type", type.name());
        json.put("id", id);
        // system is written out, but readJson never reads it back; it is rebuilt from the running
        // OS each time.
        json.put("system", getSystem());
        return json;
    }
}
