/*
 * Holds one parsed feed entry's fields and keeps its read flag in the private shared-preferences
 * file "com.scoreloop.feed", keyed by the item's identifier. The read state is cached in a
 * nullable Boolean, where null means not yet loaded. isRead consults preferences on first access
 * and remembers the answer, setRead writes through and updates the cache, and clearReadStates
 * wipes the file and resets the cache of the given items. Equality and hash code rest only on the
 * identifier, so an item needs its identifier set before it is compared, hashed or asked about its
 * read state.
 */
package com.scoreloop.client.android.core.feed;

import android.content.Context;
import android.content.SharedPreferences;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.PublicApi;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * An RSSItem is the view model representation of an rss item
 */
public class FeedItem {

    private final Context context;

    private String title;
    private String description;
    private String link;
    private Date date;
    private String identifier;
    private String author;
    private boolean flagged;
    /**
     * Tri-state cache: null until loaded from preferences, and again after clearReadStates.
     */
    private Boolean read;

    FeedItem(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.context = context;
    }

    @PublicApi
    public static void clearReadStates(Context context, List items) {
        SharedPreferences pref = context.getSharedPreferences("com.scoreloop.feed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        // Clearing removes every key in the file, not only those of the listed items, so read
        // states of items not passed in are lost as well.
        e.clear();
        e.commit();
        // Resetting each listed item's cache makes its next isRead reread the now-empty
        // preferences, which yields false.
        for (Iterator it = items.iterator(); it.hasNext();) {
            ((FeedItem) it.next()).read = null;
        }

    }

    @PublicApi
    public String getTitle() {
        return title;
    }

    final void setTitle(String title) {
        this.title = title;
    }

    final void setDate(Date date) {
        this.date = date;
    }

    @PublicApi
    public void setRead(boolean read) {
        // Writes only when the value changes; isRead may itself load the stored flag first.
        if (isRead() != read) {
            SharedPreferences pref = this.context.getSharedPreferences("com.scoreloop.feed",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor e = pref.edit();
            // getIdentifier throws IllegalStateException when no identifier was set, so such an
            // item cannot be marked read or unread.
            e.putBoolean(getIdentifier(), read);
            e.commit();
            this.read = read;
        }
    }

    @PublicApi
    public String getIdentifier() {
        // Unlike the other getters, this one refuses to return null, because equality, hashing and
        // read state all depend on it.
        if (identifier == null) {
            throw new IllegalStateException("identifier of RSSItem must not be null");
        }
        return identifier;
    }

    final void setIdentifier(String guid) {
        if (guid == null) {
            throw new IllegalArgumentException("identifier must not be null");
        }
        this.identifier = guid;
    }

    final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @PublicApi
    public String getDescription() {
        return description;
    }

    final void setDescription(String description) {
        this.description = description;
    }

    @PublicApi
    public String getLink() {
        return link;
    }

    final void setLink(String link) {
        this.link = link;
    }

    @Cacheable
    public Date getDate() {
        return date;
    }

    final void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            // Two distinct items of the same class are equal when their identifiers match; if
            // either lacks an identifier, the comparison throws.
            result = getIdentifier().equals(((FeedItem) obj).getIdentifier());
        }
        return result;
    }

    @PublicApi
    public String getAuthor() {
        return author;
    }

    @PublicApi
    public boolean isRead() {
        boolean result = false;
        if (this.read != null) {
            result = this.read.booleanValue();
        } else {
            SharedPreferences pref = context.getSharedPreferences("com.scoreloop.feed",
                    Context.MODE_PRIVATE);
            // A missing key defaults to false, so unseen items count as unread.
            result = pref.getBoolean(getIdentifier(), false);
            this.read = result;
        }

        return result;
    }

    @PublicApi
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public final int hashCode() {
        return getIdentifier().hashCode();
    }

    final boolean isComplete() {
        boolean result;
        try {
            // getIdentifier throws rather than returning null when it is unset, so the catch turns
            // that case into false; an item is complete only with both an author and an
            // identifier.
            result = getAuthor() != null && getIdentifier() != null;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
