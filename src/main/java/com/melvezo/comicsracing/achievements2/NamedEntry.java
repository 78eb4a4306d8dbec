/*
 * Per-group record for NamedCountTracker; equality compares names only, and other must be a
 * NamedEntry.
 */
package com.melvezo.comicsracing.achievements2;

class NamedEntry
{
	final NamedCountTracker	owner;
	public String			name;
	public int				count;

	NamedEntry(NamedCountTracker owner)
	{
		this.owner = owner;
	}

	public boolean equals(Object other)
	{
		NamedEntry pOther = (NamedEntry) other;
		return this.name.equals(pOther.name);
	}
}
