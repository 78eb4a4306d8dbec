/*
 * An award identified by its string and tied to the list that created it; only code in this
 * package can create one. Equality, hash and toString use only the identifier, so awards with the
 * same identifier from different lists are equal.
 */
package com.scoreloop.client.android.core.config;

/**
 * An award of the game's award list, which an achievement reaches.
 */
public class ImageRequest {

    private final String identifier;
    private final AwardList awardList;

    ImageRequest(final String identifier, final AwardList awardList) {
        this.identifier = identifier;
        this.awardList = awardList;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AwardList getAwardList() {
        return awardList;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ImageRequest && identifier.equals(((ImageRequest) other).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier;
    }
}
