/*
 * Holds a message to users: a target, a kind, a text and a list of receivers, kept in the order
 * they were added. The message is built up with setters and addReceiver, then written as one JSON
 * object by toJson.
 */
package com.scoreloop.client.android.core.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to users: {"target", "type", "text", "receivers": [...]}.
 */
public class Message {

    private PriceInfo target;
    /**
     * Messages start with this kind until setType changes it.
     */
    private FeedbackKind type = FeedbackKind.TARGET_INFERRED;
    private String text;
    private final List<ReceiverSpec> receivers = new ArrayList<ReceiverSpec>();

    public PriceInfo getTarget() {
        return target;
    }

    public void setTarget(final Object target) {
        // The argument is cast, so anything other than a PriceInfo throws ClassCastException here.
        this.target = (PriceInfo) target;
    }

    public FeedbackKind getType() {
        return type;
    }

    public void setType(final FeedbackKind type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public List<ReceiverSpec> getReceivers() {
        // This is the live list, so changes to it show up in toJson.
        return receivers;
    }

    public void addReceiver(final ReceiverSpec receiver) {
        receivers.add(receiver);
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        // The target is written as its currency code, so it must be set before toJson runs.
        json.put("target", target.getCurrencyCode());
        json.put("type", type.getValue());
        // A null text leaves the key out, because org.json removes a key that is put with null.
        json.put("text", text);
        final JSONArray array = new JSONArray();
        // Receivers are written in the order they were added.
        for (final ReceiverSpec receiver : receivers) {
            array.put(receiver.toJson());
        }
        json.put("receivers", array);
        return json;
    }
}
