/*
 * Turns a successful loadBuddies request on a UserController into PropertyEntry records on the
 * manager. These records are what findValueByKey, findLabelByKey and getKeys search.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

import com.scoreloop.client.android.core.request.RequestController;
import com.scoreloop.client.android.core.request.UserController;
import com.scoreloop.client.android.core.config.User;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.List;
import java.util.Vector;

public class ItemListListener extends  BaseRequestListener
{
    private EntriesCallback listener;

    public ItemListListener(AppServices context, ScoreloopManager owner, EntriesCallback callback)
    {
        super(context, owner);
        listener = callback;
    }


    @Override
    public void onSuccess(RequestController payment) {
        UserController controller = (UserController)payment;
        List buddies = controller.getUser().getBuddyUsers();
        // A new Vector replaces the old one on each success, so entries from a former load never
        // linger.
        manager.entries = new Vector<PropertyEntry>();
        // The loop bound comes from getBuddiesCount, not from the list's size.
        for (int i = 0; i < controller.getUser().getBuddiesCount().intValue(); ++i) {
            PropertyEntry entry = new PropertyEntry(manager);
            User u = (User)buddies.get(i);
            // The mapping is image URL to label, login to value, identifier to key, so
            // findValueByKey(id) gives the login and findLabelByKey(id) gives the image URL.
            entry.label = u.getImageUrl();
            entry.value = u.getLogin();
            entry.key = u.getIdentifier();
            manager.entries.add(entry);
        }
        // The flag is set only once the whole list is built.
        manager.entriesLoaded = true;
        if (listener != null)
            listener.onEntriesLoaded();
    }
}
