/*
 * Holds the user's terms-of-service status, the terms version and the time of the answer, stored
 * as JSON in the form status name, version and epoch milliseconds.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.util.JsonSerializable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's answer to the terms of service, the terms version it applies to and when it was given.
 */
public class TermsOfServiceState implements JsonSerializable {

    private TermsOfServiceStatus status;
    private Integer version;
    /**
     * Set when the object is made and reset by setStatus, so it gives the time of the latest
     * answer.
     */
    private Date date = new Date();

    public TermsOfServiceState(final TermsOfServiceStatus status) {
        this.status = status;
    }

    public TermsOfServiceStatus getStatus() {
        return status;
    }

    public void setStatus(final TermsOfServiceStatus status) {
        this.status = status;
        // Only a status change updates the date. setVersion leaves it alone.
        this.date = new Date();
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public void readJson(final JSONObject data) throws JSONException {
        // An unknown name throws IllegalArgumentException, and a missing "status" or "date" throws
        // JSONException.
        status = TermsOfServiceStatus.valueOf(data.getString("status"));
        // A missing version reads back as null.
        version = data.has("version") ? data.getInt("version") : null;
        date = new Date(data.getLong("date"));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("status", status.name());
        // A null version leaves the key out, so the read above gives null again.
        json.put("version", version);
        json.put("date", date.getTime());
        return json;
    }
}
