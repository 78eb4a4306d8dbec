/*
 * Maps the shader attribute name pos to location 0 and texPos to 1, as name-location pairs.
 */
package com.melvezo.comicsracing.render;

import java.util.HashMap;

class ThirdVertexAttribMap extends HashMap{
	
	final ResourceManager owner;
	ThirdVertexAttribMap (ResourceManager owner) {
		super();
		{
			this.owner = owner;
			put("pos",0);
			put("texPos",1);
		}
	}
}
