// Stand-in for the wall-posting part of the obfuscated VK client (no registry serves it). VK
// can't be reached here: a post made with an access token goes onto a wall kept in memory.
package com.b.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class b {

    /** The posts taken, as "owner id: message". */
    public static final List<String> wall = new ArrayList<String>();

    private final String accessToken;

    public b(String accessToken, String appId) {
        this.accessToken = accessToken;
    }

    /** Posts the message on the owner's wall and returns the new post's id. */
    public long a(long ownerId, String message, Collection<String> attachments, String services,
            boolean fromGroup, boolean signed, boolean friendsOnly, Double lat, Double lon,
            Long publishDate, Long postId) throws IOException {
        if (accessToken == null || accessToken.length() == 0) {
            throw new IOException("not signed in");
        }
        if (message == null || message.length() == 0) {
            throw new IOException("empty post");
        }
        synchronized (wall) {
            wall.add(ownerId + ": " + message);
            return wall.size();
        }
    }
}
