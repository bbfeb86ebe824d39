/*
 * Stores string session values by key in a Hashtable and renders them as XML or as a key="value";
 * list. Every rendering skips the key "pwd", so that entry is stored but never output. Output
 * order follows Hashtable enumeration, which is unspecified.
 */
package com.calnera.vplm.session;

import com.calnera.util.XMLUtil;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class VPLMSession {

  private Hashtable _Hash = null;

  public VPLMSession ()
  {
    _Hash = new Hashtable ();
  }

  public  String get (String key)
  {
    // Returns null when the key is absent.
    return (String) _Hash.get(key);
  }

  public  void put(String key, String value)
  {
    // Hashtable rejects null values, so a null value is stored as an empty string; a null key
    // still throws.
    if (value==null)
      value="";
    _Hash.put(key, value);
  }
  
  public String toXML()
  {
	  StringBuilder buffer = new StringBuilder();
	  buffer.append("<vplmSession>");
	  Enumeration enumeration = _Hash.keys();
	  while (enumeration.hasMoreElements()){
		  String key = (String)enumeration.nextElement();
		  if (!key.equals("pwd")) {
		  String value = (String) _Hash.get(key);
		  // Only the value passes through XMLUtil.escape; the key becomes the element name as is.
		  // For example, user=bob gives <user value="bob"/> followed by a newline.
		  buffer.append("<"+ key + " value=\"" + XMLUtil.escape(value) + "\"/>\n");
		  }
	  }
	  buffer.append("</vplmSession>");
	  return buffer.toString();
  }

  public void toXML(PrintStream ps)
  {
	  ps.print("<vplmSession>");
	  Enumeration enumeration = _Hash.keys();
	  while (enumeration.hasMoreElements()){
		  String key = (String)enumeration.nextElement();
		  if (!key.equals("pwd")) {
			  XMLUtil.printlnSimpleTagValue(ps, key, "value", (String)_Hash.get(key));
		  }
	  }
	  ps.print("</vplmSession>");
  }
  
  public String toStringWithFilter()
  {
	  StringBuilder buffer = new StringBuilder();
	  Enumeration enumeration = _Hash.keys();
	  while (enumeration.hasMoreElements()){
		  String key = (String)enumeration.nextElement();
		  String value = (String) _Hash.get(key);
		  if ( !key.equals("pwd")) {
			  // For example, user=bob and role=admin give user="bob";role="admin"; in enumeration
			  // order, with values written unescaped.
			  buffer.append(key + "=\"" + value + "\";");
		  }
	  }
	  return buffer.toString();
  }
}
