package com.melvezo.comicsracing.render;

import java.util.HashMap;

// Attribute name to location bindings for the test shader.
class VertexAttributeMap extends HashMap {
	final ResourceManager resourceManager;

	/**
	 * Locations 0 and 1 are bound to "pos" and "texPos" before the program links.
	 */
	VertexAttributeMap(ResourceManager resourcemanager) {
		super();
		resourceManager = resourcemanager;
		put("pos", 0);
		put("texPos", 1);
	}
}
