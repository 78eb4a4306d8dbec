/*
 * Receiver type "system" that accepts every session and takes no receiver arguments.
 */
package com.scoreloop.client.android.core.request;

final class SystemTarget implements com.scoreloop.client.android.core.config.ReceiverType {
    
    private final String[] noReceivers = new String[0];
    
    SystemTarget() {
    }
    
    @Override
    public final String getTypeName() {
        return "system";
    }
    
    @Override
    public final boolean accepts(final com.scoreloop.client.android.core.config.Session session) {
        return true;
    }
    
    @Override
    public final String[] toNames(final Object... receivers) {
        // Any argument gives null, which addReceivers rejects; no arguments give the shared empty
        // array, which is then accepted.
        return receivers.length > 0 ? null : this.noReceivers;
    }
    
}
