/*
 * Holds details for one client. The user id and host name default to "unknown", and the IP and MAC
 * addresses are kept as growing lists. Null arguments are ignored everywhere, so defaults and
 * earlier entries stay in place.
 */
package com.calnera.vplm.session;

import java.util.Vector;

public class ClientInfo
{
  private Vector _ipAdress;
  private Vector _macAdress;
  private String _hostName      = "unknown";
  private String _user = "unknown";
	
  public ClientInfo (String userId, String IpAddress, String macAddress, String hostName) {
    _ipAdress=new Vector();
    _macAdress=new Vector();
    if (IpAddress!=null)
      _ipAdress.addElement(IpAddress);
    if (macAddress!=null)
      _macAdress.addElement(macAddress);
    if (userId!=null)
    	_user = userId;
    if (hostName!=null)
      _hostName =hostName;
  }

  /**
   * Appends rather than replaces, so each non-null call adds another entry, duplicates included.
   */
  public void setIP (String IpAddress) {
    if (IpAddress!=null )
      _ipAdress.addElement(IpAddress);
  }

  public String getIP (){
    // Returns the Vector's string form: two addresses give "[a, b]" and none gives "[]".
    return _ipAdress.toString();
  }

  public void setMac (String macAddress) {
    if (macAddress !=null)
      _macAdress.addElement(macAddress);
  }

  public String getMac (){
    return _macAdress.toString();
  }

  public String getUser (){
    return _user;
  }

  public void setHostName (String hostName) {
    if (hostName !=null)
    	_hostName = hostName;
  }

  public String getHostName (){
    return _hostName;
  }

}
