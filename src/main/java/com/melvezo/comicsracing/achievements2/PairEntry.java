/*
 * Key and value record for KeyedMinTracker; equality looks only at the key and ignores the value.
 */
package com.melvezo.comicsracing.achievements2;

class PairEntry
{
	final KeyedMinTracker	owner;
	public int				key;
	public int				value;

	PairEntry(KeyedMinTracker owner)
	{
		this.owner = owner;
	}

	public boolean equals(Object other)
	{
		PairEntry pOther = (PairEntry) other;
		return this.key == pOther.key;
	}
}
