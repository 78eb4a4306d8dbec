package com.melvezo.comicsracing.entity;

/**
 * Descriptive fields for a content entry. sortOrder and hidden control how it is listed.
 */
public class Metadata {

	public String title;
	public String author;
	public String description;
	public int version;
	public boolean hidden;
	
	public int sortOrder;
	
	
}
