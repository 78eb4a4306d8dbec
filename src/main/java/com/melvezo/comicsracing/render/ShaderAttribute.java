/*
 * Holds an active attribute's name and location, as read from a linked ShaderProgram, along with
 * that program.
 */
package com.melvezo.comicsracing.render;

class ShaderAttribute {
	final ShaderProgram owner;
	public int location;
	public String name;
	public ShaderAttribute(ShaderProgram owner, int location, String name) {
		this.owner = owner;
		this.location = location;
		this.name = name;
	}

}
