/*
 * Moves a PreferenceStorage into or out of the application's default SharedPreferences. The helper
 * opens the preferences, hands them or their editor to the storage object, and on save commits the
 * result. The storage object decides which keys are used.
 */
package com.melvezo.comicsracing.infrastructure.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper
{
    public String token;

    public long timestamp;

    /**
     * The storage object only stages values in the editor. Nothing reaches the preferences file
     * until commit runs, and commit writes synchronously on the calling thread.
     */
    public void save(Context ctx, PreferenceStorage ps)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor e = sp.edit();
        ps.writeTo(e);
        // Without this call, every value staged by writeTo would be discarded.
        e.commit();
    }

    /**
     * No editor or commit is needed here because readFrom only reads. If nothing was saved, the
     * result depends on the storage object's own defaults.
     */
    public void load(Context ctx, PreferenceStorage ps)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        ps.readFrom(sp);
    }
}
