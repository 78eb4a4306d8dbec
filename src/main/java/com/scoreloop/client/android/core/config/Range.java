/*
 * Describes a span by a non-negative start location and a length. Only the location can be moved
 * afterwards, and equality, hashing and the text form all work on the start and the computed end.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Beta;

public class Range 
{
	private int location;
	private int length;
	
	@Beta
    public Range(int location, int length)
    {
		if(location < 0 || length < 0)
		{
			throw new IllegalArgumentException("length & location must be >= 0");
		}
		this.location = location;
        this.length = length;
    }
	
	@Beta
    public int getLength() {
        return this.length;
    }
    
    public final void setLocation(int aLocation) {
        if(aLocation < 0)
		{
			throw new IllegalArgumentException("location must be >= 0");
		}
    	this.location = aLocation;
    }
	
	@Beta
    public int getLocation() {
        return this.location;
    }
    
    final int getStart()
    {
        return this.location;
    }
    
    /**
     * Range(3, 4) has start 3 and end 7, which toString prints as " [3, 7] ". A later
     * setLocation(5) keeps the length and moves the end to 9.
     */
    final int getEnd()
    {
        return this.location + this.length;
    }
    
	@Override    
	public final boolean equals(Object o) {
    	if(o == null)
		{
			return false;
		}
    	if(!(o instanceof Range))
		{
			return super.equals(o);
		}
    	Range range = (Range)o;
    	// Equal starts and equal ends imply equal lengths, so this amounts to comparing location
    	// and length.
    	return (this.location == range.location) && (this.getEnd() == range.getEnd());
	}
    
	@Override
    public final int hashCode() {
    	return (new Integer(this.location).hashCode() ^ new Integer(this.getEnd()).hashCode());
	}
    
	@Override
    public final String toString() {
    	return " [" + this.location + ", " + this.getEnd() + "] ";
	}
}
