/*
 * Loading unit that reads two raw text resources into strings in load and builds a ShaderProgram
 * from them, then compiles it in apply.
 */
package com.melvezo.comicsracing.loading;

import com.melvezo.comicsracing.render.ShaderProgram;

import java.util.Scanner;

public class RawTextLoadUnit extends UnitOfWork {

	private int firstResId, secondResId;
	private String firstText, secondText;
	
	public ShaderProgram data;
	
	public RawTextLoadUnit(String name, int firstResId, int secondResId){
		super(name);
		this.firstResId = firstResId;
		this.secondResId = secondResId;
	}
	
	@Override
	public void load() {
		firstText = "";
		secondText = "";
	    Scanner scanner = new Scanner(services.context.getResources().openRawResource(firstResId));
	    // hasNext turns false once only whitespace remains, so trailing blank lines are dropped; a
	    // resource holding "a", a line break and "b" gives "a" and "b", each followed by a
	    // newline.
	    while(scanner.hasNext()){
	        // nextLine drops the line breaks, so a newline is appended after each line of
	        // each resource.
	        firstText += scanner.nextLine() + "\n";
	    }
	    scanner.close();
	    scanner = new Scanner(services.context.getResources().openRawResource(secondResId));
	    while(scanner.hasNext()){
	        secondText += scanner.nextLine() + "\n";
	    }
	    scanner.close();
	    data = new ShaderProgram(firstText, secondText);
		loaded = true;
	}
	
	@Override
	public void apply() {
		data.compile();
	}

}
