/*
 * Per-character advance width and texture quad belonging to one BitmapFont.
 */
package com.melvezo.comicsracing.render;

class Glyph
{
	final BitmapFont owner;
	
	public float width;
	
	public VertexMesh uv;
	
	Glyph (BitmapFont owner)
	{
		this.owner = owner;
	}

}
