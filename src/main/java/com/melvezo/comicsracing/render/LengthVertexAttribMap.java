/*
 * Maps pos to 0, texPos to 1 and lengthAttribute to 2, as attribute name-location pairs.
 */
package com.melvezo.comicsracing.render;

import java.util.HashMap;

class LengthVertexAttribMap extends HashMap {
	
	final ResourceManager owner;
	LengthVertexAttribMap (ResourceManager owner) {
		super();
		{
			this.owner = owner;
			put("pos",0);
			put("texPos",1);
			put("lengthAttribute",2);
		}
	}

}
