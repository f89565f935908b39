/*
 * Thin wrappers over android.util.Log, one per priority, that write only while DEBUG_MODE is true
 * and put the text "null" in place of a null message before passing it on.
 */
package com.galvedex.challenge30.util;

import android.util.Log;

public class LogUtil {
	/**
	 * This is a compile-time constant, so with false javac can drop every guarded Log call.
	 */
	public static final boolean DEBUG_MODE = true;
	
	public static void i(String tag, String msg) {
		if(DEBUG_MODE) {
			if(msg == null) msg = "null";
			
			Log.i(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if(DEBUG_MODE) {
			if(msg == null) msg = "null";
			
			Log.d(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if(DEBUG_MODE) {
			if(msg == null) msg = "null";
			
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg) {
		if(DEBUG_MODE) {
			if(msg == null) msg = "null";
			
			Log.e(tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if(DEBUG_MODE) {
			if(msg == null) msg = "null";
			
			Log.v(tag, msg);
		}
	}

}
