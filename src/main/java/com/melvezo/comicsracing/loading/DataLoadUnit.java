/*
 * Loading unit that builds a ShaderProgram from two strings in load and compiles it in apply, so
 * apply must come after load.
 */
package com.melvezo.comicsracing.loading;

import com.melvezo.comicsracing.render.ShaderProgram;

public class DataLoadUnit extends UnitOfWork {

	private String first, second;
	
	public ShaderProgram data;
	
	public DataLoadUnit(String name, String first, String second){
		super(name);
		this.first = first;
		this.second = second;
	}
	
	@Override
	public void load() {
		data = new ShaderProgram(first, second);
		loaded = true;
	}
	
	@Override
	public void apply() {
		data.compile();
	}

}
