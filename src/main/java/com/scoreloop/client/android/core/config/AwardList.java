/*
 * Builds one award object per identifier at construction, each pointing back to this list, and
 * keeps them in bundle order. Lookups scan the list and return the first match, so a duplicate
 * identifier hides the later ones.
 */
package com.scoreloop.client.android.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's awards, as the award bundle lists them; the server knows the list by its id.
 */
public class AwardList {

    private final String id;
    private final List<ImageRequest> awards = new ArrayList<ImageRequest>();

    AwardList(final String id, final List<String> identifiers) {
        this.id = id;
        for (final String identifier : identifiers) {
            awards.add(new ImageRequest(identifier, this));
        }
    }

    public String getId() {
        return id;
    }

    public List<ImageRequest> getAwards() {
        return awards;
    }

    /**
     * Returns the award with this identifier, or null.
     */
    public ImageRequest getAward(final String identifier) {
        // A linear scan, so a lookup grows with the number of awards; a null identifier never
        // matches.
        for (final ImageRequest award : awards) {
            if (award.getIdentifier().equals(identifier)) {
                return award;
            }
        }
        return null;
    }
}
