/*
 * Adds the GL type enum, which ShaderProgram.setUniform switches on to choose the upload call.
 */
package com.melvezo.comicsracing.render;

class ShaderUniform extends ShaderAttribute {
	final ShaderProgram owner2;
	public int type;
	public ShaderUniform(ShaderProgram owner, int location, String name, int type) {
		super(owner, location, name);
		this.owner2 = owner;
		this.type = type;
	}

}
