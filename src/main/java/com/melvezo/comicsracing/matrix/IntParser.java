/*
 * Parses a decimal string to an Integer and returns null instead of throwing for null or invalid
 * text.
 */
package com.melvezo.comicsracing.matrix;

public class IntParser {

	public static Integer parseInt(String number)
	{
		Integer ret = null;
		try {
			ret = Integer.parseInt(number);
		} catch (Exception e) { }
		return ret;
	}
}
