/*
 * One user record from ItemListListener, with label, value and key, which are found by key in
 * ScoreloopManager.
 */
package com.melvezo.comicsracing.infrastructure.scoreloop;

class PropertyEntry
{
    public String label;
    public String value;
    public String key;
    final ScoreloopManager owner;
    PropertyEntry(ScoreloopManager owner)
    {
        this.owner = owner;
    }
}
