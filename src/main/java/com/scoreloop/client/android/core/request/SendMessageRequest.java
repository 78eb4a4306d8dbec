/*
 * Builds the POST request that sends a message made with MessageSender. The constructor copies the
 * message's target, type, text and receivers into a new Message. The path depends on whether a
 * game is present. The body is that Message's JSON under the key "message".
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.network.HttpMethod2;
import com.scoreloop.client.android.core.network.RequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SendMessageRequest extends com.scoreloop.client.android.core.network.Request {
    
    private final com.scoreloop.client.android.core.config.Game                      game;
    private final com.scoreloop.client.android.core.config.Message                   message;
    private final com.scoreloop.client.android.core.config.User                      user;
    
    public SendMessageRequest(com.scoreloop.client.android.core.config.Message message, RequestCallback requestCallback, com.scoreloop.client.android.core.config.Game game, com.scoreloop.client.android.core.config.User user) {
        super(requestCallback);
        
        // A fresh Message is filled field by field instead of keeping the caller's object; each
        // ReceiverSpec is added by reference, not duplicated.
        this.message = new com.scoreloop.client.android.core.config.Message();
        
        this.message.setTarget(message.getTarget());
        this.message.setType(message.getType());
        this.message.setText(message.getText());
        
        for (final com.scoreloop.client.android.core.config.ReceiverSpec ri : (List<com.scoreloop.client.android.core.config.ReceiverSpec>) message.getReceivers()) {
            this.message.addReceiver(ri);
        }
        
        this.game = game;
        this.user = user;
    }
    
    @Override
    public final String getPath() {
        // A null game, or a game with a null identifier, selects the shorter user-level path.
        final String gameId = (this.game != null) ? this.game.getIdentifier() : null;
        
        // For example, game "g1" and user "u1" give /service/games/g1/users/u1/message; with no
        // game id the result is /service/users/u1/message. user must not be null on either branch.
        return gameId != null ? String.format("/service/games/%s/users/%s/message", gameId, this.user.getIdentifier()) : String.format("/service/users/%s/message", this.user.getIdentifier());
    }
    
    @Override
    public final HttpMethod2 getMethod() {
        return HttpMethod2.POST;
    }
    
    @Override
    public final JSONObject getContent() {
        try {
            final JSONObject object = new JSONObject();
            object.put("message", this.message.toJson());
            
            return object;
        } catch (final JSONException e) {
            // The checked JSONException is wrapped unchecked, because getContent declares no
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }
    
}
