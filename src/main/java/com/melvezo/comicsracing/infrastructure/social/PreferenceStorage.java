/*
 * Contract for objects that write themselves into and read themselves from SharedPreferences,
 * driven by PreferencesHelper's save and load.
 */
package com.melvezo.comicsracing.infrastructure.social;

import android.content.SharedPreferences;

abstract public class PreferenceStorage
{
    abstract public void writeTo(SharedPreferences.Editor e);

    abstract public void readFrom(SharedPreferences ps);

    /**
     * Subclasses define what makes their stored state valid.
     */
    abstract public boolean isValid();

    abstract public void clear();
}
