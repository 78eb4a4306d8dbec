/*
 * Looks up Android string resources by name in the app's package, using the AppServices singleton
 * context, and marks names that have no resource.
 */
package com.melvezo.comicsracing.matrix;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class StringResources {

	private static AppServices context = AppServices.getInstance();
	
	public static int getStringId(String name) {
		// A null name is looked up as the empty string, and getIdentifier returns 0 when no
		// resource matches.
		return context.context.getResources().getIdentifier(name == null ? "" : name, "string", context.context.getPackageName());
	}

	public static String getString(int resId) {
		return context.context.getString(resId);
	}
	
	public static String getLocalized(String locName) {
    	int locId = getStringId(locName);
    	// A missing resource returns the name with a NOT_LOCALIZED prefix instead of throwing.
    	return locId == 0 ? "NOT_LOCALIZED: " + locName : getString(locId);
	}
}
