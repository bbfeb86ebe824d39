/*
 * Adapts the Writer API onto a caller-supplied StringBuffer, appending each written character to
 * it; flush and close do nothing, so later writes still append.
 */
package com.calnera.util;

import java.io.IOException;
import java.io.Writer;

public final class StringBufferWriter extends Writer{
	private final StringBuffer b;

	public StringBufferWriter(StringBuffer b){
		super();
		this.b = b;
	}

	public void write(int c) throws IOException{
		b.append((char) c);
	}

	public void write(char[] cbuf, int off, int len) throws IOException{
		b.append(cbuf, off, len);
	}

	public void write(String str, int off, int len) throws IOException{
		// Copies the whole string to an array, then appends only chars off through off+len-1.
		b.append(str.toCharArray(), off, len);
	}

	public void flush() throws IOException{}

	public void close() throws IOException{}
}
