/*
 * Callback that receives a raw list of users from a search.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import java.util.List;

public interface SearchResultCallback {
    void onSearchResults(List list);
}
