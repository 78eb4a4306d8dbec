/*
 * Receiver type "email" that takes plain String receivers, accepts every session, and passes the
 * strings through unchanged as receiver names.
 */
package com.scoreloop.client.android.core.request;

final class EmailTarget implements com.scoreloop.client.android.core.config.ReceiverType {
    
    @Override
    public final String getTypeName() {
        return "email";
    }
    
    @Override
    public final boolean accepts(final com.scoreloop.client.android.core.config.Session session) {
        return true;
    }
    
    @Override
    public final String[] toNames(final Object... receivers) {
        // An empty call yields null rather than an empty array, and MessageSender.addReceivers
        // turns that null into an IllegalArgumentException.
        if (receivers.length > 0) {
            final String[] names = new String[receivers.length];
            
            for (int i = 0; i < receivers.length; i++) {
                final Object receiver = receivers[i];
                
                if (receiver instanceof String) {
                    final String receiverName = (String) receiver;
                    
                    names[i] = receiverName;
                } else {
                    // A single non-String rejects the whole call: ("a", 5) returns null even
                    // though "a" was already stored in names.
                    return null;
                }
            }
            return names;
        } else {
            return null;
        }
    }
    
}
