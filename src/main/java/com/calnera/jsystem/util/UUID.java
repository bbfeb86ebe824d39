package com.calnera.jsystem.util;

/** Unique ids for names, such as those of the M1 sets. */
public class UUID {

	private UUID(){}

	/** @return a new unique id of 32 hex digits */
	public static String getNewUUIDHEXString() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}
}
