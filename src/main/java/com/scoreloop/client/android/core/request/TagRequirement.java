package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Cacheable;

/**
 * Specifies requirements on search tags.
 */
public enum TagRequirement {
    /**
     * Requires all tags to be present.
     */
    @Cacheable
    REQUIRES_ALL_TAGS(SearchOperator.EXACT),

    /**
     * Requires one or more of the given tags to be present.
     */
    @Cacheable
    REQUIRES_ONE_OR_MORE_TAGS(SearchOperator.EQUALS_ANY);

    /**
     * The search operator used when matching tags with this requirement.
     */
    SearchOperator matchType;

    TagRequirement(SearchOperator matchtype) {
        this.matchType = matchtype;
    }
}
