/*
 * Receiver type "user" that accepts every session and turns User objects into their identifiers
 * for use as receiver names.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.User;

final class UserTarget implements com.scoreloop.client.android.core.config.ReceiverType {
    
    UserTarget() {
    }
    
    @Override
    public final String getTypeName() {
        return "user";
    }
    
    @Override
    public final boolean accepts(final com.scoreloop.client.android.core.config.Session session) {
        return true;
    }
    
    @Override
    public final String[] toNames(final Object... receivers) {
        // No receivers yields null rather than an empty array, so addReceivers throws
        // IllegalArgumentException.
        if (receivers.length != 0) {
            final String[] names = new String[receivers.length];
            
            for (int i = 0; i < receivers.length; i++) {
                final Object receiver = receivers[i];
                
                if (receiver instanceof User) {
                    final User receiverUser = (User) receiver;
                    
                    // The name stored is the identifier, so a User that has no identifier yet
                    // contributes null to the array.
                    names[i] = receiverUser.getIdentifier();
                } else {
                    // One non-User element discards the whole array, even if earlier slots are
                    // already filled.
                    return null;
                }
            }
            return names;
        } else {
            return null;
        }
    }
    
}
