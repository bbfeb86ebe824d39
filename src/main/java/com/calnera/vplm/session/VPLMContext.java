/*
 * Bundles the state passed along with a VPLM call: the database context, client details, trace
 * logger, session values, an optional request object and a mode flag. All fields are public. Only
 * the trace and the mode flag are final, so the others can be reassigned after construction.
 */
package com.calnera.vplm.session;

import com.dassault_systemes.m1sidlserver.m1sidlservlet.itf.CATISidlRequest;

import matrix.db.Context;

public class VPLMContext {

  public Context                      _Ctx;
  public ClientInfo               	    _ClientInfo;
  public final VPLMTrace              _Out;
  public VPLMSession                  _VPLMSession;
  public final boolean 		          _OdtMode;

  public CATISidlRequest _request;
  
  /**
   * Leaves _request null, so code that reads it must handle the case where it was never set.
   */
  protected VPLMContext (Context ctx, ClientInfo ClientInfo,
                         VPLMTrace out, VPLMSession v6lcaSession, boolean OdtMode) {
    _Ctx          = ctx;
    _ClientInfo   = ClientInfo;
    _Out          = out;
    _VPLMSession  = v6lcaSession;
    _OdtMode      = OdtMode;
    _request      = null;
  }

  /**
   * Works like the other constructor but also stores the given request.
   */
  protected VPLMContext (Context ctx, ClientInfo ClientInfo,
                         VPLMTrace out, VPLMSession v6lcaSession, CATISidlRequest request, boolean OdtMode) {
    _Ctx          = ctx;
    _ClientInfo   = ClientInfo;
    _Out          = out;
    _VPLMSession  = v6lcaSession;
    _OdtMode      = OdtMode;
    _request       = request;
  }


}
