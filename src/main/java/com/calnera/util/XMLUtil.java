package com.calnera.util;

import java.io.PrintStream;

/** Some XML output helpers. */
public class XMLUtil {

	private XMLUtil(){}

	/** Prints the line &lt;tag attribute="value"/&gt;. */
	public static void printlnSimpleTagValue(PrintStream ps, String tag, String attribute, String value) {
		ps.println("<" + tag + " " + attribute + "=\"" + value + "\"/>");
	}
}
