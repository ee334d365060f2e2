/*
 * Holds compile-time switches; DEBUG is false, so debug-only code is off.
 */
package com.talrinex.jiyouce;

/**
 * Build switches.
 */
public final class BuildFlags {
	public static final boolean DEBUG = false;

}
