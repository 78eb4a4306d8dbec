/*
 * Describes who should receive something: a receiver type plus optional user ids, serialized by
 * toJson. Equality and hashing depend only on the receiver type, so two specs with the same type
 * but different user lists count as equal.
 */
package com.scoreloop.client.android.core.config;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.util.JsonSerializable;

public class ReceiverSpec implements JsonSerializable {
    private final ReceiverType receiverType;
    private final String[] userIds;

    public ReceiverSpec(final ReceiverType receiverType, final String[] userIds) {
        this.receiverType = receiverType;
        this.userIds = userIds;
    }

    @Override
    public final void readJson(final JSONObject jsonData) {
    }

    public final ReceiverType getReceiverType() {
        return receiverType;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("receiver_type", receiverType.getTypeName());
        // An empty id array leaves out the users key, so the JSON then carries only receiver_type.
        if (userIds.length > 0) {
            json.put("users", new JSONArray(Arrays.asList(userIds)));
        }
        return json;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof ReceiverSpec)) {
            return super.equals(obj);
        }

        final ReceiverSpec other = (ReceiverSpec) obj;

        return other == this || receiverType.equals(other.receiverType);
    }

    @Override
    public final int hashCode() {
        // Built from the same field that equals compares, so equal specs hash alike.
        return receiverType.hashCode();
    }
}
