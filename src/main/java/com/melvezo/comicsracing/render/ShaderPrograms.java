/*
 * Eight static ShaderProgram slots shared by all callers. Each is null until assigned, and nothing
 * here compiles or links them.
 */
package com.melvezo.comicsracing.render;

public class ShaderPrograms {

	public static ShaderProgram shaderProgram1;
	public static ShaderProgram shaderProgram2;
	public static ShaderProgram shaderProgram3;
	public static ShaderProgram shaderProgram4;
	public static ShaderProgram shaderProgram5;
	public static ShaderProgram shaderProgram6;
	public static ShaderProgram shaderProgram7;
	public static ShaderProgram shaderProgram8;
	
}
