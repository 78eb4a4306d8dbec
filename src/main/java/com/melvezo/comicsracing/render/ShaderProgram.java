/*
 * Wraps an OpenGL ES 2.0 program built from vertex and fragment source strings. Callers run
 * compile and then link. Any setAttribLocations call must come before link, because linkProgram
 * binds those names just before linking. A failed compile or link appends GL's log to infoLog and
 * clears linkOk instead of throwing. Only a successful link fills the uniform and attribute lists,
 * which setUniform, bindTexture and the finders search by name. The static scratch arrays are
 * shared by all instances, and every GL call needs the context current on the calling thread.
 */
package com.melvezo.comicsracing.render;

import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ShaderProgram {
	
	private static String LOG_TAG = "com.melvezo.comicsracing.render.shader";

	/**
	 * GL counts the terminating NUL in this size, so a name holds at most 63 bytes and longer ones
	 * are cut short.
	 */
	private static final int MAX_NAME_LENGTH = 64; 
	/**
	 * These arrays are static and shared by every instance, so queries from different programs
	 * must not overlap.
	 */
	private static final int[] compileStatus = new int[1];
	private static final int[] countBuffer = new int[1];
	private static final int[] lengthBuffer = new int[1];
	private static final int[] sizeBuffer = new int[1];
	private static final int[] typeBuffer = new int[1];
	private static final byte[] nameBuffer = new byte[MAX_NAME_LENGTH];
	
	private int programId;
	private String vertexSource;
	private String fragmentSource;

	private int vertexShaderId;
	private int fragmentShaderId;
	
	/**
	 * Starts true and is only ever cleared, so isLinked reports true before compile and link have
	 * run.
	 */
	private boolean linkOk = true;
	/**
	 * If setAttribLocations is never called, this map stays empty, nothing is bound, and GL picks
	 * attribute locations itself.
	 */
	private HashMap attribLocations = new HashMap();
	private Vector uniforms = new Vector();
	private Vector attributes = new Vector();
	/**
	 * Maps a sampler uniform's location to the GL_TEXTURE0+n unit enum assigned by readUniforms.
	 */
	private SparseIntArray textureUnits = new SparseIntArray();
	
	/**
	 * Collects every compile and link failure log, in the order the failures were found.
	 */
	private String infoLog = new String();
	
	public ShaderProgram (String vertexShaderProgram, String fragmentShaderProgram) {
		this.vertexSource = vertexShaderProgram;
		this.fragmentSource = fragmentShaderProgram;
	}
	
	/**
	 * Bindings from glBindAttribLocation only take effect at the next glLinkProgram, so they are
	 * made between attaching and linking. The id is returned whether or not the link succeeded.
	 */
	private static int linkProgram (int vertexShader, int fragmentShader, HashMap attribLocations) {
		int prog = GLES20.glCreateProgram();
		GLES20.glAttachShader(prog, vertexShader);
		GLES20.glAttachShader(prog, fragmentShader);
		
		Set<String> keys = attribLocations.keySet();
		Iterator iter = keys.iterator();
		while (iter.hasNext()){
			// Keys must be String and values Integer. Any other type throws ClassCastException,
			// and a null value throws on unboxing.
			String key = (String)iter.next();
			int val = (Integer)attribLocations.get(key);
			GLES20.glBindAttribLocation(prog, val, key);
		}
		
		GLES20.glLinkProgram(prog);
		
		return prog;
	}
	
	private static int compileShader(int type, String shaderCode){

	    // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
	    // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
	    int shader = GLES20.glCreateShader(type);

	    // add the source code to the shader and compile it
	    GLES20.glShaderSource(shader, shaderCode);
	    GLES20.glCompileShader(shader);

	    // The id is returned without checking the compile status; checkShader does that.
	    return shader;
	}
	
	/**
	 * A linear search that returns the first name match. It returns null for a missing name and
	 * before a successful link.
	 */
	private ShaderAttribute findAttribute(String name) {
		for (int i=0;i<attributes.size();i++) {
			ShaderAttribute attrib = (ShaderAttribute)attributes.elementAt(i);
			if (attrib.name.equals(name))
				return attrib;
		}
		return null;
	}
	
	private void checkShader(int shaderId) {
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		
		if (compileStatus[0] == GLES20.GL_FALSE) { 
			String infoLog = GLES20.glGetShaderInfoLog(shaderId); 
			this.infoLog += infoLog;
			this.linkOk = false;
			
			Log.e(LOG_TAG, infoLog);
		} else {
			// The &= leaves the flag as it was, so an earlier failure stays recorded.
			this.linkOk &= true;
		}
	}

	/**
	 * The glUniform calls act on whichever program is current, so use() must come first, except
	 * inside readUniforms.
	 */
	private void setUniformFloat(int location, float value) {
		GLES20.glUniform1f(location, value);
	}
	
	private void setUniformInt(int location, int value) {
		GLES20.glUniform1i(location, value);
	}
	
	private void setUniformVec2(int location, float[] value) {
		GLES20.glUniform2fv(location, 1, value,0);
	}
	
	private void setUniformIVec2(int location, int[] value) {
		GLES20.glUniform2iv(location, 1, value,0);
	}
	
	/**
	 * For example, {true,false} becomes {1,0}, because GLSL bool uniforms are set through the
	 * integer uniform calls.
	 */
	private static int[] toIntArray(boolean[] value){
		int[] intArray = new int[value.length];
		for (int i=0;i<value.length;i++){
			intArray[i] = value[i] ? 1 : 0;
		}
		return intArray;
	}

	private ShaderUniform findUniform(String name) {
		for (int i=0;i<uniforms.size();i++) {
			ShaderUniform uniform = (ShaderUniform)uniforms.elementAt(i);
			if (uniform.name.equals(name))
				return uniform;
		}
		return null;
	}


	private void setUniformVec3(int location, float[] value) {
		GLES20.glUniform3fv(location, 1, value,0);
	}

	private void setUniformIVec3(int location, int[] value) {
		GLES20.glUniform3iv(location, 1, value,0);
	}

	private void setUniformVec4(int location, float[] value) {
		GLES20.glUniform4fv(location, 1, value,0);
	}

	private void setUniformIVec4(int location, int[] value) {
		GLES20.glUniform4iv(location, 1, value,0);
	}
	
	/**
	 * OpenGL ES 2.0 requires transpose to be false, so the arrays must be in column-major order.
	 */
	private void setUniformMat2(int location, float[] value) {
		GLES20.glUniformMatrix2fv(location, 1, false, value,0);
	}

	private void setUniformMat3(int location, float[] value) {
		GLES20.glUniformMatrix3fv(location, 1, false, value,0);
	}

	private void setUniformMat4(int location, float[] value) {
		GLES20.glUniformMatrix4fv(location, 1, false, value,0);
	}

	private void readUniforms() {
		// Reset before the query so that a failed query leaves the count at 0 and the loop does
		// not run.
		countBuffer[0] = 0;
		GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORMS, countBuffer,0); 
		// textureUnit holds the GL_TEXTURE0 enum, not an index; it is stored for glActiveTexture
		// and the sampler uniform gets its offset from GL_TEXTURE0.
		int textureUnit = GLES20.GL_TEXTURE0;
		// The current program is saved because setUniformInt acts on the current program; it is
		// restored at the end.
		int[] previousProgram = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, previousProgram, 0);
		GLES20.glUseProgram(programId);
		
		for (int i=0;i<countBuffer[0];i++) {
			GLES20.glGetActiveUniform(programId, i, MAX_NAME_LENGTH,lengthBuffer,0,sizeBuffer,0,typeBuffer,0,nameBuffer,0);
			// strip trailing NUL bytes from the reported name
			while (lengthBuffer[0]>1 && nameBuffer[lengthBuffer[0]-1]==0)
				lengthBuffer[0]--;
			String name = new String(nameBuffer,0,lengthBuffer[0]);
			// The active index i is not a location, so the location is looked up again by the
			// trimmed name.
			int location = GLES20.glGetUniformLocation(programId, name);
			ShaderUniform uniform = new ShaderUniform(this, location, name, typeBuffer[0]);
			uniforms.add(uniform);

			// Sampler values are set while this program is made current; the previous program is
			// restored afterwards.
			if (typeBuffer[0]==GLES20.GL_SAMPLER_2D || typeBuffer[0]==GLES20.GL_SAMPLER_CUBE) {
				textureUnits.put(location, textureUnit);
				// For example, the first sampler stores GL_TEXTURE0 and gets the value 0, and the
				// second stores GL_TEXTURE1 and gets 1. The order follows GL's active-uniform
				// index order.
				setUniformInt(location, textureUnit - GLES20.GL_TEXTURE0);
				textureUnit++;
			}
		}
		GLES20.glUseProgram(previousProgram[0]);
	}
	
	/**
	 * Unlike readUniforms, there is no NUL trimming, and the current program is not switched,
	 * because attribute queries do not need the program in use.
	 */
	private void readAttributes() {
		countBuffer[0] = 0;
		GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_ATTRIBUTES, countBuffer,0); 
		
		for (int i=0;i<countBuffer[0];i++) {
			GLES20.glGetActiveAttrib(programId, i, MAX_NAME_LENGTH,lengthBuffer,0,sizeBuffer,0,typeBuffer,0,nameBuffer,0);
			String name = new String(nameBuffer,0,lengthBuffer[0]);
			int location = GLES20.glGetAttribLocation(programId, name);
			ShaderAttribute attribute = new ShaderAttribute(this, location, name);
			attributes.add(attribute);
		}
	}
	
	private void checkProgram() {
		// The compileStatus array is reused here to hold the link status.
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, compileStatus, 0);
		
		if (compileStatus[0] == GLES20.GL_FALSE) { 
			String infoLog = GLES20.glGetProgramInfoLog(programId); 
			this.infoLog += infoLog;
			this.linkOk = false;
			Log.e(LOG_TAG, infoLog);
		} else {
			this.linkOk &= true;
		}
	}

	/**
	 * Both shaders compile before either is checked, so their logs are appended vertex first, then
	 * fragment. This must run before link, which uses both ids.
	 */
	public void compile(){
		vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

		checkShader(vertexShaderId);
		checkShader(fragmentShaderId);
	}
	
	public void bindTexture(String name, int texId) {
		ShaderUniform uniform = findUniform(name);
		if (uniform==null) {
			Log.e(LOG_TAG, name + " not found");
		} else {
			// The recorded unit is made active first, because glBindTexture binds to the active
			// unit.
			GLES20.glActiveTexture(textureUnits.get(uniform.location));
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		}
	}
	
	/**
	 * The value's Java type must match the uniform's GL type: Integer for samplers and ints,
	 * Float, Boolean, or float[], int[] or boolean[] arrays of the vector size. A mismatch throws
	 * ClassCastException. A name that is not found is logged and skipped.
	 */
	public void setUniform(String name, Object value) {
		ShaderUniform uniform = findUniform(name);
		if (uniform==null) {
			Log.e(LOG_TAG, name + " not found");
		} else {
			switch(uniform.type) {
			case GLES20.GL_SAMPLER_2D:
				setUniformInt(uniform.location, (Integer)value);
				break;
			case GLES20.GL_SAMPLER_CUBE:
				setUniformInt(uniform.location, (Integer)value);
				break;
			case GLES20.GL_FLOAT:
				setUniformFloat(uniform.location, (Float)value);
				break;
			case GLES20.GL_FLOAT_VEC2:
				setUniformVec2(uniform.location, (float[])value);
				break;
			case GLES20.GL_FLOAT_MAT2:
				setUniformMat2(uniform.location, (float[])value);
				break;
			case GLES20.GL_FLOAT_MAT3:
				setUniformMat3(uniform.location, (float[])value);
				break;
			case GLES20.GL_FLOAT_MAT4:
				setUniformMat4(uniform.location, (float[])value);
				break;
			case GLES20.GL_FLOAT_VEC3:
				setUniformVec3(uniform.location, (float[])value);
				break;
			case GLES20.GL_FLOAT_VEC4:
				setUniformVec4(uniform.location, (float[])value);
				break;
			case GLES20.GL_BOOL:
				setUniformInt(uniform.location, (Boolean)value ? 1 : 0);
				break;
			case GLES20.GL_BOOL_VEC2:
				setUniformIVec2(uniform.location, toIntArray((boolean[])value));
				break;
			case GLES20.GL_BOOL_VEC3:
				setUniformIVec3(uniform.location, toIntArray((boolean[])value));
				break;
			case GLES20.GL_BOOL_VEC4:
				setUniformIVec4(uniform.location, toIntArray((boolean[])value));
				break;
			case GLES20.GL_INT:
				setUniformInt(uniform.location, (Integer)value);
				break;
			case GLES20.GL_INT_VEC2:
				setUniformIVec2(uniform.location, (int[])value);
				break;
			case GLES20.GL_INT_VEC3:
				setUniformIVec3(uniform.location, (int[])value);
				break;
			case GLES20.GL_INT_VEC4:
				setUniformIVec4(uniform.location, (int[])value);
				break;
			// Uniform types not listed above are skipped without any log message.
			default:
				break;
			}
		}
		
	}

	/**
	 * The new map only takes effect at the next link call.
	 */
	public void setAttribLocations(HashMap attribLocations) {
		this.attribLocations = attribLocations;
	}
	
	/**
	 * compile must have run first. On failure the uniform and attribute lists stay empty, so later
	 * setUniform calls log "not found".
	 */
	public void link() {
		programId = linkProgram(vertexShaderId, fragmentShaderId, attribLocations);
		checkProgram();
		if (this.linkOk) {
			readUniforms();
			readAttributes();
		}
	}

	public void use() {
		GLES20.glUseProgram(programId);
	}

	/**
	 * Binding 0 leaves no program current, whichever program was in use before.
	 */
	public void unuse() {
		GLES20.glUseProgram(0);
	}
	
	public boolean isLinked() {
		return this.linkOk;
	}
	
	public String getInfoLog() {
		return this.infoLog;
	}
}
