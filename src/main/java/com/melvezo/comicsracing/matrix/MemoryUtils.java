/*
 * Reports memory figures in megabytes through Android's ActivityManager and Debug, using the
 * context of the AppServices singleton captured when the class loads.
 */
package com.melvezo.comicsracing.matrix;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Debug;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class MemoryUtils {

	private static AppServices services = AppServices.getInstance();
	
	public static long getAvailableMemoryMb() {
		MemoryInfo info = new MemoryInfo();
		ActivityManager am = (ActivityManager)services.context.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(info);
		// 0x100000 is 1,048,576 bytes per megabyte, and integer division rounds down, so 1,572,864
		// bytes gives 1.
		return info.availMem/0x100000L;
	}

	public static int getMemoryClassMb() {
		ActivityManager am = (ActivityManager)services.context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is already in megabytes, so no division is needed.
		return am.getMemoryClass();
	}
	
	public static long getNativeHeapMb() {
	    return Debug.getNativeHeapAllocatedSize()/0x100000L;
	}	
}
