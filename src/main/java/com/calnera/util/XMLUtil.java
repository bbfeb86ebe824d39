package com.calnera.util;

import java.io.PrintStream;

/** Some XML output helpers. */
public class XMLUtil {

	private XMLUtil(){}

	/** Prints the line &lt;tag attribute="value"/&gt;. */
	public static void printlnSimpleTagValue(PrintStream ps, String tag, String attribute, String value) {
		ps.println("<" + tag + " " + attribute + "=\"" + escape(value) + "\"/>");
	}

	/** @return the text with the characters of XML markup written as entities */
	public static String escape(String text) {
		// The ampersand is replaced first; replaced later, it would turn the entities made by the
		// other steps into "&amp;lt;" and the like.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
